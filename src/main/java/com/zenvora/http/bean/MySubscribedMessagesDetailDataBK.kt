/*
 * One sector entry of MySubscribedMessagesDetailData.bks; its id matches a bkStocks key.
 */
package com.zenvora.http.bean

data class MySubscribedMessagesDetailDataBK(
    // 板块id
    val id: String,
    // 板块名称
    val name: String,
    // 板块轮动指数
    val rotationIndex: Double
)
