// Stand-in for MPAndroidChart's CandleEntry (com.github.mikephil.charting.data), holding only what the project calls.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * One candle: high, low, open and close. Its y is the middle of high and low. The project adds the
 * names of the icons drawn at the candle: one icon name, and the icons above and below it.
 */
public class CandleEntry extends Entry {

    private String mIconName = "";
    private String mTopIcons = "";
    private String mBottomIcons = "";
    private float mShadowHigh = 0f;
    private float mShadowLow = 0f;
    private float mClose = 0f;
    private float mOpen = 0f;

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
        this.mShadowHigh = shadowH;
        this.mShadowLow = shadowL;
        this.mOpen = open;
        this.mClose = close;
    }

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close, Object data) {
        super(x, (shadowH + shadowL) / 2f, data);
        this.mShadowHigh = shadowH;
        this.mShadowLow = shadowL;
        this.mOpen = open;
        this.mClose = close;
    }

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close, Drawable icon) {
        super(x, (shadowH + shadowL) / 2f, icon);
        this.mShadowHigh = shadowH;
        this.mShadowLow = shadowL;
        this.mOpen = open;
        this.mClose = close;
    }

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close, Drawable icon, Object data) {
        super(x, (shadowH + shadowL) / 2f, icon, data);
        this.mShadowHigh = shadowH;
        this.mShadowLow = shadowL;
        this.mOpen = open;
        this.mClose = close;
    }

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close, String iconName, Object data) {
        this(x, shadowH, shadowL, open, close, data);
        this.mIconName = iconName;
    }

    public String getIconName() {
        return mIconName;
    }

    public void setIconName(String iconName) {
        mIconName = iconName;
    }

    public String getTopIcons() {
        return mTopIcons;
    }

    public void setTopIcons(String topIcons) {
        mTopIcons = topIcons;
    }

    public String getBottomIcons() {
        return mBottomIcons;
    }

    public void setBottomIcons(String bottomIcons) {
        mBottomIcons = bottomIcons;
    }

    public float getShadowRange() {
        return Math.abs(mShadowHigh - mShadowLow);
    }

    public float getBodyRange() {
        return Math.abs(mOpen - mClose);
    }

    @Override
    public CandleEntry copy() {
        CandleEntry c = new CandleEntry(getX(), mShadowHigh, mShadowLow, mOpen, mClose, getData());
        // Also copies the icon onto the new candle, which the library's CandleEntry.copy leaves
        // out.
        c.setIcon(getIcon());
        c.mIconName = mIconName;
        c.mTopIcons = mTopIcons;
        c.mBottomIcons = mBottomIcons;
        return c;
    }

    public float getHigh() {
        return mShadowHigh;
    }

    public void setHigh(float shadowHigh) {
        this.mShadowHigh = shadowHigh;
    }

    public float getLow() {
        return mShadowLow;
    }

    public void setLow(float shadowLow) {
        this.mShadowLow = shadowLow;
    }

    public float getClose() {
        return mClose;
    }

    public void setClose(float close) {
        this.mClose = close;
    }

    public float getOpen() {
        return mOpen;
    }

    public void setOpen(float open) {
        this.mOpen = open;
    }
}
