/*
 * Maps one candlestick bar from JSON with short keys to nullable string fields. Paired accessors
 * then parse those strings into numbers for use in charts.
 */
package com.zenvora.http.bean

import com.google.gson.annotations.SerializedName

/**
 * Only id is declared non-null. All other values stay as the raw strings that were received.
 */
data class LegacyKLines(
    /**
     * 品种id
     */
    @SerializedName("I")
    val id: String,

    /**
     * 时间
     */
    @SerializedName("T")
    val time: String?,

    /**
     * 开盘
     */
    @SerializedName("O")
    val openPx: String?,

    /**
     * 最高
     */
    @SerializedName("H")
    var highPx: String?,

    /**
     * 最低
     */
    @SerializedName("L")
    var lowPx: String?,

    /**
     * 收盘
     */
    @SerializedName("C")
    val closePx: String?,

    /**
     * 成交量
     */
    @SerializedName("VL")
    val volume: String?,

    /**
     * 成交额
     */
    @SerializedName("VA")
    val value: String?,

    /**
     * 换手率
     */
    @SerializedName("TR")
    val hsl: String?,
) {
    /**
     * Reads time as seconds and scales it to milliseconds, so "1700000000" becomes 1700000000000.
     * Unlike the price accessors, a missing or non-numeric value yields null here, not zero.
     */
    fun time() = time?.toLongOrNull()?.times(1000) // 时间戳
    /**
     * A missing or non-numeric value reads as 0f, so a caller cannot tell it apart from a real
     * zero. The same holds for the accessors below.
     */
    fun openPx() = openPx?.toFloatOrNull() ?: 0f // 开盘
    fun highPx() = highPx?.toFloatOrNull() ?: 0f // 最高
    fun lowPx() = lowPx?.toFloatOrNull() ?: 0f // 最低
    fun closePx() = closePx?.toFloatOrNull() ?: 0f // 收盘
    fun volume() = volume?.toFloatOrNull() ?: 0f // 成交量
    fun value() = value?.toFloatOrNull() ?: 0f // 成交额
    fun hsl() = hsl?.toFloatOrNull() ?: 0f // 换手率
}
