package com.zenvora.http.bean

/**
 * 我的订阅信息列表详情接口 响应数据- 数据
 */
data class MySubscribedMessagesDetailData(
    // 板块名称和id列表
    val bks: List<MySubscribedMessagesDetailDataBK>,
    // 构成股列表, key 为所属的板块id
    val bkStocks: Map<String, List<MySubscribedMessagesDetailDataBKStock>>,
    // 订阅构成股的更新时间
    val createTime: Long,
    // 净流入天数范围
    val netInflowDayCount: Int?
)
