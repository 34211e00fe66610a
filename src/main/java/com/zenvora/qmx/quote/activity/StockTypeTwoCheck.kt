/*
 * Null gives false; true only when stockType is exactly 2.
 */
package com.zenvora.qmx.quote.activity

internal class StockTypeTwoCheck(private val stockType: Int?) : () -> Boolean {
    override fun invoke() = stockType != null && stockType == 2
}
