/*
 * Draws the x-axis labels of a kline chart: entry values are mapped to pixels, and only every
 * second entry gets text while the rest get an empty label. In-range labels are nudged at the ends
 * when first/last clipping avoidance is on, optionally recoloured, and drawn raised by the chart's
 * bottom offset.
 */
package com.zenvora.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class KlineChartXAxisRenderer extends XAxisRenderer {
    private final BarLineChartBase mChart;
    protected XAxis mXAxis;
    /**
     * Color.WHITE means "not set": while it holds, drawLabels leaves the paint's current color
     * alone, so white itself cannot be forced through this setter.
     */
    private int mLableColor = Color.WHITE;
    public KlineChartXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, BarLineChartBase chart) {
        super(viewPortHandler, xAxis, trans);
        mXAxis = xAxis;
        mChart = chart;
    }
    public void setLableColor(int color) {
        mLableColor = color;
    }


    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

        // Holds x,y pairs; only the x slots are filled and y stays 0, since only the transformed x
        // is read.
        float[] positions = new float[mXAxis.mEntryCount * 2];

        for (int i = 0; i < positions.length; i += 2) {
            if (centeringEnabled) {
                positions[i] = mXAxis.mCenteredEntries[i / 2];
            } else {
                positions[i] = mXAxis.mEntries[i / 2];
            }
        }

        mTrans.pointValuesToPixel(positions);

        String labelToDraw = "";
        for (int i = 0; i < positions.length; i += 2) {

            float x = positions[i];
            if (mViewPortHandler.isInBoundsX(x)) {
                // i steps by 2, so i % 4 == 0 picks entry indexes 0, 2, 4 and so on; odd entries
                // are drawn with an empty label.
                if (i % 4 == 0)
                    labelToDraw = mAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i / 2], mXAxis);
                else {
                    labelToDraw = "";
                }
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    if ((i / 2) == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
                        float width = Utils.calcTextWidth(mAxisLabelPaint, labelToDraw);
                        // The last label shifts left by half its width only when wider than twice
                        // the right offset and overflowing; e.g. width 60, offsetRight 20, x 330,
                        // chart width 360 gives x 300.
                        if (width > mViewPortHandler.offsetRight() * 2
                                && x + width > mViewPortHandler.getChartWidth())
                            x -= width / 2;
                    } else if (i == 0) {
                        float width = Utils.calcTextWidth(mAxisLabelPaint, labelToDraw);
                        x += width / 2;
                    }
                }
                if (mLableColor != Color.WHITE) {
                    mAxisLabelPaint.setColor(mLableColor);
                }
                // The y position is lifted by the chart viewport's bottom offset, run through
                // convertPixelsToDp.
                drawLabel(c, labelToDraw, x, pos-Utils.convertPixelsToDp(mChart.getViewPortHandler().offsetBottom()),
                        anchor, labelRotationAngleDegrees);
            }
        }
    }
}
