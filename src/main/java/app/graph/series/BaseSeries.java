package app.graph.series;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import app.graph.GraphView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * the data of a series, its title and color, and the places where its points were drawn
 *
 * @param <E> values for series
 */
public abstract class BaseSeries<E extends DataPoint> {

    /**
     * radius in px around a drawn point within which a tap finds it
     */
    private static final float TAP_RADIUS = 30f;

    /**
     * the values, in ascending x
     */
    private final List<E> mData = new ArrayList<>();

    /**
     * pixel places of the points drawn last
     */
    private final Map<PointF, E> mDataPoints = new HashMap<>();

    /**
     * the GraphViews that hold this series
     */
    private final List<GraphView> mGraphViews = new ArrayList<>();

    private String mTitle;
    private int mColor = Color.rgb(0, 119, 204);

    public BaseSeries() {
    }

    /**
     * @param data the values, in ascending x
     */
    public BaseSeries(E[] data) {
        // the order is kept as given and never checked, while the x bounds and getValues count on
        // it being ascending
        mData.addAll(Arrays.asList(data));
    }

    public abstract void draw(GraphView graphView, Canvas canvas, boolean isSecondScale);

    public abstract void drawHighlight(GraphView graphView, Canvas canvas, boolean isSecondScale, DataPoint value);

    /**
     * the values with x from from to until, and the nearest one on each side of that range
     */
    public Iterator<E> getValues(double from, double until) {
        // both scans are linear and count on ascending x
        int start = 0;
        while (start < mData.size() && mData.get(start).getX() < from) {
            start++;
        }
        int end = mData.size();
        while (end > 0 && mData.get(end - 1).getX() > until) {
            end--;
        }
        // one extra value on each side lets lines run to the edges of the range: with x 0, 5, 10
        // and 2 to 8 all three are given; a range past the data gives only the nearest end value
        return mData.subList(Math.max(0, start - 1), Math.min(mData.size(), end + 1)).iterator();
    }

    protected void resetDataPoints() {
        // clears the places so a tap only finds points from the next draw
        mDataPoints.clear();
    }

    /**
     * remembers the pixel place where a value was drawn, so that a tap can find it
     */
    protected void registerDataPoint(float x, float y, E value) {
        mDataPoints.put(new PointF(x, y), value);
    }

    /**
     * @return the drawn value nearest to the pixel place, within the tap radius, or null
     */
    public E findDataPoint(float x, float y) {
        E nearest = null;
        // a place exactly 30 px away still counts
        float nearestDistance = TAP_RADIUS;
        for (Map.Entry<PointF, E> entry : mDataPoints.entrySet()) {
            float distance = (float) Math.hypot(entry.getKey().x - x, entry.getKey().y - y);
            // on equal distance the later entry wins, and HashMap order is unspecified, so ties
            // between points have no set winner
            if (distance <= nearestDistance) {
                nearest = entry.getValue();
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /**
     * the lowest and highest x and y of the data; NaN without data
     */
    public double getLowestValueX() {
        // the first and last values give the x bounds only while the data is ascending in x
        return mData.isEmpty() ? Double.NaN : mData.get(0).getX();
    }

    public double getHighestValueX() {
        return mData.isEmpty() ? Double.NaN : mData.get(mData.size() - 1).getX();
    }

    public double getLowestValueY() {
        // y is not ordered, so every value is scanned
        return mData.stream().mapToDouble(DataPoint::getY).min().orElse(Double.NaN);
    }

    public double getHighestValueY() {
        return mData.stream().mapToDouble(DataPoint::getY).max().orElse(Double.NaN);
    }

    /**
     * called by the GraphView that the series is added to
     */
    public void onGraphViewAttached(GraphView graphView) {
        mGraphViews.add(graphView);
    }

    /**
     * appends a value, drops the oldest beyond maxDataPoints and, unless silent, redraws the
     * GraphViews that hold the series
     *
     * @param value new value to append, with an x not below the last one
     * @param scrollToEnd true => the viewports scroll to the new end first
     * @param maxDataPoints max count of values that is kept
     * @param silent true => nothing is redrawn until the next draw
     */
    public void appendData(E value, boolean scrollToEnd, int maxDataPoints, boolean silent) {
        mData.add(value);
        // a maxDataPoints of 0 or less empties the list, the new value too; with x 0, 5, 10,
        // appending 12 with a max of 3 keeps 5, 10, 12
        while (mData.size() > maxDataPoints) {
            mData.remove(0);
        }
        // silent also skips the scroll, so the viewport keeps its old x range
        if (!silent) {
            for (GraphView graphView : mGraphViews) {
                if (scrollToEnd) {
                    graphView.getViewport().scrollToEnd();
                }
                graphView.invalidate();
            }
        }
    }
}
