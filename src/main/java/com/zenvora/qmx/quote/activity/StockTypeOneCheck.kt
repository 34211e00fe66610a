/*
 * Null gives false; true only when stockType is exactly 1.
 */
package com.zenvora.qmx.quote.activity

internal class StockTypeOneCheck(private val stockType: Int?) : () -> Boolean {
    override fun invoke() = stockType != null && stockType == 1
}
