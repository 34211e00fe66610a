// Stand-in for MPAndroidChart's ChartData (com.github.mikephil.charting.data), holding only what the project calls.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data sets of one chart and their combined ranges, overall and per y axis. An axis without
 * data sets reports the other axis's range.
 */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected float mYMax = -Float.MAX_VALUE;
    protected float mYMin = Float.MAX_VALUE;
    protected float mXMax = -Float.MAX_VALUE;
    protected float mXMin = Float.MAX_VALUE;
    protected float mLeftAxisMax = -Float.MAX_VALUE;
    protected float mLeftAxisMin = Float.MAX_VALUE;
    protected float mRightAxisMax = -Float.MAX_VALUE;
    protected float mRightAxisMin = Float.MAX_VALUE;

    protected List<T> mDataSets;

    public ChartData() {
        mDataSets = new ArrayList<>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
        notifyDataChanged();
    }

    public ChartData(List<T> sets) {
        // A null list becomes a new empty list here, while the library keeps the null it is given.
        this.mDataSets = sets == null ? new ArrayList<T>() : sets;
        notifyDataChanged();
    }

    /**
     * Recomputes every data set's ranges and then the combined ones. Call after entries changed.
     */
    public void notifyDataChanged() {
        // Makes each data set recompute its own ranges before combining them, a step the library's
        // notifyDataChanged does not take; it only combines the ranges the sets already hold.
        for (T set : mDataSets) {
            set.calcMinMax();
        }
        calcMinMax();
    }

    /**
     * Limits every data set's y range to the entries in [fromX, toX] and combines the results.
     */
    public void calcMinMaxY(float fromX, float toX) {
        for (T set : mDataSets) {
            set.calcMinMaxY(fromX, toX);
        }
        calcMinMax();
    }

    /**
     * Combines the data sets' current ranges.
     */
    protected void calcMinMax() {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        mLeftAxisMax = -Float.MAX_VALUE;
        mLeftAxisMin = Float.MAX_VALUE;
        mRightAxisMax = -Float.MAX_VALUE;
        mRightAxisMin = Float.MAX_VALUE;
        if (mDataSets == null) {
            return;
        }
        for (T set : mDataSets) {
            calcMinMax(set);
        }
    }

    protected void calcMinMax(T d) {
        if (d.getEntryCount() == 0) {
            return;
        }
        if (mYMax < d.getYMax()) {
            mYMax = d.getYMax();
        }
        if (mYMin > d.getYMin()) {
            mYMin = d.getYMin();
        }
        if (mXMax < d.getXMax()) {
            mXMax = d.getXMax();
        }
        if (mXMin > d.getXMin()) {
            mXMin = d.getXMin();
        }
        if (d.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            if (mLeftAxisMax < d.getYMax()) {
                mLeftAxisMax = d.getYMax();
            }
            if (mLeftAxisMin > d.getYMin()) {
                mLeftAxisMin = d.getYMin();
            }
        } else {
            if (mRightAxisMax < d.getYMax()) {
                mRightAxisMax = d.getYMax();
            }
            if (mRightAxisMin > d.getYMin()) {
                mRightAxisMin = d.getYMin();
            }
        }
    }

    protected void calcMinMax(Entry e, YAxis.AxisDependency axis) {
        if (mYMax < e.getY()) {
            mYMax = e.getY();
        }
        if (mYMin > e.getY()) {
            mYMin = e.getY();
        }
        if (mXMax < e.getX()) {
            mXMax = e.getX();
        }
        if (mXMin > e.getX()) {
            mXMin = e.getX();
        }
        if (axis == YAxis.AxisDependency.LEFT) {
            if (mLeftAxisMax < e.getY()) {
                mLeftAxisMax = e.getY();
            }
            if (mLeftAxisMin > e.getY()) {
                mLeftAxisMin = e.getY();
            }
        } else {
            if (mRightAxisMax < e.getY()) {
                mRightAxisMax = e.getY();
            }
            if (mRightAxisMin > e.getY()) {
                mRightAxisMin = e.getY();
            }
        }
    }

    public int getDataSetCount() {
        if (mDataSets == null) {
            return 0;
        }
        return mDataSets.size();
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        if (axis == YAxis.AxisDependency.LEFT) {
            return mLeftAxisMin == Float.MAX_VALUE ? mRightAxisMin : mLeftAxisMin;
        }
        return mRightAxisMin == Float.MAX_VALUE ? mLeftAxisMin : mRightAxisMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        if (axis == YAxis.AxisDependency.LEFT) {
            return mLeftAxisMax == -Float.MAX_VALUE ? mRightAxisMax : mLeftAxisMax;
        }
        return mRightAxisMax == -Float.MAX_VALUE ? mLeftAxisMax : mRightAxisMax;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getIndexOfDataSet(T dataSet) {
        return mDataSets.indexOf(dataSet);
    }

    /**
     * The first data set with this label, or null.
     */
    public T getDataSetByLabel(String label, boolean ignorecase) {
        for (T set : mDataSets) {
            String setLabel = set.getLabel();
            if (ignorecase ? label.equalsIgnoreCase(setLabel) : label.equals(setLabel)) {
                return set;
            }
        }
        return null;
    }

    /**
     * The data set at this index, or null when there is none.
     */
    public T getDataSetByIndex(int index) {
        if (mDataSets == null || index < 0 || index >= mDataSets.size()) {
            return null;
        }
        return mDataSets.get(index);
    }

    /**
     * The entry a highlight points at: in its data set, the entry at its x (nearest its y).
     */
    public Entry getEntryForHighlight(Highlight highlight) {
        T set = getDataSetByIndex(highlight.getDataSetIndex());
        if (set == null) {
            return null;
        }
        return set.getEntryForXValue(highlight.getX(), highlight.getY());
    }

    public void addDataSet(T d) {
        if (d == null) {
            return;
        }
        calcMinMax(d);
        mDataSets.add(d);
    }

    public boolean removeDataSet(T d) {
        if (d == null) {
            return false;
        }
        boolean removed = mDataSets.remove(d);
        if (removed) {
            calcMinMax();
        }
        return removed;
    }

    public boolean removeDataSet(int index) {
        if (index >= mDataSets.size() || index < 0) {
            return false;
        }
        return removeDataSet(mDataSets.get(index));
    }

    /**
     * Appends the entry to the data set at dataSetIndex and widens the ranges.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addEntry(Entry e, int dataSetIndex) {
        // An index outside the list is ignored silently here, whereas the library logs an error
        // for it.
        if (mDataSets.size() > dataSetIndex && dataSetIndex >= 0) {
            IDataSet set = mDataSets.get(dataSetIndex);
            if (!set.addEntry(e)) {
                return;
            }
            calcMinMax(e, set.getAxisDependency());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean removeEntry(Entry e, int dataSetIndex) {
        if (e == null || dataSetIndex >= mDataSets.size() || dataSetIndex < 0) {
            return false;
        }
        IDataSet set = mDataSets.get(dataSetIndex);
        boolean removed = set.removeEntry(e);
        if (removed) {
            calcMinMax();
        }
        return removed;
    }

    public boolean removeEntry(float xValue, int dataSetIndex) {
        if (dataSetIndex >= mDataSets.size() || dataSetIndex < 0) {
            return false;
        }
        IDataSet<? extends Entry> set = mDataSets.get(dataSetIndex);
        Entry e = set.getEntryForXValue(xValue, Float.NaN);
        if (e == null) {
            return false;
        }
        return removeEntry(e, dataSetIndex);
    }

    public T getDataSetForEntry(Entry e) {
        if (e == null) {
            return null;
        }
        for (T set : mDataSets) {
            if (e.equalTo(set.getEntryForXValue(e.getX(), e.getY()))) {
                return set;
            }
        }
        return null;
    }

    public int[] getColors() {
        if (mDataSets == null) {
            return null;
        }
        int count = 0;
        for (T set : mDataSets) {
            count += set.getColors().size();
        }
        int[] colors = new int[count];
        int cnt = 0;
        for (T set : mDataSets) {
            for (int color : set.getColors()) {
                colors[cnt++] = color;
            }
        }
        return colors;
    }

    public void setValueFormatter(IValueFormatter f) {
        if (f == null) {
            return;
        }
        for (T set : mDataSets) {
            set.setValueFormatter(f);
        }
    }

    public void setValueTextColor(int color) {
        for (T set : mDataSets) {
            set.setValueTextColor(color);
        }
    }

    public void setValueTypeface(Typeface tf) {
        for (T set : mDataSets) {
            set.setValueTypeface(tf);
        }
    }

    public void setValueTextSize(float size) {
        for (T set : mDataSets) {
            set.setValueTextSize(size);
        }
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T set : mDataSets) {
            set.setHighlightEnabled(enabled);
        }
    }

    /**
     * True when every data set can be highlighted.
     */
    public boolean isHighlightEnabled() {
        for (T set : mDataSets) {
            if (!set.isHighlightEnabled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes all data sets.
     */
    public void clearValues() {
        if (mDataSets != null) {
            mDataSets.clear();
        }
        notifyDataChanged();
    }

    public boolean contains(T dataSet) {
        for (T set : mDataSets) {
            if (set.equals(dataSet)) {
                return true;
            }
        }
        return false;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public T getMaxEntryCountSet() {
        if (mDataSets == null || mDataSets.isEmpty()) {
            return null;
        }
        T max = mDataSets.get(0);
        for (T set : mDataSets) {
            if (set.getEntryCount() > max.getEntryCount()) {
                max = set;
            }
        }
        return max;
    }
}
