// Stand-in for MPAndroidChart's IBarDataSet (com.github.mikephil.charting.interfaces.datasets), holding only what the project calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.custom.CustomIBarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * A bar data set. The project's CustomIBarDataSet adds rising, falling and neutral colours and
 * paint styles.
 */
public interface IBarDataSet extends IBarLineScatterCandleBubbleDataSet<BarEntry>, CustomIBarDataSet {

    boolean isStacked();

    int getStackSize();

    int getBarShadowColor();

    float getBarBorderWidth();

    int getBarBorderColor();

    int getHighLightAlpha();

    String[] getStackLabels();
}
