package com.zenvora.http.bean

/**
 * 分组排序信息
 */

class StockGroupLocation(
     val priority: Int,  //新priority
     val groupName: String //分组名称字符串
)
