/*
 * Immutable, serializable record that pairs a code and name with a maximum increase value and an
 * update timestamp.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class HistoryMaxIncreaseData(
    val code: String,
    val name: String,
    val maxIncrease: Double,
    val updateTime: Long
) : Serializable
