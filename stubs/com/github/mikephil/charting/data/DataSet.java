// Stand-in for MPAndroidChart's DataSet (com.github.mikephil.charting.data), holding only what the project calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries sorted by x, and their x and y ranges. getEntriesForXValue, getEntryIndex and
 * getEntryForXValue search by x with binary search, so entries must be in ascending x order.
 */
public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {

    protected List<T> mEntries;
    protected float mYMax = -Float.MAX_VALUE;
    protected float mYMin = Float.MAX_VALUE;
    protected float mXMax = -Float.MAX_VALUE;
    protected float mXMin = Float.MAX_VALUE;

    /**
     * Which neighbour to take when no entry has exactly the searched x.
     */
    public enum Rounding {
        UP, DOWN, CLOSEST
    }

    public DataSet(List<T> entries, String label) {
        super(label);
        this.mEntries = entries;
        if (mEntries == null) {
            mEntries = new ArrayList<>();
        }
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        if (mEntries == null || mEntries.isEmpty()) {
            return;
        }
        for (T e : mEntries) {
            calcMinMax(e);
        }
    }

    /**
     * Recomputes the y range from the entries whose x lies in [fromX, toX] (widened to the nearest
     * entries outside it).
     */
    @Override
    public void calcMinMaxY(float fromX, float toX) {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        if (mEntries == null || mEntries.isEmpty()) {
            return;
        }
        int indexFrom = getEntryIndex(fromX, Float.NaN, Rounding.DOWN);
        int indexTo = getEntryIndex(toX, Float.NaN, Rounding.UP);
        if (indexTo < indexFrom) {
            return;
        }
        for (int i = indexFrom; i <= indexTo; i++) {
            calcMinMaxY(mEntries.get(i));
        }
    }

    protected void calcMinMax(T e) {
        if (e == null) {
            return;
        }
        calcMinMaxX(e);
        calcMinMaxY(e);
    }

    protected void calcMinMaxX(T e) {
        if (e.getX() < mXMin) {
            mXMin = e.getX();
        }
        if (e.getX() > mXMax) {
            mXMax = e.getX();
        }
    }

    protected void calcMinMaxY(T e) {
        if (e.getY() < mYMin) {
            mYMin = e.getY();
        }
        if (e.getY() > mYMax) {
            mYMax = e.getY();
        }
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    public List<T> getEntries() {
        return mEntries;
    }

    /**
     * Replaces the entries and recomputes the ranges.
     */
    public void setEntries(List<T> entries) {
        mEntries = entries;
        notifyDataSetChanged();
    }

    public List<T> getValues() {
        return getEntries();
    }

    public void setValues(List<T> values) {
        setEntries(values);
    }

    public abstract DataSet<T> copy();

    protected void copy(DataSet<?> dataSet) {
        super.copy(dataSet);
    }

    @Override
    public String toString() {
        return "DataSet, label: " + (getLabel() == null ? "" : getLabel()) + ", entries: " + mEntries.size();
    }

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }

    @Override
    public float getXMin() {
        return mXMin;
    }

    @Override
    public float getXMax() {
        return mXMax;
    }

    /**
     * Inserts the entry at its place in x order.
     */
    @Override
    public void addEntryOrdered(T e) {
        if (e == null) {
            return;
        }
        if (mEntries == null) {
            mEntries = new ArrayList<>();
        }
        calcMinMax(e);
        if (mEntries.size() > 0 && mEntries.get(mEntries.size() - 1).getX() > e.getX()) {
            int closestIndex = getEntryIndex(e.getX(), e.getY(), Rounding.UP);
            if (mEntries.get(closestIndex).getX() < e.getX()) {
                closestIndex++;
            }
            mEntries.add(closestIndex, e);
        } else {
            mEntries.add(e);
        }
    }

    @Override
    public void clear() {
        mEntries.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the entry; the caller keeps the x order.
     */
    @Override
    public boolean addEntry(T e) {
        if (e == null) {
            return false;
        }
        if (mEntries == null) {
            mEntries = new ArrayList<>();
        }
        calcMinMax(e);
        return mEntries.add(e);
    }

    @Override
    public boolean removeEntry(T e) {
        if (e == null || mEntries == null) {
            return false;
        }
        boolean removed = mEntries.remove(e);
        if (removed) {
            calcMinMax();
        }
        return removed;
    }

    @Override
    public int getEntryIndex(T e) {
        return mEntries.indexOf(e);
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY, Rounding rounding) {
        int index = getEntryIndex(xValue, closestToY, rounding);
        if (index > -1) {
            return mEntries.get(index);
        }
        return null;
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY) {
        return getEntryForXValue(xValue, closestToY, Rounding.CLOSEST);
    }

    @Override
    public T getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    /**
     * The index of the entry at xValue, or of its neighbour chosen by rounding; -1 when empty.
     * Among entries sharing that x, the one whose y is nearest closestToY is taken unless it is
     * NaN, in which case the first one is.
     */
    @Override
    public int getEntryIndex(float xValue, float closestToY, Rounding rounding) {
        if (mEntries == null || mEntries.isEmpty()) {
            return -1;
        }
        int size = mEntries.size();
        int firstNotBelow = lowerBound(xValue);

        int index;
        if (firstNotBelow >= size) {
            index = size - 1;
        } else if (mEntries.get(firstNotBelow).getX() == xValue || firstNotBelow == 0) {
            index = firstNotBelow;
        } else {
            int below = firstNotBelow - 1;
            if (rounding == Rounding.UP) {
                index = firstNotBelow;
            } else if (rounding == Rounding.DOWN) {
                index = below;
            } else {
                float distBelow = xValue - mEntries.get(below).getX();
                float distAbove = mEntries.get(firstNotBelow).getX() - xValue;
                index = distAbove < distBelow ? firstNotBelow : below;
            }
        }
        if (rounding == Rounding.DOWN && mEntries.get(index).getX() > xValue && index > 0) {
            index--;
        }

        // move to the first entry with the same x, then pick by y
        float x = mEntries.get(index).getX();
        while (index > 0 && mEntries.get(index - 1).getX() == x) {
            index--;
        }
        if (!Float.isNaN(closestToY)) {
            int best = index;
            float bestDistance = Math.abs(mEntries.get(index).getY() - closestToY);
            for (int i = index + 1; i < size && mEntries.get(i).getX() == x; i++) {
                float distance = Math.abs(mEntries.get(i).getY() - closestToY);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = i;
                }
            }
            index = best;
        }
        return index;
    }

    /**
     * All entries whose x equals xValue, in order; empty when there are none.
     */
    @Override
    public List<T> getEntriesForXValue(float xValue) {
        List<T> entries = new ArrayList<>();
        if (mEntries == null) {
            return entries;
        }
        for (int i = lowerBound(xValue); i < mEntries.size(); i++) {
            T e = mEntries.get(i);
            if (e.getX() != xValue) {
                break;
            }
            entries.add(e);
        }
        return entries;
    }

    /** The first index whose x is not below xValue, or the size when there is none. */
    private int lowerBound(float xValue) {
        int low = 0;
        int high = mEntries.size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (mEntries.get(mid).getX() < xValue) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }
}
