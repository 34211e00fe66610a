/*
 * Holds the result of a tool permission check for a stock, including the stocks already used today
 * and the allowed use count.
 */
package com.zenvora.common.tools

import com.zenvora.http.bean.Stock

data class StockHasToolPermission(
    // 是否有权限
    val hasToolPermission: Boolean,
    // 是否有试用权限
    val hasToolTryPermission: Boolean = false,
    // 试用是不是过期了
    val trialHasExpired: Boolean = false,
    // 永久不过期
    val timeless: Boolean = false,
    // 无限次可以使用
    val unlimitedNumberOfTimes: Boolean = false,
    // 某个股票在试用期内可以使用
    val stockHasToolTryPermission: Boolean = false,
    val stockList: List<Stock> = emptyList(),
    val totalCount: Int = 0
)
