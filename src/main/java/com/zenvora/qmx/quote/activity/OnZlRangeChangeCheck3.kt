/*
 * Returns the event's showRange flag; its body is the same as the other two numbered checks.
 */
package com.zenvora.qmx.quote.activity

import com.zenvora.chart.model.OnZlcmRangeChangeEvent

internal class OnZlRangeChangeCheck3(
    private val event: OnZlcmRangeChangeEvent
) : () -> Boolean {
    override fun invoke() = event.showRange
}
