/*
 * Holds one stock entry from the server, optionally paired with a live GGQuote, and implements
 * IRankTabList. The _2 getters turn it into display text: each prefers quote data when present,
 * falls back to the bean's own fields, and prints "--" when nothing usable exists. Ratios are
 * multiplied by 100 before the % sign is added.
 */
package com.zenvora.http.bean

import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.round
import java.io.Serializable

/**
 * 首页-》爆款这里数据含义
 */
class SJFCBean(
        var code: String? = null,   //	股票代码
        var market: String? = null, //	交易所
        var theme: String? = null,  //	题材
        var name: String? = null,   //	股票名称
        var currentPrice: Double? = 0.0,    //	现价
        var chgPct: Double? = 0.0,  //	涨跌数
        var syktStatus: String? = "--",    //	状态
        var openTime: Long? = 0,    //	情绪起始开始时间
        var tradedAmount: String? = null,   //	成交量
        var circulationMarketValue: String? = null, //	流通市值
        var totalMarketValue: String? = null,   //	总市值
        var belongIndustry: String? = null, //	所属行业
        var privatePlacementNumber: String? = null, //	拟增发数量
        var executivesIncreaseNumber: String? = null,   //	高管增持数量
        var onLeadingNumber: String? = null,    //	股权激励条数
        var potentialPrice: Double? = 0.0,  //	潜力数字
        var tradeDay: Long = 0L,
        var quote: GGQuote? = null
) : Serializable, IRankTabList {

    /**
     * When latestPx is non-empty, rounds getLatestPxVal() to the quote's decimal digits (0 if
     * null); otherwise formats currentPrice, with exactly 0.0 shown as "--" and null formatted as
     * 0.0.
     */
    fun getCurrentPrice_2(): String {
        return if (quote?.latestPx.isNullOrEmpty()) {
            if (currentPrice == 0.0) {
                "--"
            } else {
                FormatUtil.double2Str(currentPrice ?: 0.0)
            }
        } else {
            quote?.let {
                it.getLatestPxVal().round(quote?.getDecimalDigits() ?: 0)
            }?.toPlainString() ?: ""
        }
    }

    /**
     * With getZd() present, the percent is getZd()*100 over the previous close, e.g. 0.5 and 10.0
     * give "+" + double2Str(5.0) + "%"; a zero close shows "--" rather than dividing.
     */
    fun getChgPct_2(): String {
        return if (quote?.getZd() == null) {
            if ((chgPct ?: 0.0) > 0.0) {
                "+${FormatUtil.double2Str((chgPct ?: 0.0) * 100)}%"
            } else {
                FormatUtil.double2Str((chgPct ?: 0.0) * 100) + "%"
            }
        } else if ((quote?.getPrevClosePxVal() ?: 0.0) != 0.0) {
            if ((quote?.getZd() ?: 0.0) > 0.0) {
                "+${
                    FormatUtil.double2Str((quote?.getZd()
                            ?: 0.0) * 100 / (quote?.getPrevClosePxVal() ?: 0.0))
                }%"
            } else {
                FormatUtil.double2Str((quote?.getZd()
                        ?: 0.0) * 100 / (quote?.getPrevClosePxVal() ?: 0.0)) + "%"
            }
        } else {
            "--"
        }
    }

    /**
     * Zero shows "--"; otherwise e.g. 0.12 becomes double2Str(12.0) + "%".
     */
    fun getPotentialPrice_2(): String {
        return if (potentialPrice == 0.0) "--" else FormatUtil.double2Str((potentialPrice ?: 0.0) * 100) + "%"
    }

    /**
     * Null and empty industry both map to "--".
     */
    fun getIndustry(): String {
        return belongIndustry.takeIf { !it.isNullOrEmpty() }
                ?: "--"
    }
}
