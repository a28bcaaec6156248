/*
 * Draws a 200 by 100 GraphView without padding into bitmaps and checks pixels for line thickness,
 * background fill, title weight, lines that reach the edges of a narrowed x range, tap
 * highlighting, appending data and a second y scale. With y fixed to 0..10 and the data spanning x
 * 0..10, a point (x, y) lands at pixel (20x, 100 - 10y). The line y = 5 therefore lies on row 50.
 */
package app.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import app.graph.series.DataPoint;
import app.graph.series.LineGraphSeries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class GraphViewTest {

    private GraphView graph;
    private LineGraphSeries<DataPoint> series;

    @Before
    public void setUp() {
        graph = new GraphView(RuntimeEnvironment.getApplication());
        graph.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        graph.layout(0, 0, 200, 100);
        series = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(0, 5), new DataPoint(5, 5), new DataPoint(10, 5)});
        series.setColor(Color.RED);
        // fixing y to 0..10 puts the constant y of 5 on pixel row 50
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxY(10);
    }

    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        graph.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawsLineInColorAndThickness() {
        series.setThickness(8);
        graph.addSeries(series);
        Bitmap bitmap = draw();
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        // a thickness of 8 covers rows 47 to 53 but leaves rows 44 and 56 clear
        assertEquals(Color.RED, bitmap.getPixel(50, 47));
        assertEquals(Color.RED, bitmap.getPixel(50, 53));
        assertEquals(0, bitmap.getPixel(50, 44));
        assertEquals(0, bitmap.getPixel(50, 56));
    }

    /**
     * counts pixels of one color in rows 0 to 44, which lie above the line on row 50
     */
    private int countPixels(Bitmap bitmap, int color) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < 45; y++) {
                count += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void drawsBackgroundAndTitle() {
        series.setDrawBackground(true);
        series.setBackgroundColor(Color.GREEN);
        series.setTitle("Title");
        graph.addSeries(series);
        Bitmap bitmap = draw();
        assertEquals(Color.GREEN, bitmap.getPixel(50, 80));
        assertEquals(0, bitmap.getPixel(50, 20));
        int plain = countPixels(bitmap, Color.RED);
        series.setTitleBold(true);
        assertTrue(plain > 0);
        // a bold title must add red pixels above the line, so the title is expected to be drawn in
        // the series color
        assertTrue(countPixels(draw(), Color.RED) > plain);
    }

    @Test
    public void linesRunToTheEdgesOfTheShownRange() {
        graph.getViewport().setMinX(2);
        graph.getViewport().setMaxX(8);
        graph.addSeries(series);
        Bitmap bitmap = draw();
        // x 2..8 excludes the points at 0 and 10, but getValues also returns the nearest value
        // outside each side, so the line reaches pixels 3 and 198
        assertEquals(Color.RED, bitmap.getPixel(3, 50));
        assertEquals(Color.RED, bitmap.getPixel(198, 50));
    }

    private void tap(float x, float y) {
        // a bare ACTION_UP is enough, since onTouchEvent reacts only to the release
        graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapHighlightsPointAndTapOnNoPointClears() {
        graph.addSeries(series);
        assertEquals(0, draw().getPixel(101, 65));
        // the point (5, 5) was drawn at (100, 50); the tap is about 11px away, within the 30px
        // radius
        tap(105, 60);
        Bitmap bitmap = draw();
        assertEquals(Color.RED, bitmap.getPixel(101, 65));
        assertEquals(Color.argb(80, 0, 0, 0), bitmap.getPixel(101, 77));
        // both nearest points are about 64px away, so nothing is found and the highlight clears
        tap(50, 90);
        assertEquals(0, draw().getPixel(101, 65));
    }

    @Test
    public void appendDataDropsOldestAndScrollsUnlessSilent() {
        graph.getViewport().setMinX(0);
        graph.getViewport().setMaxX(10);
        graph.addSeries(series);
        assertEquals(0, draw().getPixel(181, 35));
        shadowOf(graph).clearWasInvalidated();

        // data becomes (5,5), (10,5), (12,8) with at most 3 kept; the x range keeps its width of
        // 10 and moves to 2..12, so the new segment passes near (181, 35)
        series.appendData(new DataPoint(12, 8), true, 3, false);
        assertTrue(shadowOf(graph).wasInvalidated());
        assertEquals(5, graph.getViewport().getMinX(true), 0);
        assertEquals(2, graph.getViewport().getMinX(false), 0);
        assertEquals(12, graph.getViewport().getMaxX(false), 0);
        assertEquals(Color.RED, draw().getPixel(181, 35));

        shadowOf(graph).clearWasInvalidated();
        // silent, so neither a scroll nor a redraw happens: the shown range stays at 12 while the
        // data ends at 14
        series.appendData(new DataPoint(14, 2), true, 3, true);
        assertFalse(shadowOf(graph).wasInvalidated());
        assertEquals(12, graph.getViewport().getMaxX(false), 0);
        assertEquals(14, graph.getViewport().getMaxX(true), 0);
    }

    @Test
    public void secondScaleSeriesUsesItsOwnRange() {
        LineGraphSeries<DataPoint> second = new LineGraphSeries<>(new DataPoint[] {
                new DataPoint(0, 100), new DataPoint(10, 300)});
        second.setColor(Color.BLUE);
        graph.addSeries(series);
        graph.getSecondScale().addSeries(second);
        Bitmap bitmap = draw();
        assertEquals(Color.RED, bitmap.getPixel(20, 50));
        // the second scale takes y from its own data, 100..300; at x 2.55, y is 151, which maps to
        // row 75
        assertEquals(Color.BLUE, bitmap.getPixel(51, 75));
        assertEquals(0, bitmap.getPixel(195, 15));
        // (10, 300) was drawn at (200, 0), about 7px away; the main point (10, 5) at (200, 50) is
        // outside the radius
        tap(195, 5);
        assertEquals(Color.BLUE, draw().getPixel(195, 15));
    }
}
