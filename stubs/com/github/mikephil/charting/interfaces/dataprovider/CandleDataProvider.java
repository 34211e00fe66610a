// Stand-in for MPAndroidChart's CandleDataProvider (com.github.mikephil.charting.interfaces.dataprovider), holding only what the project calls.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.CandleData;

/**
 * A chart that holds candle data.
 */
public interface CandleDataProvider extends BarLineScatterCandleBubbleDataProvider {

    CandleData getCandleData();
}
