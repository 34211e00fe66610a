/*
 * An X axis carrying label strings keyed by integer position in a SparseArray.
 */
package com.zenvora.chart.renderer

import android.util.SparseArray
import com.github.mikephil.charting.components.XAxis

class TimeXAxis : XAxis() {
    var xLabels: SparseArray<String?> = SparseArray()
}
