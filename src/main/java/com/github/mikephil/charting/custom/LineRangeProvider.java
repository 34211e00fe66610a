/*
 * Gives a chart renderer access to the line-range data it should draw.
 */
package com.github.mikephil.charting.custom;

import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;

public interface LineRangeProvider extends BarLineScatterCandleBubbleDataProvider {

    LineRangeData getLineRangeData();
}
