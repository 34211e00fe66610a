// Stand-in for MPAndroidChart's IAxisValueFormatter (com.github.mikephil.charting.formatter), holding only what the project calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Turns an axis value into its label.
 */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
