/*
 * Bundles the line-range data sets a chart draws; each constructor only passes its sets to the
 * base chart data container.
 */
package com.github.mikephil.charting.custom;

import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;

import java.util.List;

public class LineRangeData extends BarLineScatterCandleBubbleData<ILineRangeDateSet> {

    public LineRangeData() {
        super();
    }

    public LineRangeData(List<ILineRangeDateSet> dataSets) {
        super(dataSets);
    }

    public LineRangeData(ILineRangeDateSet... dataSets) {
        super(dataSets);
    }
}
