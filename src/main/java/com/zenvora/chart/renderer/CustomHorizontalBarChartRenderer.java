/*
 * drawDataSet replaces the library's bar drawing. For each entry it builds a rectangle in value
 * space, converts it to pixels with the data set's axis transformer, picks a colour and draws it.
 * Unlike CustomBarChartRenderer, it records no boxes, draws off-screen bars too, and never sets
 * the paint style.
 */
package com.zenvora.chart.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws horizontal bars from the custom start value to the value, coloured like
 * {@link CustomBarChartRenderer}: the custom colour, else by sign the increasing, decreasing or
 * neutral colour of the data set.
 */
public class CustomHorizontalBarChartRenderer extends HorizontalBarChartRenderer {

    public CustomHorizontalBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float barWidthHalf = mChart.getBarData().getBarWidth() / 2f;
        // During animation, phaseY scales both ends of each bar toward 0.
        float phaseY = mAnimator.getPhaseY();
        // Every entry is drawn, with no null check and no phaseX cut.
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            BarEntry e = dataSet.getEntryForIndex(i);
            float start = e.getCustomStartYValue();
            // The y range forms the horizontal extent, with min and max keeping left ≤ right; for
            // example, a start of 0 and a y of -3 gives -3 to 0. The x value, plus or minus half
            // the bar width, gives the vertical extent.
            mBarRect.set(Math.min(start, e.getY()) * phaseY, e.getX() + barWidthHalf,
                    Math.max(start, e.getY()) * phaseY, e.getX() - barWidthHalf);
            trans.rectValueToPixel(mBarRect);
            if (e.getCustomBarColor() != 0) {
                mRenderPaint.setColor(e.getCustomBarColor());
            } else if (e.getSign() > 0) {
                mRenderPaint.setColor(dataSet.getIncreasingColor());
            } else if (e.getSign() < 0) {
                mRenderPaint.setColor(dataSet.getDecreasingColor());
            } else {
                mRenderPaint.setColor(dataSet.getNeutralColor());
            }
            c.drawRect(mBarRect, mRenderPaint);
        }
    }
}
