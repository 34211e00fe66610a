// Stand-in for MPAndroidChart's LineRadarDataSet (com.github.mikephil.charting.data), holding only what the project calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineRadarDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * A line with its width and fill. fillDiffColor and fillTop choose the two-colour fill above or
 * below the fill line that the project's line renderer draws.
 */
public abstract class LineRadarDataSet<T extends Entry> extends LineScatterCandleRadarDataSet<T>
        implements ILineRadarDataSet<T> {

    private int mFillColor = Color.rgb(140, 234, 255);
    protected Drawable mFillDrawable;
    private int mFillAlpha = 85;
    private float mLineWidth = 2.5f;
    private boolean mDrawFilled = false;
    /**
     * Neither this flag nor mFillTop exists in the library's LineRadarDataSet. Both start false,
     * and copy hands them on along with the library's own fields.
     */
    private boolean mFillDiffColor = false;
    private boolean mFillTop = false;

    public LineRadarDataSet(List<T> entries, String label) {
        super(entries, label);
    }

    @Override
    public int getFillColor() {
        return mFillColor;
    }

    /**
     * Also drops a fill drawable, so the colour is used.
     */
    public void setFillColor(int color) {
        mFillColor = color;
        mFillDrawable = null;
    }

    @Override
    public Drawable getFillDrawable() {
        return mFillDrawable;
    }

    public void setFillDrawable(Drawable drawable) {
        this.mFillDrawable = drawable;
    }

    @Override
    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    /**
     * Width in dp, clamped to 0..10, stored in pixels.
     */
    public void setLineWidth(float width) {
        if (width < 0.0f) {
            width = 0.0f;
        }
        if (width > 10.0f) {
            width = 10.0f;
        }
        mLineWidth = Utils.convertDpToPixel(width);
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    @Override
    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public boolean isDrawFilled() {
        return mDrawFilled;
    }

    public boolean isFillDiffColor() {
        return mFillDiffColor;
    }

    public void setFillDiffColor(boolean fillDiffColor) {
        mFillDiffColor = fillDiffColor;
    }

    public boolean isFillTop() {
        return mFillTop;
    }

    public void setFillTop(boolean fillTop) {
        mFillTop = fillTop;
    }

    protected void copy(LineRadarDataSet<?> dataSet) {
        super.copy(dataSet);
        dataSet.mDrawFilled = mDrawFilled;
        dataSet.mFillAlpha = mFillAlpha;
        dataSet.mFillColor = mFillColor;
        dataSet.mFillDrawable = mFillDrawable;
        dataSet.mLineWidth = mLineWidth;
        dataSet.mFillDiffColor = mFillDiffColor;
        dataSet.mFillTop = mFillTop;
    }
}
