package com.norroro.quote.webservice

/**
 *  概念成分详情
 *  chgPct 涨跌幅
 * northCirculationHoldPct:String 北向流通份额持股比例
 * northCirculationHoldPctChg: String  北向流通份额持股比例变化率
 * instHoldValChgPct: String 机构持股市值变化率
 * netInflowChgPctM_L_XL         净流入占比·变化(主流) 净主力占比
 * netInflowValM_L_XL: String     净流入额-主流     净主力净额
 *     rotationIndex //dkx轮动值
 */
data class BkStrengthStockData(
        val stockCode:String,
        val stockName:String,
        val chgPct:String?,
        val turnoverRate:String,
        val rotationStatus:Boolean,//是否在轮动中
        val rotationIndex:String?,
        val rotationAcceleration:String?,
        val northCirculationHoldPct:String?,
        val northCirculationHoldPctChg: String?,
        val netInflowChgPctM_L_XL: String?,//净主力占比
        val netInflowValM_L_XL: String?,//净主力净额
        val marginNetVal: String?,//融资余额变化
        val rotationTrend: String?,//轮动趋势
        val instHoldValChgPct: String?,
)
