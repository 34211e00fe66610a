/*
 * Mutable list-row model for one stock that formats its fields for display, falling back to "--"
 * for zero, null or empty values. Price and change getters prefer the live GGQuote when one is
 * attached and otherwise use the stored currentPrice and chgPct. The quote must be set before
 * these getters reflect live data.
 */
package com.zenvora.http.bean

import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.round
import java.util.Date

class DigGoldSelectStockInfo(var code: String? = null, var name: String? = null
                         , var chgPct: Double? = 0.0 //涨跌
                         , var currentPrice: Double? = 0.0 //最新价格
                         , var primaryIndustryId: String? = null //行业ID
                         , var primaryIndustryName: String? = null //行业名称
                         , var turnoverVal: Double? = 0.0 //成交额（元）
                         , var syktTradeSign : String? = null //上穿20日均线操作
                         , var syktLastTradeDate : Long? = 0 //上穿20均线时间
                         , var zlcmType : String? = null //战略持仓信息类型
                         , var totalMarketValue : Double? = 0.0 //总市值（元）
                         , var circulationMarketValue : Double? = 0.0 //流通市值（元）
                         , var privatePlacementNumber : Int? = 0 //员工持股计划次数
                         , var potentialPrice: Double? = 0.0
                         , var onLeadingNumber : Int? = 0//大股东增持次数
                         , var executivesIncreaseNumber : Int? = 0 //高管增持次数
                        , var updateTime:Long? = 0,
                        var quote: GGQuote? = null
                        ) {

    fun getSyktSign(): String {
        return if (syktTradeSign.isNullOrEmpty()) "--" else syktTradeSign.toString()
    }

    fun getZlcmSign(): String {
        return if (zlcmType.isNullOrEmpty()) "--" else zlcmType.toString()

    }

    fun getLastTradeDate(): String? {
        return if(syktLastTradeDate ?: 0 == 0.toLong()){
            "--"
        } else{
            // Stored date treated as epoch milliseconds.
            getCalendarUploadTime(Date(syktLastTradeDate ?: 0))
        }
    }

    fun getValue2String(value: Double?): String {
        return if (value == 0.0){
            "--"
        } else{
            // Null skips the zero check and reaches FormatUtil.unitTools as 0f; other values are
            // narrowed to Float first.
            val valueTemp = value?.toFloat() ?: 0f
            FormatUtil.unitTools(valueTemp)
        }
    }

    fun getCurrentPrice_2(): String {

        // No quote at all, or a missing or empty latestPx on it, selects the stored currentPrice.
        return  if (quote?.latestPx.isNullOrEmpty()) {
            if (currentPrice == 0.0)
                "--"
            else
                FormatUtil.double2Str(currentPrice ?: 0.0)
        } else {
            quote?.let {
                // Latest price rounded to the quote's decimal digit count; a null rounding result
                // yields an empty string.
                it.getLatestPxVal().round(it.getDecimalDigits())?.toPlainString()
            } ?: ""
        }

    }

    fun getChgPct_2(): String {

        return if (quote == null) {
            FormatUtil.double2Str((chgPct ?: 0.0) * 100) + "%"
        } else {
            quote?.let {
                if (it.getPrevClosePxVal() != 0.0)
                    // Change over previous close as a percent: zd 0.5 on a close of 10 gives 5
                    // before formatting, and a zero close shows the dash so nothing is divided by
                    // zero.
                    FormatUtil.double2Str(it.getZd() * 100 / it.getPrevClosePxVal()) + "%"
                else
                    "--"
            } ?: "--"

        }
    }

    fun getPotentialPrice_2(): String {
        return if(potentialPrice == 0.0){
            "--"
        } else{
            FormatUtil.double2Str((potentialPrice ?: 0.0) * 100) + "%"
        }
    }
}
