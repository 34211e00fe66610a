// Stand-in for MPAndroidChart's BarDataSet (com.github.mikephil.charting.data), holding only what the project calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Bars, possibly stacked. A stacked bar's y range runs from minus its negative sum to its positive
 * sum. The project's extras: rising, falling and neutral colours and paint styles, whether the bar
 * width is adjusted, whether values go above the bars, and the current date the bars are read at.
 */
public class BarDataSet extends BarLineScatterCandleBubbleDataSet<BarEntry> implements IBarDataSet {

    private int mStackSize = 1;
    private int mBarShadowColor = Color.rgb(215, 215, 215);
    private float mBarBorderWidth = 0.0f;
    private int mBarBorderColor = Color.BLACK;
    private int mHighLightAlpha = 120;
    private int mEntryCountStacks = 0;
    private String[] mStackLabels = new String[]{};

    private int mNeutralColor = Color.GRAY;
    private int mIncreasingColor = Color.RED;
    private int mDecreasingColor = Color.GREEN;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.FILL;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;
    private boolean mModifyBarWidth = false;
    private boolean mDrawValueAboveBar = true;
    private String mCurrentDate = "";

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        mHighLightColor = Color.rgb(0, 0, 0);
        calcStackSize(yVals);
        calcEntryCountIncludingStacks(yVals);
    }

    @Override
    public DataSet<BarEntry> copy() {
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < mEntries.size(); i++) {
            entries.add(mEntries.get(i).copy());
        }
        BarDataSet copied = new BarDataSet(entries, getLabel());
        copy(copied);
        return copied;
    }

    protected void copy(BarDataSet barDataSet) {
        super.copy(barDataSet);
        barDataSet.mStackSize = mStackSize;
        barDataSet.mBarShadowColor = mBarShadowColor;
        barDataSet.mBarBorderWidth = mBarBorderWidth;
        barDataSet.mStackLabels = mStackLabels;
        barDataSet.mHighLightAlpha = mHighLightAlpha;
        barDataSet.mNeutralColor = mNeutralColor;
        barDataSet.mIncreasingColor = mIncreasingColor;
        barDataSet.mDecreasingColor = mDecreasingColor;
        barDataSet.mIncreasingPaintStyle = mIncreasingPaintStyle;
        barDataSet.mDecreasingPaintStyle = mDecreasingPaintStyle;
        barDataSet.mModifyBarWidth = mModifyBarWidth;
        barDataSet.mDrawValueAboveBar = mDrawValueAboveBar;
        barDataSet.mCurrentDate = mCurrentDate;
    }

    private void calcEntryCountIncludingStacks(List<BarEntry> yVals) {
        mEntryCountStacks = 0;
        // A null list leaves the count at zero in this stub, where MPAndroidChart's loop calls
        // size() on the list without a null check and throws.
        if (yVals == null) {
            return;
        }
        for (BarEntry e : yVals) {
            float[] vals = e.getYVals();
            mEntryCountStacks += vals == null ? 1 : vals.length;
        }
    }

    private void calcStackSize(List<BarEntry> yVals) {
        // A null list leaves the stack size unchanged in this stub, where MPAndroidChart loops
        // over the list without a null check and throws.
        if (yVals == null) {
            return;
        }
        for (BarEntry e : yVals) {
            float[] vals = e.getYVals();
            if (vals != null && vals.length > mStackSize) {
                mStackSize = vals.length;
            }
        }
    }

    @Override
    protected void calcMinMax(BarEntry e) {
        if (e != null && !Float.isNaN(e.getY())) {
            calcMinMaxX(e);
            calcMinMaxY(e);
        }
    }

    @Override
    protected void calcMinMaxY(BarEntry e) {
        if (Float.isNaN(e.getY())) {
            return;
        }
        float low = e.getYVals() == null ? e.getY() : -e.getNegativeSum();
        float high = e.getYVals() == null ? e.getY() : e.getPositiveSum();
        if (low < mYMin) {
            mYMin = low;
        }
        if (high > mYMax) {
            mYMax = high;
        }
    }

    @Override
    public void setEntries(List<BarEntry> entries) {
        mStackSize = 1;
        calcStackSize(entries);
        calcEntryCountIncludingStacks(entries);
        super.setEntries(entries);
    }

    @Override
    public int getStackSize() {
        return mStackSize;
    }

    @Override
    public boolean isStacked() {
        return mStackSize > 1;
    }

    public int getEntryCountStacks() {
        return mEntryCountStacks;
    }

    public void setBarShadowColor(int color) {
        mBarShadowColor = color;
    }

    @Override
    public int getBarShadowColor() {
        return mBarShadowColor;
    }

    public void setBarBorderWidth(float width) {
        mBarBorderWidth = width;
    }

    @Override
    public float getBarBorderWidth() {
        return mBarBorderWidth;
    }

    public void setBarBorderColor(int color) {
        mBarBorderColor = color;
    }

    @Override
    public int getBarBorderColor() {
        return mBarBorderColor;
    }

    public void setHighLightAlpha(int alpha) {
        mHighLightAlpha = alpha;
    }

    @Override
    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }

    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }

    @Override
    public String[] getStackLabels() {
        return mStackLabels;
    }

    public void setNeutralColor(int color) {
        mNeutralColor = color;
    }

    @Override
    public int getNeutralColor() {
        return mNeutralColor;
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    @Override
    public int getIncreasingColor() {
        return mIncreasingColor;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    @Override
    public int getDecreasingColor() {
        return mDecreasingColor;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        mIncreasingPaintStyle = style;
    }

    @Override
    public Paint.Style getIncreasingPaintStyle() {
        return mIncreasingPaintStyle;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        mDecreasingPaintStyle = style;
    }

    @Override
    public Paint.Style getDecreasingPaintStyle() {
        return mDecreasingPaintStyle;
    }

    @Override
    public boolean isModifyBarWidth() {
        return mModifyBarWidth;
    }

    public void setModifyBarWidth(boolean modifyBarWidth) {
        mModifyBarWidth = modifyBarWidth;
    }

    @Override
    public boolean isDrawValueAboveBar() {
        return mDrawValueAboveBar;
    }

    public void setDrawValueAboveBar(boolean drawValueAboveBar) {
        mDrawValueAboveBar = drawValueAboveBar;
    }

    @Override
    public String getCurrentDate() {
        return mCurrentDate;
    }

    public void setCurrentDate(String currentDate) {
        mCurrentDate = currentDate;
    }
}
