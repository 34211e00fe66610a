/*
 * Immutable stock identifier and display name; unlike its neighbours, it is not Serializable.
 */
package com.zenvora.http.bean

data class HistoryRecordData(
    val stockId: String,
    val stockName: String
)
