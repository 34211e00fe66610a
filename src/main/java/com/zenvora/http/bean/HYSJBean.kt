/*
 * Mutable margin-trading record carrying both industry-level and per-security financing and
 * securities-lending figures, with every number defaulting to zero. It formats its trade date for
 * display and converts itself into an SCHQBean summary.
 */
package com.zenvora.http.bean

import com.zenvora.base.utils.getCalendarUploadTime
import java.util.Date

class HYSJBean(
    var industryName: String? = null,          //行业名称
    var finNetBuyVal: Double = 0.0,            //融资净买额
    var finNetBuyValPercentageTurnover: Double = 0.0,       //   融资净买额占比
    var secNetSellVol: Double = 0.0,           //  融券净卖量
    var secNetSellVolPercentageTurnover: Double = 0.0,
    var tradeDate: Long = 0, //交易日

    var name: String? = null,    //名称
    var code: String? = null,    //代码

    var tradeVal: Double = 0.0,  //融资融券交易总和
    var tradeValProportionMarketValue: Double = 0.0,//占比
    var finVal: Double = 0.0,  //   融资余额
    var finValProportionMarketValue: Double = 0.0,//占比
    var finBuyVal: Double = 0.0,  //融资买入额
    var finRefundVal: Double = 0.0, //融资偿还额
    var secVol: Double = 0.0,  //融券余量
    var secSellVol: Double = 0.0, //融券卖出量
    var secRefundVol: Double = 0.0, //融券偿还量
    var secVal: Double = 0.0,  //融券卖出额
    var secValProportionMarketValue: Double = 0.0,//占比
    var secRefundVal: Double = 0.0,//融券偿还额
) {

    val tradeDate_2: String
        get() {
            // A zero tradeDate means unset and shows "--". Any other value is read by Date as
            // epoch milliseconds and formatted by getCalendarUploadTime.
            return if (tradeDate != 0L) getCalendarUploadTime(Date(tradeDate)) else "--"
        }

    /**
     * Positional arguments must match SCHQBean's constructor order; the three Double totals are
     * narrowed to Float, so large values lose precision.
     */
    fun convertRzrqBean(): SCHQBean {
        return SCHQBean(tradeDate, "", tradeVal.toFloat(), finVal.toFloat(), secVal.toFloat())
    }
}
