package com.zenvora.http.bean

import java.util.ArrayList

/**
 * 自选分组信息 （自选股分组接口）
 */

data class StockGroup(
        val groupName: String,
        val priority: Long = 1, //此分组的排序权重，默认权重为1
        val stocks: ArrayList<FavorStock>? = null
)
