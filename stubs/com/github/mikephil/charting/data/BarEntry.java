// Stand-in for MPAndroidChart's BarEntry (com.github.mikephil.charting.data), holding only what the project calls.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * A bar. A stacked bar holds several values; its y is their sum. The project adds a per-bar
 * colour (customBarColor, 0 when not set) and a sign flag (the callers pass 1 for a rising or
 * positive bar and -1 otherwise), a custom start value for a bar that does not start at 0, and
 * where the blue and yellow dashed boxes of the shareholder chart start and stop.
 */
public class BarEntry extends Entry {

    private int mCustomBarColor = 0;
    private float mSign = 0f;
    private float mCustomStartYValue = 0f;
    private boolean mGdccBlueDashedBoxStart = false;
    private boolean mGdccBlueDashedBoxStop = false;
    private boolean mGdccYellowDashedBoxStart = false;
    private boolean mGdccYellowDashedBoxStop = false;
    private float[] mYVals;
    private float mNegativeSum;
    private float mPositiveSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public BarEntry(float x, float y, Object data, float sign) {
        super(x, y, data);
        this.mSign = sign;
    }

    public BarEntry(float x, float y, Drawable icon) {
        super(x, y, icon);
    }

    public BarEntry(float x, float y, Drawable icon, Object data) {
        super(x, y, icon, data);
    }

    public BarEntry(float x, float[] vals) {
        super(x, calcSum(vals));
        this.mYVals = vals;
        calcPosNegSum();
    }

    public BarEntry(float x, float[] vals, Object data) {
        super(x, calcSum(vals), data);
        this.mYVals = vals;
        calcPosNegSum();
    }

    @Override
    public BarEntry copy() {
        BarEntry copied = new BarEntry(getX(), getY(), getData());
        copied.setVals(mYVals);
        // Also copies the icon onto the new bar, which the library's BarEntry.copy leaves out.
        copied.setIcon(getIcon());
        copied.mCustomBarColor = mCustomBarColor;
        copied.mSign = mSign;
        copied.mCustomStartYValue = mCustomStartYValue;
        copied.mGdccBlueDashedBoxStart = mGdccBlueDashedBoxStart;
        copied.mGdccBlueDashedBoxStop = mGdccBlueDashedBoxStop;
        copied.mGdccYellowDashedBoxStart = mGdccYellowDashedBoxStart;
        copied.mGdccYellowDashedBoxStop = mGdccYellowDashedBoxStop;
        return copied;
    }

    public float getSign() {
        return mSign;
    }

    public void setSign(float sign) {
        mSign = sign;
    }

    public float getCustomStartYValue() {
        return mCustomStartYValue;
    }

    public void setCustomStartYValue(float customStartYValue) {
        mCustomStartYValue = customStartYValue;
    }

    public boolean getGdccBlueDashedBoxStart() {
        return mGdccBlueDashedBoxStart;
    }

    public void setGdccBlueDashedBoxStart(boolean start) {
        mGdccBlueDashedBoxStart = start;
    }

    public boolean getGdccBlueDashedBoxStop() {
        return mGdccBlueDashedBoxStop;
    }

    public void setGdccBlueDashedBoxStop(boolean stop) {
        mGdccBlueDashedBoxStop = stop;
    }

    public boolean getGdccYellowDashedBoxStart() {
        return mGdccYellowDashedBoxStart;
    }

    public void setGdccYellowDashedBoxStart(boolean start) {
        mGdccYellowDashedBoxStart = start;
    }

    public boolean getGdccYellowDashedBoxStop() {
        return mGdccYellowDashedBoxStop;
    }

    public void setGdccYellowDashedBoxStop(boolean stop) {
        mGdccYellowDashedBoxStop = stop;
    }

    public int getCustomBarColor() {
        return mCustomBarColor;
    }

    public void setCustomBarColor(int customBarColor) {
        mCustomBarColor = customBarColor;
    }

    public float[] getYVals() {
        return mYVals;
    }

    public void setVals(float[] vals) {
        setY(calcSum(vals));
        mYVals = vals;
        calcPosNegSum();
    }

    public boolean isStacked() {
        return mYVals != null;
    }

    public float getNegativeSum() {
        return mNegativeSum;
    }

    public float getPositiveSum() {
        return mPositiveSum;
    }

    private void calcPosNegSum() {
        if (mYVals == null) {
            mNegativeSum = 0;
            mPositiveSum = 0;
            return;
        }
        float sumNeg = 0f;
        float sumPos = 0f;
        for (float f : mYVals) {
            if (f <= 0f) {
                sumNeg += Math.abs(f);
            } else {
                sumPos += f;
            }
        }
        mNegativeSum = sumNeg;
        mPositiveSum = sumPos;
    }

    private static float calcSum(float[] vals) {
        if (vals == null) {
            return 0f;
        }
        float sum = 0f;
        for (float f : vals) {
            sum += f;
        }
        return sum;
    }
}
