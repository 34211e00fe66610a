// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting.data), holding only what the project calls.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * One x,y point. The noDataStart and noDataStop flags mark where a stretch without published data
 * begins and ends (read by the project's line renderer).
 */
public class Entry extends BaseEntry {

    private float x = 0f;
    private boolean mNoDataStart = false;
    private boolean mNoDataStop = false;

    public Entry() {
    }

    public Entry(float x, float y) {
        super(y);
        this.x = x;
    }

    public Entry(float x, float y, Object data) {
        super(y, data);
        this.x = x;
    }

    public Entry(float x, float y, Drawable icon) {
        super(y, icon);
        this.x = x;
    }

    public Entry(float x, float y, Drawable icon, Object data) {
        super(y, icon, data);
        this.x = x;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public boolean isNoDataStart() {
        return mNoDataStart;
    }

    public void setNoDataStart(boolean noDataStart) {
        mNoDataStart = noDataStart;
    }

    public boolean isNoDataStop() {
        return mNoDataStop;
    }

    public void setNoDataStop(boolean noDataStop) {
        mNoDataStop = noDataStop;
    }

    public Entry copy() {
        Entry e = new Entry(x, getY(), getData());
        e.setIcon(getIcon());
        e.mNoDataStart = mNoDataStart;
        e.mNoDataStop = mNoDataStop;
        return e;
    }

    /**
     * True when e has the same x, y and data object.
     */
    public boolean equalTo(Entry e) {
        if (e == null) {
            return false;
        }
        if (e.getData() != this.getData()) {
            return false;
        }
        if (Math.abs(e.x - this.x) > 0.00001f) {
            return false;
        }
        return !(Math.abs(e.getY() - this.getY()) > 0.00001f);
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + getY();
    }
}
