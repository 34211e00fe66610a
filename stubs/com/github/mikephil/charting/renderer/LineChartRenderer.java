// Stand-in for MPAndroidChart's LineChartRenderer (com.github.mikephil.charting.renderer), holding only what the project calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.ref.WeakReference;

/**
 * Walks the visible line data sets: drawData gives each to drawDataSet, which sets up the paint and
 * calls drawLinear; drawLinearFill builds the fill outline in pixels and hands it to drawFill.
 * Lines drawn onto mBitmapCanvas are copied onto the chart after all sets. The stand-in draws no
 * lines or fills itself: drawLinear, drawFill and the highlight lines are hooks for subclasses.
 * drawHighlighted marks each highlight's pixel position.
 */
public class LineChartRenderer extends LineRadarRenderer {

    protected LineDataProvider mChart;
    protected Paint mCirclePaintInner;
    protected WeakReference<Bitmap> mDrawBitmap;
    protected Canvas mBitmapCanvas;
    protected Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;
    protected Path cubicPath = new Path();
    protected Path cubicFillPath = new Path();
    protected float[] mLineBuffer = new float[4];
    protected Path mGenerateFilledPathBuffer = new Path();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
        mCirclePaintInner.setColor(Color.WHITE);
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        int width = (int) mViewPortHandler.getChartWidth();
        int height = (int) mViewPortHandler.getChartHeight();
        Bitmap drawBitmap = mDrawBitmap == null ? null : mDrawBitmap.get();
        // The library returns without drawing anything while the chart has no size; this stub goes
        // on with no bitmap and still walks the data sets.
        if (width > 0 && height > 0
                && (drawBitmap == null || drawBitmap.getWidth() != width || drawBitmap.getHeight() != height)) {
            drawBitmap = Bitmap.createBitmap(width, height, mBitmapConfig);
            mDrawBitmap = new WeakReference<>(drawBitmap);
            mBitmapCanvas = new Canvas(drawBitmap);
        }
        if (drawBitmap != null) {
            drawBitmap.eraseColor(Color.TRANSPARENT);
        }
        LineData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible()) {
                drawDataSet(c, set);
            }
        }
        if (drawBitmap != null) {
            c.drawBitmap(drawBitmap, 0, 0, mRenderPaint);
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        if (dataSet.getEntryCount() < 1) {
            return;
        }
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setPathEffect(dataSet.getDashPathEffect());
        // The set's mode is ignored: every set goes to drawLinear, where the library would take
        // its cubic or horizontal Bézier path for those modes.
        drawLinear(c, dataSet);
        mRenderPaint.setPathEffect(null);
    }

    /**
     * Hook for drawing the line; the stand-in only adds the fill step when filling is on.
     */
    protected void drawLinear(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        if (dataSet.isDrawFilledEnabled() && dataSet.getEntryCount() > 0) {
            drawLinearFill(c, dataSet, trans, mXBounds);
        }
    }

    /**
     * Builds the outline between the visible entries and the fill line, converts it to pixels and
     * hands it to drawFill with the canvas saved around it.
     */
    protected void drawLinearFill(Canvas c, ILineDataSet dataSet, Transformer trans, XBounds bounds) {
        final Path filled = mGenerateFilledPathBuffer;
        final int startingIndex = bounds.min;
        final int endingIndex = bounds.range + bounds.min;
        // The library splits a long range into several outlines and fills each with the set's
        // drawable or colour; this stub makes one outline and leaves drawing to drawFill.
        generateFilledPath(dataSet, startingIndex, endingIndex, filled);
        trans.pathValueToPixel(filled);
        int save = c.save();
        drawFill(filled, c, dataSet, trans);
        c.restoreToCount(save);
    }

    /**
     * Hook for drawing a fill outline (already in pixels); the stand-in draws nothing.
     */
    public void drawFill(Path filled, Canvas c, ILineDataSet dataSet, Transformer transformer) {
    }

    private void generateFilledPath(ILineDataSet dataSet, int startIndex, int endIndex, Path outputPath) {
        final float fillMin = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart);
        final float phaseY = mAnimator.getPhaseY();
        outputPath.reset();
        if (startIndex >= dataSet.getEntryCount()) {
            return;
        }
        endIndex = Math.min(endIndex, dataSet.getEntryCount() - 1);
        Entry entry = dataSet.getEntryForIndex(startIndex);
        outputPath.moveTo(entry.getX(), fillMin);
        outputPath.lineTo(entry.getX(), entry.getY() * phaseY);
        Entry current = entry;
        // Stepped sets get no step corners here, unlike the library, which adds a point at each
        // new x with the previous entry's y.
        for (int x = startIndex + 1; x <= endIndex; x++) {
            current = dataSet.getEntryForIndex(x);
            outputPath.lineTo(current.getX(), current.getY() * phaseY);
        }
        outputPath.lineTo(current.getX(), fillMin);
        outputPath.close();
    }

    @Override
    public void drawValues(Canvas c) {
    }

    /**
     * The library draws the entry circles in this step; the stub draws none.
     */
    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        for (Highlight high : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            MPPointD pix = mChart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            high.setDraw((float) pix.x, (float) pix.y);
            drawHighlightLines(c, (float) pix.x, (float) pix.y, set);
            MPPointD.recycleInstance(pix);
        }
    }

    public void setBitmapConfig(Bitmap.Config config) {
        mBitmapConfig = config;
        releaseBitmap();
    }

    public Bitmap.Config getBitmapConfig() {
        return mBitmapConfig;
    }

    public void releaseBitmap() {
        if (mBitmapCanvas != null) {
            mBitmapCanvas.setBitmap(null);
            mBitmapCanvas = null;
        }
        if (mDrawBitmap != null) {
            Bitmap drawBitmap = mDrawBitmap.get();
            if (drawBitmap != null) {
                drawBitmap.recycle();
            }
            mDrawBitmap.clear();
            mDrawBitmap = null;
        }
    }
}
