package com.zenvora.http.bean

/**
 * 超短横向滚动截图
 */
data class SMLYBSignal(
        val buyTime: Long?,// 买入时间
        val publishTime: Long?,// 截图发布时间
        val name: String?,// 股票名称
        val holdingTheNumber: String?,// 持股数量
        val currentTrend: String?// 当前涨幅
) : IHorizontalScrollList
