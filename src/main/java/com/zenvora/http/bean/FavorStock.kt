package com.zenvora.http.bean

/**
 * @Description:自选股数据类
 */

data class FavorStock(
    val appId: String?,
    val createTime: Long?,
    val priority: Int?,
    val stockId: String?,
    val topStatus: Int?,
    val type: String?,
    val updateTime: Long?,
    val addPrice: Double?,			// 收藏价格
    var data: BuySellSignData
)
