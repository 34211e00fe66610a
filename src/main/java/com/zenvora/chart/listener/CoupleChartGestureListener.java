/*
 * Keeps a group of charts zoomed and panned together by copying one source chart's touch matrix
 * into each visible destination chart whenever a gesture callback fires. Nearly every callback
 * funnels into syncCharts, and the shared srcChart and dstCharts arrays set in the constructor
 * decide what is copied where. When a gesture ends, highlights are cleared on all charts unless it
 * was a single tap. Single taps are also passed to an optional CoupleClick callback before
 * syncing.
 */
package com.zenvora.chart.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class CoupleChartGestureListener implements OnChartGestureListener {
    private static final String TAG = CoupleChartGestureListener.class.getSimpleName();
    /**
     * Chart whose viewport transform is read; it must be non-null whenever dstCharts is non-null,
     * or syncCharts fails.
     */
    private Chart srcChart;
    /**
     * Charts that receive the transform; a null array disables syncing and highlight clearing, and
     * null entries are skipped.
     */
    private Chart[] dstCharts;
    private boolean isLongPressed = true;

    private CoupleClick coupleClick;

    public void setCoupleClick(CoupleClick coupleClick) {
        this.coupleClick = coupleClick;
    }

    /**
     * @param srcCharts 要将手势赋予的图
     * @param dstCharts 被付给手势的图
     */
    public CoupleChartGestureListener(Chart srcCharts, Chart[] dstCharts) {
        this.srcChart = srcCharts;
        this.dstCharts = dstCharts;
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartGesture lastPerformedGesture) {
        if (isLongPressed) {
            syncCharts();
        }
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartGesture lastPerformedGesture) {
        // Returning here also leaves the source chart's highlight in place, not only the
        // destinations'.
        if (dstCharts == null) return;
        syncCharts();
        // A single tap keeps its selection; any other gesture clears the source highlight (with
        // listener callback) and each destination's highlights.
        if (lastPerformedGesture != ChartGesture.SINGLE_TAP) {
            srcChart.highlightValue(null, true);
            for (Chart dstChart : dstCharts) {
                if (dstChart != null) {
                    dstChart.highlightValues(null);
                }
            }
        }
    }

    /**
     * 长摁选中
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {
        isLongPressed = true;
        syncCharts();
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        syncCharts();
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        // The callback runs before syncing, so it still sees the pre-sync transforms.
        if(coupleClick!=null){
            coupleClick.singleClickListener();
        }
        syncCharts();
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        syncCharts();
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        syncCharts();
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        if (isLongPressed) {
            syncCharts();
        }
    }

    public void syncCharts() {
        if (dstCharts == null) return;
        float[] srcMatrix;
        float[] srcVals = new float[9];
        float[] dstVals = new float[9];
        // The source values are read once, and each destination receives the same nine values.
        Matrix tempMatrix = srcChart.getViewPortHandler().getMatrixTouch();
        tempMatrix.getValues(srcVals);
        for (Chart dstChart : dstCharts) {
            if (dstChart != null) {
                // Hidden charts are skipped and keep their old transform until a sync happens
                // while they are visible.
                if (dstChart.getVisibility() == View.VISIBLE) {
                    tempMatrix = dstChart.getViewPortHandler().getMatrixTouch();
                    srcMatrix = srcVals;
                    tempMatrix.getValues(dstVals);
                    // All nine entries are overwritten, so the destination's previous values read
                    // just above are fully replaced by the source's.
                    dstVals[0] = srcMatrix[0];
                    dstVals[1] = srcMatrix[1];
                    dstVals[2] = srcMatrix[2];
                    dstVals[3] = srcMatrix[3];
                    dstVals[4] = srcMatrix[4];
                    dstVals[5] = srcMatrix[5];
                    dstVals[6] = srcMatrix[6];
                    dstVals[7] = srcMatrix[7];
                    dstVals[8] = srcMatrix[8];

                    tempMatrix.setValues(dstVals);
                    // Passing true applies the new matrix and redraws the destination chart.
                    dstChart.getViewPortHandler().refresh(tempMatrix, dstChart, true);
                }
            }
        }
    }

    public interface CoupleClick {
        void singleClickListener();
    }
}
