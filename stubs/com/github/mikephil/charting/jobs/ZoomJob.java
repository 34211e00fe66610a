// Stand-in for MPAndroidChart's ZoomJob (com.github.mikephil.charting.jobs), holding only what the project calls.
package com.github.mikephil.charting.jobs;

import android.graphics.Matrix;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ObjectPool;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Zooms by scaleX/scaleY and then centres the value (xValue, yValue). Instances come from the
 * static pool (the project swaps the "pool" field by reflection).
 */
public class ZoomJob extends ViewPortJob {

    private static ObjectPool<ZoomJob> pool;

    static {
        pool = ObjectPool.create(1, new ZoomJob(null, 0, 0, 0, 0, null, null, null));
        pool.setReplenishPercentage(0.5f);
    }

    protected float scaleX;
    protected float scaleY;
    protected YAxis.AxisDependency axisDependency;
    protected Matrix mRunMatrixBuffer = new Matrix();

    public static ZoomJob getInstance(ViewPortHandler viewPortHandler, float scaleX, float scaleY, float xValue, float yValue,
                                      Transformer trans, YAxis.AxisDependency axis, View v) {
        ZoomJob result = pool.get();
        result.xValue = xValue;
        result.yValue = yValue;
        result.scaleX = scaleX;
        result.scaleY = scaleY;
        result.mViewPortHandler = viewPortHandler;
        result.mTrans = trans;
        result.axisDependency = axis;
        result.view = v;
        return result;
    }

    public static void recycleInstance(ZoomJob instance) {
        pool.recycle(instance);
    }

    public ZoomJob(ViewPortHandler viewPortHandler, float scaleX, float scaleY, float xValue, float yValue, Transformer trans,
                   YAxis.AxisDependency axis, View v) {
        super(viewPortHandler, xValue, yValue, trans, v);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.axisDependency = axis;
    }

    @Override
    public void run() {
        Matrix save = mRunMatrixBuffer;
        mViewPortHandler.zoom(scaleX, scaleY, 0f, 0f, save);
        mViewPortHandler.refresh(save, view, false);

        // centre the value in the zoomed visible range
        BarLineChartBase chart = (BarLineChartBase) view;
        float yValsInView = chart.getAxis(axisDependency).mAxisRange / mViewPortHandler.getScaleY();
        float xValsInView = chart.getXAxis().mAxisRange / mViewPortHandler.getScaleX();
        pts[0] = xValue - xValsInView / 2f;
        pts[1] = yValue + yValsInView / 2f;
        mTrans.pointValuesToPixel(pts);
        mViewPortHandler.translate(pts, save);
        mViewPortHandler.refresh(save, view, false);

        chart.calculateOffsets();
        view.postInvalidate();
        recycleInstance(this);
    }

    @Override
    protected ObjectPool.Poolable instantiate() {
        return new ZoomJob(null, 0, 0, 0, 0, null, null, null);
    }
}
