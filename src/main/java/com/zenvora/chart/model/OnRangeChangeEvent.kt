/*
 * Event wrapping one TimeRangeData for listeners that react to range changes.
 */
package com.zenvora.chart.model

import com.zenvora.http.bean.TimeRangeData

class OnRangeChangeEvent(val timeRangeData: TimeRangeData) {
}
