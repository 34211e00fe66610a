package com.zenvora.http.bean

/**
 * 分组名称及时间范围信息
 */

data class StockGroupNameArray(
        val endTimestamp: Long?, //分组结束时间戳
        val startTimestamp: Long?, //分组开始时间戳
        val groupName: String?//分组名称字符串

)
