// Stand-in for MPAndroidChart's IBarLineScatterCandleBubbleDataSet (com.github.mikephil.charting.interfaces.datasets), holding only what the project calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * A data set drawn on x/y axes, with a highlight colour.
 */
public interface IBarLineScatterCandleBubbleDataSet<T extends Entry> extends IDataSet<T> {

    int getHighLightColor();
}
