// Stand-in for MPAndroidChart's CombinedDataProvider (com.github.mikephil.charting.interfaces.dataprovider), holding only what the project calls.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.custom.LineRangeProvider;
import com.github.mikephil.charting.data.CombinedData;

/**
 * A chart that holds combined data: line, bar, candle and the project's line-range data.
 */
public interface CombinedDataProvider extends LineDataProvider, BarDataProvider, CandleDataProvider, LineRangeProvider {

    CombinedData getCombinedData();
}
