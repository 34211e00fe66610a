// Stand-in for MPAndroidChart's AxisRenderer (com.github.mikephil.charting.renderer), holding only what the project calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Computes an axis's label values for the visible range and draws the axis. computeAxisValues
 * places labelCount labels evenly from min to max when the count is forced, and otherwise at
 * multiples of a rounded interval (1, 2, 5 times a power of ten, or the granularity).
 */
public abstract class AxisRenderer extends Renderer {

    protected AxisBase mAxis;
    protected Transformer mTrans;
    protected Paint mGridPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mAxisLinePaint;
    protected Paint mLimitLinePaint;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        super(viewPortHandler);
        this.mTrans = trans;
        this.mAxis = axis;
        if (mViewPortHandler != null) {
            mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mGridPaint = new Paint();
            mGridPaint.setColor(Color.GRAY);
            mGridPaint.setStrokeWidth(1f);
            mGridPaint.setStyle(Style.STROKE);
            mGridPaint.setAlpha(90);
            mAxisLinePaint = new Paint();
            mAxisLinePaint.setColor(Color.BLACK);
            mAxisLinePaint.setStrokeWidth(1f);
            mAxisLinePaint.setStyle(Style.STROKE);
            mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mLimitLinePaint.setStyle(Paint.Style.STROKE);
        }
    }

    public Paint getPaintAxisLabels() {
        return mAxisLabelPaint;
    }

    public Paint getPaintGrid() {
        return mGridPaint;
    }

    public Paint getPaintAxisLine() {
        return mAxisLinePaint;
    }

    public Transformer getTransformer() {
        return mTrans;
    }

    /**
     * Computes the labels for the part of [min, max] in view (the vertical extent of the content
     * when zoomed).
     */
    public void computeAxis(float min, float max, boolean inverted) {
        if (mViewPortHandler != null && mViewPortHandler.contentWidth() > 10 && !mViewPortHandler.isFullyZoomedOutY()) {
            MPPointD p1 = mTrans.getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop());
            MPPointD p2 = mTrans.getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
            if (!inverted) {
                min = (float) p2.y;
                max = (float) p1.y;
            } else {
                min = (float) p1.y;
                max = (float) p2.y;
            }
            MPPointD.recycleInstance(p1);
            MPPointD.recycleInstance(p2);
        }
        computeAxisValues(min, max);
    }

    protected void computeAxisValues(float min, float max) {
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[]{};
            mAxis.mCenteredEntries = new float[]{};
            mAxis.mEntryCount = 0;
            return;
        }

        double interval = niceInterval(range / labelCount);
        boolean centered = mAxis.isCenterAxisLabelsEnabled();
        int count;

        if (mAxis.isForceLabelsEnabled()) {
            interval = range / (labelCount - 1);
            count = labelCount;
            ensureEntries(count);
            for (int i = 0; i < count; i++) {
                // Each forced label is computed here as min + i * interval in double and then cast
                // to float, unlike MPAndroidChart, which starts at min and adds a float interval
                // once per label, so later labels can differ from the library's in their last
                // digits.
                mAxis.mEntries[i] = (float) (min + i * interval);
            }
        } else {
            double first = interval == 0.0 ? 0.0 : Math.ceil(min / interval) * interval;
            if (centered) {
                first -= interval;
            }
            double last = interval == 0.0 ? 0.0 : Utils.nextUp(Math.floor(max / interval) * interval);
            count = 0;
            if (interval != 0.0) {
                for (double f = first; f <= last; f += interval) {
                    count++;
                }
            } else if (last == first) {
                count = 1;
            }
            ensureEntries(count);
            double value = first;
            for (int i = 0; i < count; i++) {
                // avoid printing -0
                mAxis.mEntries[i] = value == 0.0 ? 0.0f : (float) value;
                value += interval;
            }
        }
        mAxis.mEntryCount = count;
        mAxis.mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;

        if (centered) {
            if (mAxis.mCenteredEntries.length < count) {
                mAxis.mCenteredEntries = new float[count];
            }
            float offset = (float) interval / 2f;
            for (int i = 0; i < count; i++) {
                mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + offset;
            }
        }
    }

    /**
     * The raw interval rounded to one significant digit, at least the granularity when that is on,
     * and moved up to the next power of ten when its digit is above 5.
     */
    private double niceInterval(double rawInterval) {
        double interval = Utils.roundToNextSignificant(rawInterval);
        if (mAxis.isGranularityEnabled() && interval < mAxis.getGranularity()) {
            interval = mAxis.getGranularity();
        }
        if (interval <= 0) {
            return interval;
        }
        double magnitude = Utils.roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        if (magnitude > 0 && (int) (interval / magnitude) > 5) {
            double next = Math.floor(10 * magnitude);
            if (next != 0.0) {
                interval = next;
            }
        }
        return interval;
    }

    private void ensureEntries(int count) {
        if (mAxis.mEntries.length < count) {
            mAxis.mEntries = new float[count];
        }
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);

    public abstract void renderAxisLine(Canvas c);

    public abstract void renderLimitLines(Canvas c);
}
