/*
 * Immutable record in which code is the only required field and every other field is nullable.
 */
package com.zenvora.http.bean

/**
 * The generated equals, hashCode and copy cover all twenty-two properties, so two entries with the
 * same code but different ids are unequal.
 */
data class ChancePollStock (
    val cmfbRiseRatio:Float?,
    val cmfbStatus:Boolean?,
    val cmfbSwitchIn:Boolean?,
    val cmfbSwitchInTime:Long?,
    val code:String,
    val createTime:Long?,
    val highestPrice:Float?,
    val id:String?,
    val inDate:Long?,
    val market:String?,
    val maxChgPct:Float?,
    val nDaysBefore:Int?,
    val name:String?,
    val netInflowPctM_L_XL:Float?,
    val netInflowTagM_L_XL:String?,
    val netInflowValM_L_XL:Float?,
    val reversedId:String?,
    val syktStatus:Boolean?,
    val syktSwitchIn:Boolean?,
    val syktSwitchInTime:Long?,
    val tradeDate:Long?,
    val updateTime:Long?
)
