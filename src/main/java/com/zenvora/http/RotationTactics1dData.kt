package com.zenvora.http

data class RotationTactics1dData(
    // 交易日
    val tradeDate: Long,

    // 移动平均线 39
    val ma39: Float,
    // 移动平均线 29
    val ma29: Float,
    // 趋势带颜色
    val trendBandColor: String,
    // 圆圈标记，下绿标，上红标
    val circle: Boolean?,
    val greenArrowDownCircle: Boolean,
    val redArrowUpCircle: Boolean,
    // 方框
    val box: Boolean?,
    val greenArrowDownBox: Boolean,
    val redArrowUpBox: Boolean,

    // 板块轮动建仓 下绿上红
    val bkRotationIn: Boolean,
    val stockMetaRotationIn: Boolean,
    // 板块轮动抓反弹 下绿上红
    val bkMetaRotationIn: Boolean,
    // 建仓轮动买入点 下绿上红
    val stockByRotationIn: Boolean,
    // 个股轮动买入点 下绿上红
    val stockBkRotationIn: Boolean,

    // 指标标签
    val higherLabel: String?,
    val lowerLabel: String?
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore these flags.
     */
    var isUp: Boolean = false
    var isDown: Boolean = false

}
