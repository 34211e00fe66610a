/*
 * Holds one stock row of a rotation ranking, with sector, market and fund-flow figures. Every
 * field except code and name may be null. Two helpers turn the numeric rotation states and the
 * opportunity type into display labels.
 */
package com.zenvora.http.bean

data class StockLdList(
    val acceleration: Double?, // 加速度
    val bkName: String?, // 板块名称
    val bkRotationStatus: Int?, // 板块轮动状态
    val byName: String?, // 异名
    val byRotationStatus:Int?, // 异动轮动状态
    val chgPct: Double?, // 涨跌幅
    val closePrice: Double?, // 收盘价
    val cmfbType: String?, // 机会类型
    val code: String, // 股票代码
    val metaRotationStatus: Int?, // 全市场轮动状态
    val name: String, // 股票名称
    val netInflowValDareToDie: Double?, // 净流入
    val netInflowValMainForce: Double?, // 主力净额
    val netInflowValOrg: Double?, // 机构净额
    val rotationCount120: Int?,
    val rotationCount20: Int?,
    val rotationCount240: Int?,
    val rotationCount60: Int?,
    val rotationIndex: Double?, // 轮动指数
    val syktLastTradeSign: String?, // 策略信号
    val syktLastTradeSignDate: Long?, // 信号日期
    val themeLocation: String?, // 题材地位
    val turnoverRate: Double? // 换手率
) : IRankTabList {
    /**
     * Maps any rotation status, such as bkRotationStatus or metaRotationStatus, to its label. Null
     * or any value outside 1 to 3, for example 0, gives "/".
     */
    fun getLdState(state:Int?): String {
        return when (state) {
            1 -> "开始轮动"
            2 -> "轮动中"
            3 -> "轮空"
            else -> "/"
        }
    }

    /**
     * Only the exact lowercase string "chance" yields the zone label. Null or any other text falls
     * back to "/".
     */
    fun getCmfbChance(): String = if (cmfbType == "chance") "机会区" else "/"

}
