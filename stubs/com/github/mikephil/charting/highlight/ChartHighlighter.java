// Stand-in for MPAndroidChart's ChartHighlighter (com.github.mikephil.charting.highlight), holding only what the project calls.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointD;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a touch point into the highlight of the nearest entry: the touch x is converted to a value,
 * each highlight-enabled data set gives its entries at the nearest x, and of those the one closest
 * in pixels (on the nearer axis side) within the chart's maximum highlight distance wins. With
 * combined data each highlight also records its sub-data index.
 */
public class ChartHighlighter<T extends BarLineScatterCandleBubbleDataProvider> implements IHighlighter {

    protected T mChart;
    protected List<Highlight> mHighlightBuffer = new ArrayList<>();

    public ChartHighlighter(T chart) {
        this.mChart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        MPPointD pos = getValsForTouch(x, y);
        float xVal = (float) pos.x;
        MPPointD.recycleInstance(pos);
        return getHighlightForX(xVal, x, y);
    }

    protected MPPointD getValsForTouch(float x, float y) {
        return mChart.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(x, y);
    }

    protected Highlight getHighlightForX(float xVal, float x, float y) {
        List<Highlight> closestValues = getHighlightsAtXValue(xVal, x, y);
        if (closestValues.isEmpty()) {
            return null;
        }
        float leftAxisMinDist = getMinimumDistance(closestValues, y, YAxis.AxisDependency.LEFT);
        float rightAxisMinDist = getMinimumDistance(closestValues, y, YAxis.AxisDependency.RIGHT);
        YAxis.AxisDependency axis = leftAxisMinDist < rightAxisMinDist
                ? YAxis.AxisDependency.LEFT : YAxis.AxisDependency.RIGHT;
        return getClosestHighlightByPixel(closestValues, x, y, axis, mChart.getMaxHighlightDistance());
    }

    protected float getMinimumDistance(List<Highlight> closestValues, float pos, YAxis.AxisDependency axis) {
        float distance = Float.MAX_VALUE;
        for (Highlight high : closestValues) {
            if (high.getAxis() == axis) {
                float tempDistance = Math.abs(high.getYPx() - pos);
                if (tempDistance < distance) {
                    distance = tempDistance;
                }
            }
        }
        return distance;
    }

    protected List<Highlight> getHighlightsAtXValue(float xVal, float x, float y) {
        mHighlightBuffer.clear();
        ChartData data = mChart.getData();
        if (data == null) {
            return mHighlightBuffer;
        }
        // The library's ChartHighlighter walks only the chart's own data sets and leaves combined
        // data to its CombinedHighlighter subclass. This stub splits combined data itself. Each
        // highlight gets its sub-data's index in getAllData, or -1 for plain data. The data-set
        // index stays local to the sub-data, so a line set at index 0 of the second sub-data gives
        // dataSetIndex 0 and dataIndex 1.
        if (data instanceof CombinedData) {
            List<BarLineScatterCandleBubbleData> all = ((CombinedData) data).getAllData();
            for (int dataIndex = 0; dataIndex < all.size(); dataIndex++) {
                addHighlights(all.get(dataIndex), dataIndex, xVal);
            }
        } else {
            addHighlights(data, -1, xVal);
        }
        return mHighlightBuffer;
    }

    /**
     * The library's CombinedHighlighter hands bar data to a separate bar highlighter. Here every
     * sub-data, bars included, goes through buildHighlights with CLOSEST rounding.
     */
    private void addHighlights(ChartData<?> data, int dataIndex, float xVal) {
        for (int i = 0, count = data.getDataSetCount(); i < count; i++) {
            IDataSet<?> dataSet = data.getDataSetByIndex(i);
            if (!dataSet.isHighlightEnabled()) {
                continue;
            }
            for (Highlight h : buildHighlights(dataSet, i, xVal, DataSet.Rounding.CLOSEST)) {
                h.setDataIndex(dataIndex);
                mHighlightBuffer.add(h);
            }
        }
    }

    protected List<Highlight> buildHighlights(IDataSet<?> set, int dataSetIndex, float xVal, DataSet.Rounding rounding) {
        ArrayList<Highlight> highlights = new ArrayList<>();
        List<? extends Entry> entries = set.getEntriesForXValue(xVal);
        if (entries.isEmpty()) {
            Entry closest = set.getEntryForXValue(xVal, Float.NaN, rounding);
            if (closest != null) {
                entries = set.getEntriesForXValue(closest.getX());
            }
        }
        for (Entry e : entries) {
            MPPointD pixels = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
            highlights.add(new Highlight(e.getX(), e.getY(), (float) pixels.x, (float) pixels.y,
                    dataSetIndex, set.getAxisDependency()));
            MPPointD.recycleInstance(pixels);
        }
        return highlights;
    }

    public Highlight getClosestHighlightByPixel(List<Highlight> closestValues, float x, float y,
                                                YAxis.AxisDependency axis, float minSelectionDistance) {
        Highlight closest = null;
        float distance = minSelectionDistance;
        for (Highlight high : closestValues) {
            if (axis == null || high.getAxis() == axis) {
                float cDistance = getDistance(x, y, high.getXPx(), high.getYPx());
                if (cDistance < distance) {
                    closest = high;
                    distance = cDistance;
                }
            }
        }
        return closest;
    }

    protected float getDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }
}
