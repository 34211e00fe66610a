/*
 * Draws line-range data sets as filled bands between each entry's high and low values, one band
 * segment for each pair of neighbouring visible entries. drawData walks every visible, non-empty
 * set. drawDataSet picks a shape from each entry's type string, fills the high and low pixel
 * buffers through a compute helper, then paints the result. The buffers and path are shared
 * fields, so each compute call must come right before the draw that reads it. Highlights mark an
 * entry's x and y, not its high or low.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.custom.ILineRangeDateSet;
import com.github.mikephil.charting.custom.LineRangeData;
import com.github.mikephil.charting.custom.LineRangeEntry;
import com.github.mikephil.charting.custom.LineRangeProvider;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zenvora.design.ColorService;

public class LineRangeRenderer extends LineScatterCandleRadarRenderer {

    /**
     * Both colors are read once from the shared color service when the renderer is built, and only
     * the "square" type uses them.
     */
    private int profitColor = ColorService.INSTANCE.getProfitColor();
    private int lossColor = ColorService.INSTANCE.getLossColor();
    protected Path path = new Path();
    protected LineRangeProvider mChart;
    private float[] mLineBuffer = new float[4];//开收线
    /**
     * High and low edges of the current segment, stored as x0, y0, x1, y1. They hold values first
     * and then, after pointValuesToPixel, pixel coordinates.
     */
    private float[] mLineBufferH = new float[4];//最高线
    private float[] mLineBufferL = new float[4];//最低线
    private float[] mLineBuffer4 = new float[2];//开收线
    /**
     * Point where the segment between two entries' y values meets y = 0, in value coordinates.
     * Only x is computed; y stays 0.
     */
    private float[] mMiddlePoint = new float[2];//与X轴的交点

    public LineRangeRenderer(LineRangeProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        LineRangeData lineRangeData = mChart.getLineRangeData();
        for (ILineRangeDateSet set : lineRangeData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }


    /**
     * 绘制数据的集合
     *
     * @param c
     * @param dataSet
     */
    protected void drawDataSet(Canvas c, ILineRangeDateSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        // Sets min and range to the entries within the visible x span. The loop covers min through
        // min + range inclusive.
        mXBounds.set(mChart, dataSet);
        LineRangeEntry lineRangeEntry, nextLineRangeEntry;
        float x, x1, y, y1;
        double closeY;
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            lineRangeEntry = dataSet.getEntryForIndex(j);
            // Each entry is paired with the next one, so the last entry in bounds starts no
            // segment, and a set with a single visible entry draws nothing.
            if (j + 1 <= mXBounds.range + mXBounds.min) {
                x = lineRangeEntry.getX();
                y = lineRangeEntry.getY();
                nextLineRangeEntry = dataSet.getEntryForIndex(j + 1);
                x1 = nextLineRangeEntry.getX();
                y1 = nextLineRangeEntry.getY();
                //X轴所在的值
                closeY = 0;
                // Every shape is filled, whatever paint style the data set holds.
                mRenderPaint.setStyle(Paint.Style.FILL);
                //绘制线条类型判断
                switch (lineRangeEntry.getType()) {
                    case "cross":
                        computeLineBuffer(trans, phaseY, lineRangeEntry, nextLineRangeEntry);
                        // The boolean h > l picks the color, so a segment whose low is at or above
                        // its high gets the other color.
                        mRenderPaint.setColor(ColorService.INSTANCE.getProfitOrLossColor(lineRangeEntry.getH() > lineRangeEntry.getL()));
                        drawRange(c);
                        break;
                    case "rect":
                        computeLineBuffer(trans, phaseY, lineRangeEntry, nextLineRangeEntry);
                        // Uses the entry's int color from setColor, not its string colors; an
                        // entry that was never given one keeps 0.
                        mRenderPaint.setColor(lineRangeEntry.getColor());
                        //以当前点为中心，宽度为两点间距的长方形
                        path.reset();
                        // The rectangle is centred on this entry's x and is as wide as the pixel
                        // gap to the next entry. With pixels 100 and 140, halfWidth is 20 and it
                        // spans 80 to 120, from the low pixel to the high pixel at this entry.
                        float halfWidth = (mLineBufferL[2] - mLineBufferL[0]) / 2f;
                        float left = mLineBufferL[0] - halfWidth;
                        float right = mLineBufferL[0] + halfWidth;
                        path.moveTo(left, mLineBufferL[1]);
                        path.lineTo(right, mLineBufferL[1]);
                        path.lineTo(right, mLineBufferH[1]);
                        path.lineTo(left, mLineBufferH[1]);
                        path.close();
                        c.drawPath(path, mRenderPaint);
                        break;
                    case "square":
                        //计算两点连线和X轴的交点
                        mMiddlePoint[0] = (float) (x1 - (x1 - x) * (y1 - closeY) / (y1 - y));
                        mMiddlePoint[1] = 0f;
                        // 由下向上穿过X轴  左半部分 lossColor   右半部分 profitColor
                        if (closeY > y && closeY < y1) {
                            //左半边
                            computeMiddlePointLeftBuffer(trans, phaseY, lineRangeEntry);
                            // A crossing segment is split at the middle point into two halves,
                            // each filled with its own side's color. Each half narrows to a single
                            // point there, since both edges reach y 0 at the crossing.
                            mRenderPaint.setColor(lossColor);
                            drawRange(c);
                            //右半边
                            computeMiddlePointRightBuffer(trans, phaseY, nextLineRangeEntry);
                            mRenderPaint.setColor(profitColor);
                            drawRange(c);
                        }
                        // 由上向下穿过X轴  左半部分 profitColor   右半部分 lossColor
                        if (closeY < y && closeY > y1) {
                            //左半边
                            computeMiddlePointLeftBuffer(trans, phaseY, lineRangeEntry);
                            mRenderPaint.setColor(profitColor);
                            drawRange(c);
                            //右半边
                            computeMiddlePointRightBuffer(trans, phaseY, nextLineRangeEntry);
                            mRenderPaint.setColor(lossColor);
                            drawRange(c);
                        }
                        //整体在下方，填充 lossColor
                        if (closeY > y1 && closeY > y) {
                            // No crossing here, so the whole band is drawn in one color, chosen by
                            // the side of zero both y values lie on.
                            computeLineBuffer(trans, phaseY, lineRangeEntry, nextLineRangeEntry);
                            mRenderPaint.setColor(lossColor);
                            drawRange(c);
                        }
                        //整体在上方，填充 profitColor
                        if (closeY < y1 && closeY < y) {
                            computeLineBuffer(trans, phaseY, lineRangeEntry, nextLineRangeEntry);
                            mRenderPaint.setColor(profitColor);
                            drawRange(c);
                        }
                        // If y or y1 is exactly 0, none of the four tests hold, and this segment
                        // draws nothing.
                        break;
                }
            }
        }
    }

    /**
     * Scales both entries' high and low values by the animation phase before converting them to
     * pixels; at phase 0.5, a high of 10 is placed at 5.
     */
    private void computeLineBuffer(Transformer trans, float phaseY, LineRangeEntry e1, LineRangeEntry e2) {
        mLineBufferH[0] = e1.getX();
        mLineBufferH[1] = (float) (e1.getH() * phaseY);
        mLineBufferH[2] = e2.getX();
        mLineBufferH[3] = (float) (e2.getH() * phaseY);
        trans.pointValuesToPixel(mLineBufferH);
        mLineBufferL[0] = e1.getX();
        mLineBufferL[1] = (float) (e1.getL() * phaseY);
        mLineBufferL[2] = e2.getX();
        mLineBufferL[3] = (float) (e2.getL() * phaseY);
        trans.pointValuesToPixel(mLineBufferL);
    }

    /**
     * e1  -->  mMiddlePoint
     *
     * @param trans
     * @param phaseY
     * @param e1
     */
    private void computeMiddlePointLeftBuffer(Transformer trans, float phaseY, LineRangeEntry e1) {
        mLineBufferH[0] = e1.getX();
        mLineBufferH[1] = (float) (e1.getH() * phaseY);
        mLineBufferH[2] = mMiddlePoint[0];
        mLineBufferH[3] = mMiddlePoint[1] * phaseY;
        trans.pointValuesToPixel(mLineBufferH);

        mLineBufferL[0] = e1.getX();
        mLineBufferL[1] = (float) (e1.getL() * phaseY);
        mLineBufferL[2] = mMiddlePoint[0];
        mLineBufferL[3] = mMiddlePoint[1] * phaseY;
        trans.pointValuesToPixel(mLineBufferL);
    }

    /**
     * mMiddlePoint  -->  e2
     *
     * @param trans
     * @param phaseY
     * @param e2
     */
    private void computeMiddlePointRightBuffer(Transformer trans, float phaseY, LineRangeEntry e2) {
        // Mirrors the left half: both edges start at the crossing point and end at the next
        // entry's high and low.
        mLineBufferH[0] = mMiddlePoint[0];
        mLineBufferH[1] = mMiddlePoint[1] * phaseY;
        mLineBufferH[2] = e2.getX();
        mLineBufferH[3] = (float) (e2.getH() * phaseY);
        trans.pointValuesToPixel(mLineBufferH);

        mLineBufferL[0] = mMiddlePoint[0];
        mLineBufferL[1] = mMiddlePoint[1] * phaseY;
        mLineBufferL[2] = e2.getX();
        mLineBufferL[3] = (float) (e2.getL() * phaseY);
        trans.pointValuesToPixel(mLineBufferL);
    }


    private void drawRange(Canvas c) {
        // Traces the path low end, high end, high start, low start, then closes it, so the fill
        // covers the area between the two edges. It reads whatever the last compute call left in
        // the buffers.
        this.path.reset();
        this.path.moveTo(mLineBufferL[2], mLineBufferL[3]);
        this.path.lineTo(mLineBufferH[2], mLineBufferH[3]);
        this.path.lineTo(mLineBufferH[0], mLineBufferH[1]);
        this.path.lineTo(mLineBufferL[0], mLineBufferL[1]);
        this.path.close();
        c.drawPath(this.path, mRenderPaint);
    }

    /**
     * Value labels and extras are not drawn for this chart type.
     */
    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineRangeData lineRangeData = mChart.getLineRangeData();
        for (Highlight high : indices) {
            ILineRangeDateSet set = lineRangeData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled())
                continue;
            LineRangeEntry lineRangeEntry = set.getEntryForXValue(high.getX(), high.getY());
            // An entry outside the visible x range is skipped, so off-screen highlights draw
            // nothing.
            if (!isInBoundsX(lineRangeEntry, set))
                continue;
            float phaseY = mAnimator.getPhaseY();
            // The marker sits at the entry's y scaled by the animation phase, not at its high or
            // low. setDraw records that pixel position on the highlight.
            MPPointD pt = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(lineRangeEntry.getX(), lineRangeEntry.getY() * phaseY);
            high.setDraw((float) pt.x, (float) pt.y);
            // draw the lines
            drawHighlightLines(c, (float) pt.x, (float) pt.y, set);
        }
    }
}
