package app.graph.series;

/**
 * one value of a series: x and y
 */
public class DataPoint {
    /**
     * final fields make each value immutable after construction
     */
    private final double x;
    private final double y;

    public DataPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
