// Stand-in for MPAndroidChart's CandleDataSet (com.github.mikephil.charting.data), holding only what the project calls.
package com.github.mikephil.charting.data;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Candles. Its y range runs over the candles' lows and highs. Besides the candle settings it holds
 * the project's extras: max/min labels, range and shaded-range switches with their colours, the
 * icon type and the icon bitmaps, a disabled flag and the range data (the project's time range).
 */
public class CandleDataSet extends LineScatterCandleRadarDataSet<CandleEntry> implements ICandleDataSet {

    /** A colour value meaning "not set": the candle colour is used instead. */
    public static final int COLOR_SKIP = 0x00112234;

    private float mShadowWidth = 3f;
    private boolean mShowCandleBar = true;
    private float mBarSpace = 0.1f;
    private boolean mShadowColorSameAsCandle = false;
    protected Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    protected Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;
    protected int mNeutralColor = COLOR_SKIP;
    protected int mIncreasingColor = COLOR_SKIP;
    protected int mDecreasingColor = COLOR_SKIP;
    protected int mShadowColor = COLOR_SKIP;

    private boolean mDrawMaxMinValue = true;
    private boolean mDrawRange = false;
    private boolean mDrawShaderRange = false;
    private boolean mShowRangeNum = false;
    private int mRangeLineColor = COLOR_SKIP;
    private int mRangeShapeColor = COLOR_SKIP;
    private String mIconType = "all";
    private boolean mDisable = false;
    private int mDefalutRange = 0;
    private Object mRangeData;
    private HashMap<String, Bitmap> mBitmaps;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public DataSet<CandleEntry> copy() {
        List<CandleEntry> entries = new ArrayList<>();
        for (int i = 0; i < mEntries.size(); i++) {
            entries.add(mEntries.get(i).copy());
        }
        CandleDataSet copied = new CandleDataSet(entries, getLabel());
        copy(copied);
        return copied;
    }

    protected void copy(CandleDataSet candleDataSet) {
        super.copy(candleDataSet);
        candleDataSet.mShadowWidth = mShadowWidth;
        candleDataSet.mShowCandleBar = mShowCandleBar;
        candleDataSet.mBarSpace = mBarSpace;
        candleDataSet.mShadowColorSameAsCandle = mShadowColorSameAsCandle;
        candleDataSet.mHighLightColor = mHighLightColor;
        candleDataSet.mIncreasingPaintStyle = mIncreasingPaintStyle;
        candleDataSet.mDecreasingPaintStyle = mDecreasingPaintStyle;
        candleDataSet.mNeutralColor = mNeutralColor;
        candleDataSet.mIncreasingColor = mIncreasingColor;
        candleDataSet.mDecreasingColor = mDecreasingColor;
        candleDataSet.mShadowColor = mShadowColor;
        candleDataSet.mDrawMaxMinValue = mDrawMaxMinValue;
        candleDataSet.mDrawRange = mDrawRange;
        candleDataSet.mDrawShaderRange = mDrawShaderRange;
        candleDataSet.mShowRangeNum = mShowRangeNum;
        candleDataSet.mRangeLineColor = mRangeLineColor;
        candleDataSet.mRangeShapeColor = mRangeShapeColor;
        candleDataSet.mIconType = mIconType;
        candleDataSet.mBitmaps = mBitmaps;
        candleDataSet.mDisable = mDisable;
        candleDataSet.mDefalutRange = mDefalutRange;
        candleDataSet.mRangeData = mRangeData;
    }

    @Override
    protected void calcMinMax(CandleEntry e) {
        if (e == null) {
            return;
        }
        calcMinMaxX(e);
        calcMinMaxY(e);
    }

    @Override
    protected void calcMinMaxY(CandleEntry e) {
        // Compares only the low against the minimum and only the high against the maximum, whereas
        // the library's CandleDataSet tests both high and low against each bound, so the two
        // differ for a candle whose high lies below its low.
        if (e.getLow() < mYMin) {
            mYMin = e.getLow();
        }
        if (e.getHigh() > mYMax) {
            mYMax = e.getHigh();
        }
    }

    /**
     * The gap between neighbouring candles as a fraction of one x step, clamped to 0..0.45.
     */
    public void setBarSpace(float space) {
        if (space < 0f) {
            space = 0f;
        }
        if (space > 0.45f) {
            space = 0.45f;
        }
        mBarSpace = space;
    }

    @Override
    public float getBarSpace() {
        return mBarSpace;
    }

    public void setShadowWidth(float width) {
        mShadowWidth = Utils.convertDpToPixel(width);
    }

    @Override
    public float getShadowWidth() {
        return mShadowWidth;
    }

    public void setShowCandleBar(boolean showCandleBar) {
        mShowCandleBar = showCandleBar;
    }

    @Override
    public boolean getShowCandleBar() {
        return mShowCandleBar;
    }

    public void setNeutralColor(int color) {
        this.mNeutralColor = color;
    }

    @Override
    public int getNeutralColor() {
        return mNeutralColor;
    }

    public void setIncreasingColor(int color) {
        this.mIncreasingColor = color;
    }

    @Override
    public int getIncreasingColor() {
        return mIncreasingColor;
    }

    public void setDecreasingColor(int color) {
        this.mDecreasingColor = color;
    }

    @Override
    public int getDecreasingColor() {
        return mDecreasingColor;
    }

    @Override
    public Paint.Style getIncreasingPaintStyle() {
        return mIncreasingPaintStyle;
    }

    public void setIncreasingPaintStyle(Paint.Style paintStyle) {
        this.mIncreasingPaintStyle = paintStyle;
    }

    @Override
    public Paint.Style getDecreasingPaintStyle() {
        return mDecreasingPaintStyle;
    }

    public void setDecreasingPaintStyle(Paint.Style decreasingPaintStyle) {
        this.mDecreasingPaintStyle = decreasingPaintStyle;
    }

    @Override
    public int getShadowColor() {
        return mShadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.mShadowColor = shadowColor;
    }

    @Override
    public boolean getShadowColorSameAsCandle() {
        return mShadowColorSameAsCandle;
    }

    public void setShadowColorSameAsCandle(boolean shadowColorSameAsCandle) {
        this.mShadowColorSameAsCandle = shadowColorSameAsCandle;
    }

    @Override
    public boolean isDrawMaxMinValue() {
        return mDrawMaxMinValue;
    }

    public void setDrawMaxMinValue(boolean drawMaxMinValue) {
        mDrawMaxMinValue = drawMaxMinValue;
    }

    public boolean isDrawRange() {
        return mDrawRange;
    }

    public void setDrawRange(boolean drawRange) {
        mDrawRange = drawRange;
    }

    public boolean isDrawShaderRange() {
        return mDrawShaderRange;
    }

    public void setDrawShaderRange(boolean drawShaderRange) {
        mDrawShaderRange = drawShaderRange;
    }

    public boolean getShowRangeNum() {
        return mShowRangeNum;
    }

    public void setShowRangeNum(boolean showRangeNum) {
        mShowRangeNum = showRangeNum;
    }

    public int getRangeLineColor() {
        return mRangeLineColor;
    }

    public void setRangeLineColor(int rangeLineColor) {
        mRangeLineColor = rangeLineColor;
    }

    public int getRangeShapeColor() {
        return mRangeShapeColor;
    }

    public void setRangeShapeColor(int rangeShapeColor) {
        mRangeShapeColor = rangeShapeColor;
    }

    public String getIconType() {
        return mIconType;
    }

    public void setIconType(String iconType) {
        mIconType = iconType;
    }

    public HashMap<String, Bitmap> getBitmap() {
        return mBitmaps;
    }

    public void setBitmap(HashMap<String, Bitmap> bitmaps) {
        mBitmaps = bitmaps;
    }

    public boolean isDisable() {
        return mDisable;
    }

    public void setDisable(boolean disable) {
        mDisable = disable;
    }

    /**
     * The default number of candles a range spans.
     */
    public int getDefalutRange() {
        return mDefalutRange;
    }

    public void setDefalutRange(int defalutRange) {
        mDefalutRange = defalutRange;
    }

    public Object getRangeData() {
        return mRangeData;
    }

    public void setRangeData(Object rangeData) {
        mRangeData = rangeData;
    }
}
