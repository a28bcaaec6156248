package app.graph;

import app.graph.series.BaseSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * a second y scale: its series are drawn against their own y range
 */
public class SecondScale {

    private final GraphView mGraphView;
    /**
     * drawn with isSecondScale true, and left out of the viewport's y bounds but not its x bounds
     */
    private final List<BaseSeries<?>> mSeries = new ArrayList<>();

    SecondScale(GraphView graphView) {
        mGraphView = graphView;
    }

    public void addSeries(BaseSeries<?> series) {
        mSeries.add(series);
        series.onGraphViewAttached(mGraphView);
        mGraphView.invalidate();
    }

    List<BaseSeries<?>> getSeries() {
        return mSeries;
    }

    /**
     * @param completeRange the second scale has no range of its own: both give its data's bound
     */
    public double getMinY(boolean completeRange) {
        // an empty scale gives 0 for both, so its range has zero height
        return Viewport.bound(mSeries, BaseSeries::getLowestValueY, false);
    }

    public double getMaxY(boolean completeRange) {
        return Viewport.bound(mSeries, BaseSeries::getHighestValueY, true);
    }
}
