// Stand-in for MPAndroidChart's OnChartValueSelectedListener (com.github.mikephil.charting.listener), holding only what the project calls.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Told when a value is highlighted or the highlight is cleared.
 */
public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
