/*
 * Renders a five-point line series with a filled background into a 400 by 240 bitmap under
 * Robolectric and saves it as a PNG. It then prints the results of three utility calls. The view
 * is measured and laid out by hand because it has no window, so its size and content area exist
 * before drawing.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import app.graph.GraphView;
import app.graph.series.DataPoint;
import app.graph.series.LineGraphSeries;
import app.util.EnumUtils;
import app.util.HtmlUtils;
import app.util.LocaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/** A short example: run with mvn -B test -Dtest=Example; it writes target/example.png. */
@RunWith(RobolectricTestRunner.class)
public class Example {

  enum Weekday { MONDAY, TUESDAY, WEDNESDAY }

  @Test
  public void run() throws IOException {
    GraphView graph = new GraphView(RuntimeEnvironment.getApplication());
    // padding of 10, 30, 10 and 10 leaves a content area of 380 by 200 once the view is laid out
    // at 400 by 240
    graph.setPadding(10, 30, 10, 10);
    graph.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
    graph.layout(0, 0, 400, 240);

    LineGraphSeries<DataPoint> series = new LineGraphSeries<>(new DataPoint[] {
        new DataPoint(0, 1), new DataPoint(1, 5), new DataPoint(2, 3),
        new DataPoint(3, 2), new DataPoint(4, 6)});
    series.setTitle("Example");
    series.setColor(Color.BLUE);
    series.setDrawBackground(true);
    // only the lowest y is set; the highest y comes from the data, here 6
    graph.getViewport().setMinY(0);
    graph.addSeries(series);

    Bitmap bitmap = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.WHITE);
    // runs onDraw onto the bitmap's canvas; the white fill drawn beforehand is the image's
    // background
    graph.draw(canvas);
    try (OutputStream out = new FileOutputStream("target/example.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Wrote target/example.png");

    System.out.println("LocaleUtils.toKey(Locale.GERMANY) = " + LocaleUtils.toKey(Locale.GERMANY));
    System.out.println("HtmlUtils.fromHtml(\"<b>Hello</b> graph\") = "
        + HtmlUtils.fromHtml("<b>Hello</b> graph"));
    // index 1 lies within the three constants, so the second constant is printed rather than
    // MONDAY
    System.out.println("EnumUtils.valueAt(Weekday.class, 1, MONDAY) = "
        + EnumUtils.valueAt(Weekday.class, 1, Weekday.MONDAY));
  }
}
