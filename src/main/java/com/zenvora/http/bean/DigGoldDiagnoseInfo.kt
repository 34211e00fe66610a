/*
 * Mutable diagnosis record for one stock whose getters turn raw values into display strings, using
 * "--" whenever a value is zero or absent.
 */
package com.zenvora.http.bean

import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.getCalendarUploadTime
import java.util.Date

class DigGoldDiagnoseInfo(var stockCode: String? = null,var stockName: String? = null
                               ,var syktTradeSign : String? = null //上穿20日均线操作
                               ,var zlcmType : String? = null //战略持仓信息类型
                               ,var privatePlacementNumber : Int? = 0 //员工持股计划次数
                               ,var executivesIncreaseNumber : Int? = 0 //高管增持次数
                               ,var onLeadingNumber : Int? = 0//大股东增持次数
                               ,var potentialPrice: Double? = 0.0
                               ,var timestamp:Long? = 0) {



    fun getPotentialPrice_2(): String {
        return if(potentialPrice == 0.0){
            "--"
        } else{
            // Fraction shown as a percent: 0.125 becomes 12.5 before FormatUtil.double2Str formats
            // it; null skips the dash check and formats zero.
            FormatUtil.double2Str((potentialPrice ?: 0.0) * 100) + "%"
        }
    }

    fun getSyktTrade(): String {
        return syktTradeSign ?: "--"
    }

    fun setValue(value: Any?): String {
       // Takes any value, not just this object's fields; null maps to the dash.
       return value?.toString() ?: "--"
    }

    fun getTimeStamp(): String {
       return if((timestamp ?: 0)== 0.toLong()){
            "--"
        }else{
            // Timestamp read as epoch milliseconds.
            getCalendarUploadTime(Date(timestamp ?: 0))
       }

    }


}
