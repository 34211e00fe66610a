/*
 * Uses the same keyed bar layout as LegacyKLines and adds previous close (PC) and latest price
 * (LP). All values are kept as raw strings.
 */
package com.zenvora.http.bean

import com.google.gson.annotations.SerializedName

/**
 * Only time has a parsing accessor here, so callers must parse every price and volume field
 * themselves.
 */
data class LegacyKLinesSnapshot(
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

    /**
     * 前收盘
     */
    @SerializedName("PC")
    val prevClose: String?,

    /**
     * 最新价
     */
    @SerializedName("LP")
    val latestPx: String?,
) {
    /**
     * Converts seconds to milliseconds, so "60" becomes 60000. Missing or non-numeric input yields
     * null.
     */
    fun time() = time?.toLongOrNull()?.times(1000) // 时间戳
}
