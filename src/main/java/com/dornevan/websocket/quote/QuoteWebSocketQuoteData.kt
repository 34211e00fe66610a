package com.dornevan.websocket.quote

import com.google.gson.annotations.SerializedName
import kotlin.text.toLongOrNull

/**
 * 服务返回的报价数据实体.
 *
 * @param id 数据id
 * @param time 交易时间
 * @param openPx 今开
 * @param highPx 最高
 * @param lowPx 最低
 * @param latestPx 最新
 * @param closePx 收盘
 * @param volume 交易量
 * @param value 交易额
 * @param prevClose 昨收
 * @param hsl 换手率
 */
data class QuoteWebSocketQuoteData(
    @SerializedName("I") val id: String,
    @SerializedName("DT") val time: String?,
    @SerializedName("O") val openPx: String?,
    @SerializedName("H") var highPx: String?,
    @SerializedName("L") var lowPx: String?,
    @SerializedName("LP") var latestPx: String?,
    @SerializedName("C") val closePx: String?,
    @SerializedName("VL") val volume: String?,
    @SerializedName("VA") val value: String?,
    @SerializedName("PC") val prevClose: String?,
    @SerializedName("TR") val hsl: String?
) {
    /** 转换为毫秒 */
    fun time(): Long? = time?.toLongOrNull()?.times(1000)
}
