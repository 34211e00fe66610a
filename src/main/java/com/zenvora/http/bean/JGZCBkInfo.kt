/*
 * Mutable holder for one stock or institution row of a board, with helpers that turn nullable
 * ratios and amounts into display strings and show "--" when data is absent.
 */
package com.zenvora.http.bean

import com.zenvora.base.utils.FormatUtil

class JGZCBkInfo(

    var bkName: String? = null,
    var bkId: String? = null,
    var name: String? = null,
    var code: String? = null,

    /**
     * 股票涨跌幅
     */
    var chgPct: Double? = null,

    /**
     * 季度涨跌幅
     */
    var quarterChgPct: Double? = null,

    /**
     * 累计变动数量
     */
    var changeLastPeriodCumulative: Double = 0.0,

    /**
     * 占基金规模比例
     */
    var changeLastPeriodCumulativePrpe: Double? = null,

    /**
     * 累计持有数量
     */
    var holdVolCumulative: Double = 0.0,

    /**
     * 流通市值
     */
    var circulationMarketValue: Double = 0.0,

    /**
     * 总市值
     */
    var totalMarketValue: Double = 0.0,

    /**
     * 机构名称
     */
    var orgName: String? = null,

    /**
     * 较上期持⾦额变化(股)	holdValChg
     */
    var changeLastPeriodVal: Double? = 0.0,

    /**
     * 合计持有数量 holdVol
     */
    var holdVol: Double? = 0.0,

    /**
     * 流通股 prptFloataStock
     */
    var prptFloataStock: Double? = 0.0,

    /**
     * 名次 ranking
     */
    var ranking: Int? = 0,

    /**
     * 较上期末	changeLastPeriod
     */
    var changeLastPeriod: String? = null,
) {
    /**
     * Treats value as a fraction and multiplies it by 100 before formatting, so 0.0123 gives "+",
     * the formatted 1.23 and "%".
     */
    fun getPercent(value: Double?): String {
        if (value == null) {
            return "--"
        } else {
        // Only strictly positive values get a leading plus; zero and negatives are formatted
        // without one.
        if (value > 0) {
            return "+"+FormatUtil.double2Str(value*100) + "%"
        }
        else {
            return FormatUtil.double2Str(value*100) + "%"
        }
        }
    }

    /**
     * Returns "--" for both null and zero, so a field left at its 0.0 default looks the same as
     * missing data.
     */
    fun getUnit(value: Double?): String {
        if (value == null) {
            return "--"
        }
        else if (value == 0.0) {
            return "--";
        }
        else{
            // Narrowing to Float may lose precision on very large amounts.
            return FormatUtil.unitTools(value.toFloat());
        }

    }
}
