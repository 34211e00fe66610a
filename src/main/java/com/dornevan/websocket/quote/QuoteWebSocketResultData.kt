package com.dornevan.websocket.quote

/**
 * datagram返回字段.
 *
 * @param requestId 请求id
 * @param status 交互结果状态
 * @param code 交互结果码
 * @param message 交互结果信息
 */
internal data class QuoteWebSocketResultData(
    val requestId: String,
    val status: String,
    val code: String,
    val message: String
)
