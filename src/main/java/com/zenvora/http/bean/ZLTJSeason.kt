/*
 * Holds two non-null Long values for the last whole quarter and its start date.
 */
package com.zenvora.http.bean

data class ZLTJSeason(
    val lastWholeQuarter: Long,
    val lastWholeQuarterStartDate: Long,
)
