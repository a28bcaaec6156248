package app.graph;

import app.graph.series.BaseSeries;

import java.util.List;
import java.util.function.ToDoubleFunction;

/**
 * the range of x and y that a GraphView shows
 */
public class Viewport {

    private final GraphView mGraphView;

    /**
     * the bounds set by the setters; NaN where none is set
     */
    private double mMinX = Double.NaN;
    private double mMaxX = Double.NaN;
    private double mMinY = Double.NaN;
    private double mMaxY = Double.NaN;

    Viewport(GraphView graphView) {
        mGraphView = graphView;
    }

    /**
     * @param completeRange true => the bound of all the graph's data, false => the bound shown
     */
    public double getMinX(boolean completeRange) {
        // x comes from both scales' series, so they share one x axis
        return completeRange || Double.isNaN(mMinX)
                ? bound(mGraphView.getAllSeries(), BaseSeries::getLowestValueX, false) : mMinX;
    }

    public double getMaxX(boolean completeRange) {
        return completeRange || Double.isNaN(mMaxX)
                ? bound(mGraphView.getAllSeries(), BaseSeries::getHighestValueX, true) : mMaxX;
    }

    public double getMinY(boolean completeRange) {
        // y comes from viewport series only; second-scale series have their own y range
        return completeRange || Double.isNaN(mMinY)
                ? bound(mGraphView.getSeries(), BaseSeries::getLowestValueY, false) : mMinY;
    }

    public double getMaxY(boolean completeRange) {
        return completeRange || Double.isNaN(mMaxY)
                ? bound(mGraphView.getSeries(), BaseSeries::getHighestValueY, true) : mMaxY;
    }

    public void setMinX(double minX) {
        mMinX = minX;
    }

    public void setMaxX(double maxX) {
        mMaxX = maxX;
    }

    public void setMinY(double minY) {
        mMinY = minY;
    }

    public void setMaxY(double maxY) {
        mMaxY = maxY;
    }

    /**
     * moves a set x range, keeping its width, so that it ends at the highest x of the data
     */
    public void scrollToEnd() {
        // with data ending at 12 and a range of 0 to 10 the range becomes 2 to 12; an x bound that
        // is unset already follows the data
        if (!Double.isNaN(mMinX) && !Double.isNaN(mMaxX)) {
            double width = mMaxX - mMinX;
            mMaxX = getMaxX(true);
            mMinX = mMaxX - width;
        }
    }

    /**
     * the lowest or highest of a bound over the series that have data; 0 without data
     */
    static double bound(List<BaseSeries<?>> series, ToDoubleFunction<BaseSeries<?>> value, boolean highest) {
        double res = highest ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
        for (BaseSeries<?> s : series) {
            double v = value.applyAsDouble(s);
            if (!Double.isNaN(v)) {
                res = highest ? Math.max(res, v) : Math.min(res, v);
            }
        }
        // infinity means no series had data; a bound that is itself infinite also gives 0
        return Double.isInfinite(res) ? 0 : res;
    }
}
