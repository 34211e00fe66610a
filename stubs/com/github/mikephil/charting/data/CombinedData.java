// Stand-in for MPAndroidChart's CombinedData (com.github.mikephil.charting.data), holding only what the project calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.custom.LineRangeData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Line, bar, candle and the project's line-range data shown in one chart. Its data sets and
 * ranges are those of all its sub-data together; a highlight's data index names the sub-data in
 * getAllData order.
 */
public class CombinedData extends BarLineScatterCandleBubbleData<IBarLineScatterCandleBubbleDataSet<? extends Entry>> {

    private LineData mLineData;
    private BarData mBarData;
    private CandleData mCandleData;
    private LineRangeData mLineRangeData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        mLineData = data;
        notifyDataChanged();
    }

    public void setData(BarData data) {
        mBarData = data;
        notifyDataChanged();
    }

    public void setData(CandleData data) {
        mCandleData = data;
        notifyDataChanged();
    }

    public void setData(LineRangeData data) {
        mLineRangeData = data;
        notifyDataChanged();
    }

    @Override
    public void calcMinMax() {
        if (mDataSets == null) {
            mDataSets = new ArrayList<>();
        }
        mDataSets.clear();
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        mLeftAxisMax = -Float.MAX_VALUE;
        mLeftAxisMin = Float.MAX_VALUE;
        mRightAxisMax = -Float.MAX_VALUE;
        mRightAxisMin = Float.MAX_VALUE;
        for (BarLineScatterCandleBubbleData data : getAllData()) {
            data.calcMinMax();
            List<IBarLineScatterCandleBubbleDataSet<? extends Entry>> sets = data.getDataSets();
            mDataSets.addAll(sets);
            for (IBarLineScatterCandleBubbleDataSet<? extends Entry> set : sets) {
                calcMinMax(set);
            }
        }
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public CandleData getCandleData() {
        return mCandleData;
    }

    public LineRangeData getLineRangeData() {
        return mLineRangeData;
    }

    /**
     * The sub-data that is set, in the order line, bar, candle, line range.
     */
    public List<BarLineScatterCandleBubbleData> getAllData() {
        List<BarLineScatterCandleBubbleData> data = new ArrayList<>();
        if (mLineData != null) {
            data.add(mLineData);
        }
        if (mBarData != null) {
            data.add(mBarData);
        }
        if (mCandleData != null) {
            data.add(mCandleData);
        }
        if (mLineRangeData != null) {
            data.add(mLineRangeData);
        }
        return data;
    }

    public BarLineScatterCandleBubbleData getDataByIndex(int index) {
        List<BarLineScatterCandleBubbleData> all = getAllData();
        // An index below zero or past the end gives null in this stub, unlike MPAndroidChart,
        // whose getDataByIndex passes the index straight to the list and throws
        // IndexOutOfBoundsException.
        if (index < 0 || index >= all.size()) {
            return null;
        }
        return all.get(index);
    }

    public int getDataIndex(ChartData data) {
        return getAllData().indexOf(data);
    }

    @Override
    public void notifyDataChanged() {
        for (BarLineScatterCandleBubbleData data : getAllData()) {
            data.notifyDataChanged();
        }
        calcMinMax();
    }

    /**
     * The entry in the highlight's sub-data and data set at its x whose y matches (any y when the
     * highlight's y is NaN).
     */
    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        BarLineScatterCandleBubbleData data = getDataByIndex(highlight.getDataIndex());
        if (data == null) {
            return null;
        }
        if (highlight.getDataSetIndex() >= data.getDataSetCount()) {
            return null;
        }
        List<? extends Entry> entries = data.getDataSetByIndex(highlight.getDataSetIndex())
                .getEntriesForXValue(highlight.getX());
        for (Entry entry : entries) {
            if (entry.getY() == highlight.getY() || Float.isNaN(highlight.getY())) {
                return entry;
            }
        }
        return null;
    }

    public IBarLineScatterCandleBubbleDataSet<? extends Entry> getDataSetByHighlight(Highlight highlight) {
        BarLineScatterCandleBubbleData data = getDataByIndex(highlight.getDataIndex());
        if (data == null) {
            return null;
        }
        if (highlight.getDataSetIndex() >= data.getDataSetCount()) {
            return null;
        }
        return (IBarLineScatterCandleBubbleDataSet<? extends Entry>) data.getDataSets().get(highlight.getDataSetIndex());
    }

    /**
     * Removes all sub-data.
     */
    @Override
    public void clearValues() {
        mLineData = null;
        mBarData = null;
        mCandleData = null;
        mLineRangeData = null;
        notifyDataChanged();
    }

    @Override
    public boolean removeDataSet(IBarLineScatterCandleBubbleDataSet<? extends Entry> d) {
        boolean success = false;
        for (BarLineScatterCandleBubbleData data : getAllData()) {
            success = data.removeDataSet(d);
            if (success) {
                break;
            }
        }
        calcMinMax();
        return success;
    }
}
