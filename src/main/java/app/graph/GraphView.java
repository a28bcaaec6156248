/*
 * Holds the series of a main viewport and of a second scale, draws them inside the padded content
 * area and tracks one highlighted value chosen by taps. Series added here or through SecondScale
 * are each given this view, so they can redraw it later. onDraw paints the main series, then the
 * second-scale series, then the highlight on top. A tap searches the points each series registered
 * during its last draw, so a tap can only find points after a draw has happened.
 */
package app.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.graph.series.BaseSeries;
import app.graph.series.DataPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * a view that draws series of data inside its padding
 */
public class GraphView extends View {

    /**
     * series drawn against the viewport's y range, in the order they were added
     */
    private final List<BaseSeries<?>> mSeries = new ArrayList<>();
    private final Viewport mViewport = new Viewport(this);
    private final SecondScale mSecondScale = new SecondScale(this);

    /**
     * the tapped value and its series; null when none is highlighted
     */
    private BaseSeries<?> mHighlightSeries;
    private DataPoint mHighlightValue;

    public GraphView(Context context) {
        super(context);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSeries(BaseSeries<?> series) {
        mSeries.add(series);
        series.onGraphViewAttached(this);
        invalidate();
    }

    List<BaseSeries<?>> getSeries() {
        return mSeries;
    }

    /**
     * the series of the viewport and of the second scale
     */
    List<BaseSeries<?>> getAllSeries() {
        List<BaseSeries<?>> all = new ArrayList<>(mSeries);
        all.addAll(mSecondScale.getSeries());
        return all;
    }

    public Viewport getViewport() {
        return mViewport;
    }

    public SecondScale getSecondScale() {
        return mSecondScale;
    }

    public int getGraphContentLeft() {
        return getPaddingLeft();
    }

    public int getGraphContentTop() {
        return getPaddingTop();
    }

    public int getGraphContentWidth() {
        // for example, a width of 200 with padding 10 on each side gives 180
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getGraphContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * @return the text size of the series' titles in px: 14sp
     */
    public float getTitleTextSize() {
        // 14sp is converted with the display metrics; at a scaled density of 2 this gives 28px
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (BaseSeries<?> series : mSeries) {
            series.draw(this, canvas, false);
        }
        for (BaseSeries<?> series : mSecondScale.getSeries()) {
            series.draw(this, canvas, true);
        }
        if (mHighlightValue != null) {
            // drawn last so it sits above every series; a series not in the main list is treated
            // as a second-scale series
            mHighlightSeries.drawHighlight(this, canvas, !mSeries.contains(mHighlightSeries), mHighlightValue);
        }
    }

    /**
     * a tap highlights the drawn value nearest to it; a tap on no value clears the highlight
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // only the release of a touch selects; clearing first means a tap on no drawn point leaves
        // nothing highlighted
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            mHighlightValue = null;
            // main series are searched before second-scale ones and the search stops at the first
            // series with a hit, so a main-series hit wins even over a nearer second-scale point
            for (BaseSeries<?> series : getAllSeries()) {
                DataPoint value = series.findDataPoint(event.getX(), event.getY());
                if (value != null) {
                    mHighlightSeries = series;
                    mHighlightValue = value;
                    break;
                }
            }
            invalidate();
        }
        // every event is consumed, so the view keeps receiving the gesture up to its release
        return true;
    }
}
