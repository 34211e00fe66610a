package com.zenvora.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BoxInfo;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws each bar from its custom start value (0 unless set) to its value. A bar with a custom
 * colour is filled with it; otherwise the sign picks the data set's colour: above 0 the
 * increasing colour and style, below 0 the decreasing ones, 0 the neutral colour.
 * <p>
 * While drawing it also records, in pixels, the runs its chart marks over the bars in drawExtras:
 * the no-data run (from the first isNoDataStart entry's x, ended by an isNoDataStop entry) and the
 * blue and yellow dashed boxes (from the first start entry's left edge to the stop entry's right
 * edge, topped by the highest bar in between). The chart clears them after drawing.
 */
public class CustomBarChartRenderer extends BarChartRenderer {

    public BoxInfo noDataBoxInfo;
    public BoxInfo yellowDashedBox;
    public BoxInfo blueDashedBox;

    private final float[] mPoint = new float[2];

    public CustomBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float barWidthHalf = mChart.getBarData().getBarWidth() / 2f;
        int count = (int) Math.ceil(dataSet.getEntryCount() * mAnimator.getPhaseX());
        for (int i = 0; i < count; i++) {
            BarEntry e = dataSet.getEntryForIndex(i);
            if (e == null) {
                continue;
            }
            prepareBarHighlight(e.getX(), e.getY(), e.getCustomStartYValue(), barWidthHalf, trans);
            float top = Math.min(mBarRect.top, mBarRect.bottom);
            recordBoxes(e, trans, top);
            if (!mViewPortHandler.isInBoundsLeft(mBarRect.right) || !mViewPortHandler.isInBoundsRight(mBarRect.left)) {
                continue;
            }
            if (e.getCustomBarColor() != 0) {
                mRenderPaint.setColor(e.getCustomBarColor());
                mRenderPaint.setStyle(Paint.Style.FILL);
            } else if (e.getSign() > 0) {
                mRenderPaint.setColor(dataSet.getIncreasingColor());
                mRenderPaint.setStyle(dataSet.getIncreasingPaintStyle());
            } else if (e.getSign() < 0) {
                mRenderPaint.setColor(dataSet.getDecreasingColor());
                mRenderPaint.setStyle(dataSet.getDecreasingPaintStyle());
            } else {
                mRenderPaint.setColor(dataSet.getNeutralColor());
                mRenderPaint.setStyle(Paint.Style.FILL);
            }
            c.drawRect(mBarRect, mRenderPaint);
        }
    }

    private void recordBoxes(BarEntry e, Transformer trans, float top) {
        if (e.isNoDataStart() || e.isNoDataStop()) {
            mPoint[0] = e.getX();
            mPoint[1] = 0f;
            trans.pointValuesToPixel(mPoint);
            if (e.isNoDataStart()) {
                if (noDataBoxInfo == null) {
                    noDataBoxInfo = new BoxInfo();
                }
                if (noDataBoxInfo.getStart() == Float.MAX_VALUE) {
                    noDataBoxInfo.setStart(mPoint[0]);
                }
            } else if (noDataBoxInfo != null && noDataBoxInfo.getEnd() == Float.MAX_VALUE) {
                noDataBoxInfo.setEnd(mPoint[0]);
            }
        }
        if (e.getGdccBlueDashedBoxStart() || e.getGdccBlueDashedBoxStop()) {
            blueDashedBox = extendBox(blueDashedBox, top, e.getGdccBlueDashedBoxStop());
        } else if (blueDashedBox != null && blueDashedBox.getStart() != Float.MAX_VALUE && blueDashedBox.getEnd() == Float.MAX_VALUE) {
            blueDashedBox.setTop(Math.min(blueDashedBox.getTop(), top));
        }
        if (e.getGdccYellowDashedBoxStart() || e.getGdccYellowDashedBoxStop()) {
            yellowDashedBox = extendBox(yellowDashedBox, top, e.getGdccYellowDashedBoxStop());
        } else if (yellowDashedBox != null && yellowDashedBox.getStart() != Float.MAX_VALUE && yellowDashedBox.getEnd() == Float.MAX_VALUE) {
            yellowDashedBox.setTop(Math.min(yellowDashedBox.getTop(), top));
        }
    }

    private BoxInfo extendBox(BoxInfo box, float top, boolean stop) {
        if (box == null) {
            box = new BoxInfo();
        }
        if (box.getStart() == Float.MAX_VALUE) {
            box.setStart(mBarRect.left);
        }
        box.setTop(Math.min(box.getTop(), top));
        if (stop && box.getEnd() == Float.MAX_VALUE) {
            box.setEnd(mBarRect.right);
        }
        return box;
    }
}
