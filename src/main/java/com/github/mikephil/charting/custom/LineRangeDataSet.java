/*
 * Holds a list of line-range entries together with the drawing settings that a renderer reads back
 * through the data-set interface: bar spacing, shadow width and color, candle visibility, rising,
 * falling and neutral colors, paint styles, and a map of bitmaps. Most setters simply store their
 * value. The exceptions are bar spacing, which is clamped, and shadow width, which is converted
 * from dp to pixels. copy builds a new set from per-entry copies and carries over part of the
 * style state.
 */
package com.github.mikephil.charting.custom;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineScatterCandleRadarDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LineRangeDataSet extends LineScatterCandleRadarDataSet<LineRangeEntry> implements ILineRangeDateSet {

    private float mShadowWidth = 3f;
    private boolean mShowCandleBar = true;
    private float mBarSpace = 0.1f;
    private boolean mShadowColorSameAsCandle = false;
    /**
     * Entry type strings. The line-range renderer switches on the literal values "cross", "rect"
     * and "square", so an entry with any other type is skipped when drawing.
     */
    public static final String RANGE_TYPE_CROSS = "cross";
    public static final String RANGE_TYPE_SQUARE = "square";
    public static final String RANGE_TYPE_RECT = "rect";
    public static final String RANGE_TYPE_PIPE = "pipe";

    /**
     * Paint styles for rising and falling values; rising defaults to outline only and falling to
     * filled.
     */
    protected Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    protected Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;
    protected int mNeutralColor = 0x112234;
    protected int mIncreasingColor = 0x112234;
    protected int mDecreasingColor = 0x112234;
    protected int mShadowColor = 0x112234;
    /**
     * Bitmaps keyed by name. This stays null until setBitmap stores the caller's map by reference,
     * and copy does not carry it over.
     */
    protected HashMap<String, Bitmap> bitmaps = null;


    public LineRangeDataSet(List<LineRangeEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public DataSet<LineRangeEntry> copy() {

        // Each entry is copied through LineRangeEntry.copy, so edits to the copy's entries leave
        // this set's entries alone.
        List<LineRangeEntry> entries = new ArrayList<>();
        entries.clear();
        for (int i = 0; i < mEntries.size(); i++) {
            entries.add(mEntries.get(i).copy());
        }

        LineRangeDataSet copied = new LineRangeDataSet(entries, getLabel());
        // The color list is assigned by reference, so both sets share one list. The neutral,
        // increasing and decreasing colors and the shadow-same-as-candle flag are not copied and
        // keep their defaults.
        copied.mColors = mColors;
        copied.mShadowWidth = mShadowWidth;
        copied.mShowCandleBar = mShowCandleBar;
        copied.mBarSpace = mBarSpace;
        copied.mHighLightColor = mHighLightColor;
        copied.mIncreasingPaintStyle = mIncreasingPaintStyle;
        copied.mDecreasingPaintStyle = mDecreasingPaintStyle;
        copied.mShadowColor = mShadowColor;
        return copied;
    }

    /**
     * 设置柱形的空间的宽度大小
     *
     * @param mBarSpace
     */
    public void setBarSpace(float mBarSpace) {
        // Clamps the value to the range 0 to 0.45; for example, -0.2 is stored as 0 and 0.6 as
        // 0.45.
        if (mBarSpace < 0)
            mBarSpace = 0;
        if (mBarSpace > .45f)
            mBarSpace = .45f;

        this.mBarSpace = mBarSpace;
    }


    @Override
    public float getBarSpace() {
        return mBarSpace;
    }

    /**
     * 设置K线的阴影的宽度，默认的是3f
     *
     * @param mShadowWidth
     */
    public void setShadowWidth(float mShadowWidth) {
        // Stores the width in pixels, converted from the dp value given, so getShadowWidth returns
        // pixels. The 3f default is kept as is, without conversion.
        this.mShadowWidth = Utils.convertDpToPixel(mShadowWidth);
    }

    @Override
    public float getShadowWidth() {
        return mShadowWidth;
    }

    /**
     * 设置是否显示柱形的对象
     *
     * @param mShowCandleBar
     */
    public void setShowCandleBar(boolean mShowCandleBar) {
        this.mShowCandleBar = mShowCandleBar;
    }

    @Override
    public boolean getShowCandleBar() {
        return mShowCandleBar;
    }


    /**
     * 设置趋势平
     *
     * @param mNeutralColor
     */
    public void setNeutralColor(int mNeutralColor) {
        this.mNeutralColor = mNeutralColor;
    }

    @Override
    public int getNeutralColor() {
        return mNeutralColor;
    }

    /**
     * 设置价格上升的颜色
     *
     * @param mIncreasingColor
     */
    public void setIncreasingColor(int mIncreasingColor) {
        this.mIncreasingColor = mIncreasingColor;
    }

    @Override
    public int getIncreasingColor() {
        return mIncreasingColor;
    }

    /**
     * 设置价格下跌的颜色
     *
     * @param mDecreasingColor
     */
    public void setDecreasingColor(int mDecreasingColor) {
        this.mDecreasingColor = mDecreasingColor;
    }

    @Override
    public int getDecreasingColor() {
        return mDecreasingColor;
    }

    @Override
    public Paint.Style getIncreasingPaintStyle() {
        return mIncreasingPaintStyle;
    }

    /**
     * 设置价格上升的画笔所使用的样式，FILL,STROKE,FILL_AND_STROKE
     *
     * @param paintStyle
     */
    public void setIncreasingPaintStyle(Paint.Style paintStyle) {
        this.mIncreasingPaintStyle = paintStyle;
    }

    @Override
    public Paint.Style getDecreasingPaintStyle() {
        return mDecreasingPaintStyle;
    }

    /**
     * 设置价格下跌的画笔所使用的样式，FILL,STROKE,FILL_AND_STROKE
     *
     * @param decreasingPaintStyle
     */
    public void setDecreasingPaintStyle(Paint.Style decreasingPaintStyle) {
        this.mDecreasingPaintStyle = decreasingPaintStyle;
    }

    @Override
    public int getShadowColor() {
        return mShadowColor;
    }

    /**
     * 设置阴影的颜色
     *
     * @param color
     */
    public void setShadowColor(int color) {
        this.mShadowColor = color;
    }

    @Override
    public boolean getShadowColorSameAsCandle() {
        return mShadowColorSameAsCandle;
    }

    /**
     * 默认内容False
     * 是否要求阴影的颜色和蜡烛的颜色相等
     *
     * @param shadowColorSameAsCandle
     */
    public void setShadowColorSameAsCandle(boolean shadowColorSameAsCandle) {
        this.mShadowColorSameAsCandle = shadowColorSameAsCandle;
    }

    @Override
    public void setBitmap(HashMap<String, Bitmap> hashMap) {
        this.bitmaps = hashMap;
    }

    @Override
    public HashMap<String, Bitmap> getBitmap() {
        return bitmaps;
    }
}
