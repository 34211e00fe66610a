/*
 * Holds a stock's holder count at an end date, with two change values; only number cannot be null.
 */
package com.zenvora.http.bean

data class StockHolderNumData(
        val changeLastPeriodPrpe: Double?,
        val changePrePrePeriodPrpe: Double?,
        val code: String?,
        val endDate: Long?,
        val name: String?, //股票名称
        val number: Long
)
