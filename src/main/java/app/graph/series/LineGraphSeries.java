/*
 * Draws a series of data points as a connected line on a GraphView canvas. Each x value is mapped
 * from the viewport's x range, and each y value from the y range of the chosen scale, into pixels
 * of the content area. draw walks the visible values and clips every segment to the content
 * rectangle. It can animate points beyond the last animated x, then strokes the segments one by
 * one or collects them into one path, and may add a filled background polygon and a centred title.
 * appendData clears the animation start so the next draw animates new points, and drawHighlight
 * marks a tapped value using the same axis mapping.
 */
package app.graph.series;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.view.animation.AccelerateInterpolator;

import androidx.core.view.ViewCompat;

import app.graph.GraphView;

import org.apache.commons.lang3.StringUtils;

import java.util.Iterator;

/**
 * a line graph data series
 * can be used in the {@link GraphView}
 *
 * @param <E> values for series
 */
public class LineGraphSeries<E extends DataPoint> extends BaseSeries<E> {

    /**
     * style object for the line graph
     */
    private Style mStyle;

    /**
     * x value of the last data point whose animation has finished
     */
    private double mLastAnimatedValue = Double.NaN;

    /**
     * the paint that will be used for drawing on the canvas
     */
    private Paint mPaint;
    /**
     * Fill paint for the area under the line; draw sets its color from the style on every pass.
     */
    private Paint mPaintBackground;
    /**
     * Translucent black fill used for the outer ring of a highlighted point.
     */
    private Paint mPaintHighlight;
    /**
     * Polygon under the line; it is rebuilt in each draw that has background drawing enabled.
     */
    private Path mPathBackground;
    /**
     * Collects the line segments when mDrawAsPath is set; it is reset at the start of every draw.
     */
    private Path mPath;

    /**
     * When non-null, draw uses this paint for lines and data points instead of mPaint; the style's
     * thickness and the series color are applied only to mPaint.
     */
    private Paint mCustomPaint;
    /**
     * Enables the growth animation for points whose x lies beyond mLastAnimatedValue.
     */
    private boolean mIsAnimated;
    /**
     * Wall-clock milliseconds at which the current animation started; 0 means not started, so the
     * next animated point sets it.
     */
    private long mAnimationStart;
    /**
     * Accelerating interpolation with factor 2, which yields progress t^4 for elapsed fraction t.
     */
    private AccelerateInterpolator mAnimationInterpolator;
    /**
     * How many times draw has moved mAnimationStart forward to the current time; draw stops doing
     * so at 15.
     */
    private int mAnimationCount;

    /**
     * draw the line as one path instead of single line segments
     */
    private boolean mDrawAsPath = false;

    /**
     * paint and bold flag for the title
     */
    private TextPaint mTitlePaint;
    /**
     * Applied to the title paint as fake bold on every draw.
     */
    private boolean mTitleFat = false;

    /**
     * initialize must run here because draw relies on the paints, paths and style it creates.
     */
    public LineGraphSeries() {
        initialize();
    }

    /**
     * The data goes to the base class first; paints and style are created afterwards.
     */
    public LineGraphSeries(E[] data) {
        super(data);
        initialize();
    }

    /**
     * Skips only a single segment whose two endpoints are equal, for example {5, 7, 5, 7}; any
     * other array is passed to drawLines.
     */
    private void drawSafeLines(Canvas canvas, float[] pts, Paint linePaint){
        if (pts.length == 4 && pts[0] == pts[2] && pts[1] == pts[3]){
            return;
        }
        canvas.drawLines(pts, linePaint);
    }

    /**
     * False when mAnimationStart is 0, because the elapsed time is then the whole clock value;
     * otherwise true for 333 ms after the start.
     */
    private boolean isAnimRunning(){
        return mIsAnimated && System.currentTimeMillis()-mAnimationStart <= 333L;
    }

    /**
     * draws the line on the GraphView
     *
     * @param graphView the Graphview to be drawn
     * @param canvas the canvas which it will be drawn upon
     * @param isSecondScale determines which y-axis will be used by the values of this series
     */
    @Override
    public void draw(GraphView graphView, Canvas canvas, boolean isSecondScale) {
        // Must come before the registerDataPoint calls below, which record the pixel positions
        // drawn in this pass.
        resetDataPoints();

        double maxX = graphView.getViewport().getMaxX(false);
        double minX = graphView.getViewport().getMinX(false);

        double maxY;
        double minY;
        // Only y comes from the second scale; x always uses the viewport range.
        if (isSecondScale) {
            maxY = graphView.getSecondScale().getMaxY(false);
            minY = graphView.getSecondScale().getMinY(false);
        } else {
            maxY = graphView.getViewport().getMaxY(false);
            minY = graphView.getViewport().getMinY(false);
        }

        Iterator<E> values = getValues(minX, maxX);

        // end of the previous value, relative to the content area
        double lastEndY = 0;
        // Previous point in content-relative pixels, with y measured upward from the bottom edge;
        // it is stored unclipped after each point.
        double lastEndX = 0;

        Paint paintToUse;
        if (mCustomPaint != null){
            paintToUse = mCustomPaint;
        } else {
            paintToUse = mPaint;
        }

        // The stroke width and color are re-applied on every draw, so changes made by the setters
        // show on the next frame.
        mPaint.setStrokeWidth(mStyle.thickness);
        mPaint.setColor(getColor());
        mPaintBackground.setColor(mStyle.backgroundColor);

        // draw data
        mPath.reset();
        if (mStyle.isDrawBackground) {
            mPathBackground.reset();
        }

        double diffY = maxY - minY;
        double diffX = maxX - minX;
        float contentHeight = graphView.getGraphContentHeight();
        float contentWidth = graphView.getGraphContentWidth();
        float contentLeft = graphView.getGraphContentLeft();
        float contentTop = graphView.getGraphContentTop();

        // Pixel x from which animated segments grow; it starts at the left edge and moves to the
        // end of each segment that has finished animating.
        float lastAnimationReferenceX = contentLeft;
        // The last drawn end closes the background polygon and places the title; highestY sets the
        // title height.
        double lastDrawnEndY = 0d;
        double lastDrawnEndX = 0d;
        double highestY = 0d;
        // Counts points; the first point has no predecessor, so it can only produce a data point
        // circle.
        int i=0;
        // end x of the last drawn line, lines closer than 0.3px to it are aggregated
        float lastUsedStartX = Float.NaN;
        // -1 marks that the background polygon has not started yet; pathBackgroundStartY holds the
        // y where it started.
        float pathBackgroundStart = -1f;
        float pathBackgroundStartY = -1f;
        // While set, segments ending within 0.3 px of lastUsedStartX are merged into one vertical
        // line from sameXMinY to sameXMaxY.
        boolean sameXAggregated = false;
        float sameXMinY = 0f;
        float sameXMaxY = 0f;
        while (values.hasNext()) {
            E value = values.next();

            // Example: minY 0, maxY 100 and contentHeight 200 map y = 25 to 50 px above the
            // bottom; minX 10, maxX 20 and contentWidth 500 map x = 12 to 100 px.
            double valY = value.getY() - minY;
            double ratY = valY / diffY;
            double y = contentHeight * ratY;

            double valueX = value.getX();
            double valX = valueX - minX;
            double ratX = valX / diffX;
            double x = contentWidth * ratX;

            if (i>0) {
                // clipping
                double endX;
                double endY;
                boolean endPointClipped;
                // Past the right edge, y is interpolated at x = contentWidth: from (400, 100) to
                // (600, 300) with width 500 gives endY = 100 + 100 * 200 / 200 = 200.
                if (x > contentWidth) {
                    // cut line at last pixel
                    endX = contentWidth;
                    endY = lastEndY + (endX - lastEndX) * (y - lastEndY) / (x - lastEndX);
                    endPointClipped = true;
                } else {
                    // point is in contentwidth
                    endX = x;
                    endY = y;
                    endPointClipped = false;
                }

                // calculate cutoffs for y
                boolean skipDraw;
                boolean backgroundClipped;
                // Below the bottom edge the segment is skipped if the previous point was also
                // below it; otherwise its end moves to where it crosses y = 0.
                if (endY < 0) {
                    if (lastEndY < 0) {
                        skipDraw = true;
                    } else {
                        // Example: from (100, 50) to (200, -50), endX = 100 + (-50) * 100 / (-100)
                        // = 150.
                        endX = lastEndX + (0 - lastEndY) * (endX - lastEndX) / (endY - lastEndY);
                        skipDraw = false;
                    }
                    backgroundClipped = true;
                    endPointClipped = true;
                    endY = 0;
                } else {
                    skipDraw = false;
                    backgroundClipped = false;
                }
                // Mirrors the bottom-edge case for the top edge at contentHeight.
                if (endY > contentHeight) {
                    if (lastEndY > contentHeight) {
                        // previous lines are off the screen
                        // skip this line
                        skipDraw = true;
                    } else {
                        endX = lastEndX + (contentHeight - lastEndY) * (endX - lastEndX) / (endY - lastEndY);
                    }
                    endY = contentHeight;
                    backgroundClipped = true;
                    endPointClipped = true;
                }

                // calculate cutoffs for prev x & y
                if (lastEndX < 0) {
                    lastEndY = endY - (0 - endX) * (endY - lastEndY) / (lastEndX - endX);
                    lastEndX = 0;
                }
                // The 1 px past contentLeft turns content-relative x into canvas x.
                // backgroundStartX is taken before the start point's y clipping can shift
                // lastEndX.
                float startXOffset = contentLeft + 1f;
                float backgroundStartX = (float) lastEndX + startXOffset;
                // A start below the bottom slides along the segment to y = 0; in a skipped segment
                // only y is clamped.
                if (lastEndY < 0) {
                    if (!skipDraw) {
                        lastEndX = endX - (0 - endY) * (endX - lastEndX) / (lastEndY - endY);
                    }
                    lastEndY = 0;
                    backgroundClipped = true;
                }
                if (lastEndY > contentHeight) {
                    if (!skipDraw) {
                        lastEndX = endX - (contentHeight - endY) * (endX - lastEndX) / (lastEndY - endY);
                    }
                    lastEndY = contentHeight;
                    backgroundClipped = true;
                }

                // px y value is flipped
                float startX = (float) lastEndX + startXOffset;
                float startY = (float) (contentTop - lastEndY) + contentHeight;
                float endXPx = (float) endX + startXOffset;
                float endYPx = (float) (contentTop - endY) + contentHeight;

                // A segment that ends left of its start is not drawn.
                if (endXPx < startX) {
                    skipDraw = true;
                }

                float drawEndX = endXPx;
                if (!skipDraw && !Float.isNaN(startY) && !Float.isNaN(endYPx)) {
                    // animate
                    if (mIsAnimated) {
                        // Points at or before mLastAnimatedValue have finished animating: they are
                        // drawn fully and become the new growth reference.
                        if (!Double.isNaN(mLastAnimatedValue) && !(mLastAnimatedValue < valueX)) {
                            lastAnimationReferenceX = endXPx;
                        } else {
                            // draw point depending on the animation progress
                            long curTime = System.currentTimeMillis();
                            // The first animated point starts the clock. After that, up to 15
                            // calls each reset the start to now, which gives that call a time
                            // factor of 0.
                            if (mAnimationStart == 0) {
                                mAnimationStart = curTime;
                                mAnimationCount = 0;
                            } else if (mAnimationCount < 15) {
                                mAnimationStart = curTime;
                                mAnimationCount++;
                            }

                            // Example: 166 ms elapsed gives timeFactor ≈ 0.5 and interpolation ≈
                            // 0.0625, so the segment reaches about 6% of the way from the
                            // reference to its end.
                            float timeFactor = (curTime - mAnimationStart) / 333f;
                            float pointInterpolation = mAnimationInterpolator.getInterpolation(timeFactor);

                            // While the time factor is at most 1, start and end are scaled toward
                            // the reference and another frame is requested. After that, valueX is
                            // recorded as animated, so later draws skip animation for this point.
                            if (timeFactor <= 1) {
                                startX = Math.max((startX - lastAnimationReferenceX) * pointInterpolation + lastAnimationReferenceX, lastAnimationReferenceX);
                                drawEndX = (endXPx - lastAnimationReferenceX) * pointInterpolation + lastAnimationReferenceX;
                                ViewCompat.postInvalidateOnAnimation(graphView);
                            } else {
                                mLastAnimatedValue = valueX;
                            }
                        }
                    }

                    // The circle and tap registration happen only at unclipped end points;
                    // registration uses the final endXPx, not the animated drawEndX.
                    if (!endPointClipped) {
                        if (mStyle.isDrawDataPoints) {
                            // The fill style is set temporarily and then restored, because
                            // paintToUse strokes the lines.
                            Paint.Style prevStyle = paintToUse.getStyle();
                            paintToUse.setStyle(Paint.Style.FILL);
                            canvas.drawCircle(drawEndX, endYPx, mStyle.dataPointsRadius, paintToUse);
                            paintToUse.setStyle(prevStyle);
                        }
                        registerDataPoint(endXPx, endYPx, value);
                    }

                    // In path mode each segment starts with its own moveTo.
                    if (mDrawAsPath) {
                        mPath.moveTo(startX, startY);
                    }

                    // An end within 0.3 px of lastUsedStartX only widens the collected y range;
                    // for example, 100.0 and 100.2 merge. The first merge also includes the
                    // segment's startY.
                    if (!Float.isNaN(lastUsedStartX) && !(Math.abs(endXPx - lastUsedStartX) > 0.3f)) {
                        // collect the y range of lines on the same x
                        if (sameXAggregated) {
                            sameXMinY = Math.min(sameXMinY, endYPx);
                            sameXMaxY = Math.max(sameXMaxY, endYPx);
                        } else {
                            sameXMinY = Math.min(startY, endYPx);
                            sameXMaxY = Math.max(startY, endYPx);
                            sameXAggregated = true;
                        }
                    } else {
                        if (mDrawAsPath) {
                            // draw connection using path
                            mPath.lineTo(drawEndX, endYPx);
                        } else {
                            // Any merged vertical range is drawn at lastUsedStartX before the next
                            // normal segment.
                            if (sameXAggregated) {
                                // draw the aggregated line
                                drawSafeLines(canvas, new float[]{lastUsedStartX, sameXMinY, lastUsedStartX, sameXMaxY}, paintToUse);
                                sameXAggregated = false;
                            }
                            // draw connection using line
                            drawSafeLines(canvas, new float[]{startX, startY, drawEndX, endYPx}, paintToUse);
                        }
                        // Updated only when a segment is drawn normally, so later merges compare
                        // against the last drawn end.
                        lastUsedStartX = endXPx;
                    }
                }

                if (mStyle.isDrawBackground) {
                    // A clipped segment first runs along startY from the background's start x to
                    // its clipped start, which keeps the fill edge on the clipping border.
                    if (backgroundClipped) {
                        if (pathBackgroundStart == -1) {
                            mPathBackground.moveTo(backgroundStartX, startY);
                            pathBackgroundStartY = startY;
                        } else {
                            backgroundStartX = pathBackgroundStart;
                        }
                        mPathBackground.lineTo(startX, startY);
                        pathBackgroundStart = backgroundStartX;
                    }
                    // The first segment that reaches here opens the polygon at its start point.
                    if (pathBackgroundStart == -1) {
                        // that's the start
                        mPathBackground.moveTo(startX, startY);
                        pathBackgroundStart = startX;
                        pathBackgroundStartY = startY;
                    }
                    mPathBackground.lineTo(startX, startY);
                    mPathBackground.lineTo(drawEndX, endYPx);
                }

                // Recorded for every segment after the first point, including skipped ones.
                lastDrawnEndY = endYPx;
                lastDrawnEndX = drawEndX;
            } else {
                if (mStyle.isDrawDataPoints) {
                    float valueXpos = (float) x + (contentLeft + 1f);
                    float valueYpos = (float) (contentTop - y) + contentHeight;

                    // bounds check
                    if (valueXpos >= contentLeft && valueYpos <= contentTop+contentHeight) {
                        // Same animation rule as for segments, but the start time is only set once
                        // and never pushed forward.
                        if (mIsAnimated && (Double.isNaN(mLastAnimatedValue) || mLastAnimatedValue < valueX)) {
                            long curTime = System.currentTimeMillis();
                            if (mAnimationStart == 0) {
                                mAnimationStart = curTime;
                            }

                            float timeFactor = (curTime - mAnimationStart) / 333f;
                            float pointInterpolation = mAnimationInterpolator.getInterpolation(timeFactor);

                            if (timeFactor <= 1) {
                                valueXpos = (valueXpos - lastAnimationReferenceX) * pointInterpolation + lastAnimationReferenceX;
                                ViewCompat.postInvalidateOnAnimation(graphView);
                            } else {
                                mLastAnimatedValue = valueX;
                            }
                        }

                        Paint.Style prevStyle = paintToUse.getStyle();
                        paintToUse.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(valueXpos, valueYpos, mStyle.dataPointsRadius, paintToUse);
                        paintToUse.setStyle(prevStyle);
                        registerDataPoint(valueXpos, valueYpos, value);
                    }
                }
            }

            // Uses the unclipped relative y of every point, the first one included.
            highestY = Math.max(highestY, y);

            i++;
            // The unclipped values are kept so the next segment clips from the real previous
            // point.
            lastEndY = y;
            lastEndX = x;
        }

        // The collected path is stroked once, after all segments.
        if (mDrawAsPath) {
            // draw path
            canvas.drawPath(mPath, paintToUse);
        }

        // The polygon closes by going down to the bottom edge at the last end, along the bottom to
        // the start x, and back up to the start y; edges already on the bottom are skipped.
        if (mStyle.isDrawBackground && pathBackgroundStart != -1) {
            float endY = contentHeight+contentTop;
            if (lastDrawnEndY != endY) {
                mPathBackground.lineTo((float) lastDrawnEndX, endY);
            }
            mPathBackground.lineTo(pathBackgroundStart, endY);
            if (pathBackgroundStartY != endY) {
                mPathBackground.lineTo(pathBackgroundStart, pathBackgroundStartY);
            }
            // end / close path
            canvas.drawPath(mPathBackground, mPaintBackground);
        }

        // draw title
        if (StringUtils.isNotEmpty(getTitle()) && lastDrawnEndX > 0 && pathBackgroundStart != -1) {
            double x = (lastDrawnEndX + pathBackgroundStart)/2;
            double y = contentTop - highestY + contentHeight - 10;
            mTitlePaint.setColor(getColor());
            mTitlePaint.setTextSize(graphView.getTitleTextSize());
            mTitlePaint.setFakeBoldText(mTitleFat);
            canvas.drawText(getTitle(), (float) x, (float) y, mTitlePaint);
        }

    }

    /**
     * draws the highlighted (tapped) Point
     *
     * @param graphView the GraphView to be drawn
     * @param canvas the canvas which it will be drawn upon
     * @param isSecondScale determines which y-axis will be used by the values of this series
     * @param value the value of the tapped Point
     */
    @Override
    public void drawHighlight(GraphView graphView, Canvas canvas, boolean isSecondScale, DataPoint value) {
        // Uses the same axis mapping as draw, but without the extra 1 px offset and without
        // clipping. It draws a 30 px translucent ring and a 23 px filled circle in mPaint, never
        // the custom paint.
        double diffX = graphView.getViewport().getMaxX(false)-graphView.getViewport().getMinX(false);
        double width = graphView.getGraphContentWidth();
        double minY = isSecondScale ? graphView.getSecondScale().getMinY(false) : graphView.getViewport().getMinY(false);
        double maxY = isSecondScale ? graphView.getSecondScale().getMaxY(false) : graphView.getViewport().getMaxY(false);
        double diffY = maxY-minY;
        double height = graphView.getGraphContentHeight();

        double valX = value.getX() - graphView.getViewport().getMinX(false);
        double x = valX * width / diffX + graphView.getGraphContentLeft();

        double valY = value.getY() - minY;
        double y = graphView.getGraphContentTop() + height - valY * height / diffY;

        canvas.drawCircle((float) x, (float) y, 30, mPaintHighlight);

        Paint.Style prevStyle = mPaint.getStyle();
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float) x, (float) y, 23, mPaint);
        mPaint.setStyle(prevStyle);
    }

    /**
     * appends the values to the already existing values
     * should be used if you want to add values without taking care of the already existing
     * the Series will automatically change the animation starting time to now
     *
     * @param value new value to append
     * @param scrollToEnd true => graphview will scroll to the end (maxX)
     * @param maxDataPoints max data count of the GraphViews Series, the current will be cut off
     */
    @Override
    public void appendData(E value, boolean scrollToEnd, int maxDataPoints, boolean silent) {
        // Clears the start only outside a running 333 ms window, so the next draw starts a new
        // animation; a running animation keeps its timing.
        if (!isAnimRunning()) {
            mAnimationStart = 0;
        }
        super.appendData(value, scrollToEnd, maxDataPoints, silent);
    }

    public void setDrawBackground(boolean drawBackground) {
        mStyle.isDrawBackground = drawBackground;
    }

    /**
     * @param color the background color which is used if the background gets drawn (@see #setDrawBackground(boolean))
     */
    public void setBackgroundColor(int color) {
        mStyle.backgroundColor = color;
    }

    /**
     * set the title style
     * @param bold true => title fat
     */
    public void setTitleBold(boolean bold) {
        mTitleFat = bold;
    }

    /**
     * @param thickness in px with which the line will be drawn
     */
    public void setThickness(int thickness) {
        mStyle.thickness = thickness;
    }

    /**
     * Runs in both constructors. mPaint strokes with round caps; its color and width are applied
     * in draw.
     */
    protected void initialize() {
        mStyle = new Style();

        mPaint = new Paint();
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);

        mPaintBackground = new Paint();

        mPaintHighlight = new Paint();
        mPaintHighlight.setColor(Color.argb(80, 0, 0, 0));
        mPaintHighlight.setStyle(Paint.Style.FILL);

        mPathBackground = new Path();

        mPath = new Path();

        mAnimationInterpolator = new AccelerateInterpolator(2f);

        mTitlePaint = new TextPaint();
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Defaults are a 5 px line, no background, no data points, and a 10 px point radius.
     */
    private  final class Style {
        private int thickness;
        private boolean isDrawBackground;
        private boolean isDrawDataPoints;
        private float dataPointsRadius;
        private int backgroundColor;

        private Style() {
            thickness = 5;
            isDrawBackground = false;
            isDrawDataPoints = false;
            dataPointsRadius = 10f;
            backgroundColor = Color.argb(100, 172, 218, 255);
        }
    }
}
