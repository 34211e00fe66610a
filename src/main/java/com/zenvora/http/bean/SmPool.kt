/*
 * Holds one stock's private placement figures as mutable fields with defaults and turns them into
 * display strings. Each _2 getter and getAveragePrice returns "--" when its source value is
 * exactly zero, so zero also stands for "not set".
 */
package com.zenvora.http.bean

import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.getCalendarUploadTime
import java.util.Date

class SmPool(
    var privatePlacementTotal: Int = 0,
    var increasePrivatePlacementNumber :Int = 0,//增发机构家数（个）
    var entrancePrivatePlacementNumber :Int = 0,//进场机构家数（个）
    var privatePlacementProportion :Double = 0.0,//增发占总股本
    var pritatePlacementMoneyTotal :Double = 0.0,//增发金额
    var currentPrice :Double = 0.0,//当前价
    var publishTime: Long = 0L,
    var name: String? = null,
    var theme: String? = null,
    var code: String? = null,
    var chgPct: Double? = 0.0,
    var latestEntryTime: String? = null,
    var averagePriceLastQuartert: Double = 0.0
) {
    /**
     * The stored value is a fraction, so 0.125 becomes double2Str(12.5) followed by "%".
     */
    fun getPrivatePlacementProportion_2(): String {
        return if (privatePlacementProportion != 0.0){
            FormatUtil.double2Str(privatePlacementProportion * 100)+"%"
        }else{
            "--"
        }
    }

    /**
     * The amount is narrowed to Float for unitTool, which keeps only about seven significant
     * digits.
     */
    fun getPritatePlacementMoneyTotal_2(): String {
        return if (pritatePlacementMoneyTotal != 0.0){
            FormatUtil.unitTool(pritatePlacementMoneyTotal.toFloat(), "")
        }else{
            "--"
        }
    }

    /**
     * publishTime goes straight to Date(Long), so it is read as epoch milliseconds.
     */
    fun getPublishTime_2(): String {
        return if (publishTime != 0L){
            getCalendarUploadTime(Date(publishTime))
        }else{
            "--"
        }
    }

    fun getCurrentPrice_2(): String {
        return if (currentPrice != 0.0){
            FormatUtil.double2Str(currentPrice)
        }else{
            "--"
        }
    }

    fun getAveragePrice(): String {
        return if (averagePriceLastQuartert != 0.0){
            FormatUtil.double2Str(averagePriceLastQuartert)
        }else{
            "--"
        }
    }

}
