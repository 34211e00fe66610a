// Stand-in for MPAndroidChart's CandleData (com.github.mikephil.charting.data), holding only what the project calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

import java.util.List;

/**
 * The candle data sets of a chart.
 */
public class CandleData extends BarLineScatterCandleBubbleData<ICandleDataSet> {

    public CandleData() {
        super();
    }

    /**
     * Keeps the given list (not a copy); it may be typed with a subtype of ICandleDataSet.
     */
    @SuppressWarnings("unchecked")
    public CandleData(List<? extends ICandleDataSet> dataSets) {
        super((List<ICandleDataSet>) (List<?>) dataSets);
    }

    public CandleData(ICandleDataSet... dataSets) {
        super(dataSets);
    }
}
