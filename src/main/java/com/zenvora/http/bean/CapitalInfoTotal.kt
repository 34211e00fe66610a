/*
 * Holds one security's capital-flow, holding, forecast, executive and signal figures alongside its
 * code and name, with most values kept as mutable properties. Two derived getters turn millisecond
 * timestamps into display labels on every read, so they always follow the current field values.
 * Each getter first checks its timestamp for zero and shows a placeholder, and otherwise passes a
 * Date to a shared formatting helper.
 */
package com.zenvora.http.bean

import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.getOrganizationTotalYear
import java.util.Date

/**
 * A plain class rather than a data class, so equality is by identity; only the four signal-related
 * fields are nullable, and every other value must be supplied.
 */
class CapitalInfoTotal(
    val code: String,
    val name: String,
    var netMainInflow:Double,

    /**
     * 北向净流入-同期流入
     */
    var netNorthInflow:Double,

    /**
     * 筹码控盘数据（高控盘或长期控盘）
     */
    var cyqkClose:Double,
    /**
     * 报告期
     */
    var endDate:Long,

    /**
     * 机构持股
     */
    var institutionHoldTotal:Int,
    var prptFloataStockCumulative:Double,

    /**
     * 上期变化累计-同期变化(元)
     */
    var changeLastPeriodCumulative:Double,

    /**
     * 目标价
     */
    var targetPrice:Double,
    /**
     * 预测年度
     */
    var forecastYear:Long,

    /**
     * 近期高管行为
     */
    var executivesBehavior:String,

    /**
     * 已发布交易日
     */
    var executivesTradeDay:Long,

    /**
     *近期筹码峰的成本集中区
     **/
    var costVolume:Double,
    /**
     *高管持仓成本
     **/
    var executivesCost:Double,
   /**
    * 掌灵八门类型 01-生门；02-死门；03-伤门；04-杜门；05-惊门；06-开门；07-景门；08-休门
    **/
    var zlcmType:String?,
    /**
     * 神盾T信号方向 01_gray(右侧T)；02_blue(左侧T)
     */
    var syktTradeSign:String?,
    /**
     * 神盾T信号状态 QXBS-01；LCXT-02；YJCE-04；LXNQS-05；02_blue；01_gray
     */
    var syktTradeSignType:String?,
    /**
     * 信号最新发现时间
     */
    var syktLastTradeDate:Long?,

    /**
     * 非公开发行数量
     */
    var privatePlacementNumber:Int,
    /**
     * 上方位置潜在支撑价
     */
    var potentialPrice:Float,
    var onLeadingNumber:Int,
    /**
     * 高管增持数量
     */
    var executivesIncreaseNumber:Int
){
    /**
     * Report-period label rebuilt from endDate on each access.
     */
    val  cyqkClose_2: String
    get() {
        // An endDate of 0 gives "--年报"; any other value is wrapped in a Date, and the helper's
        // result for that Date is placed before the same suffix.
        return if (endDate==0L)"--年报"
        else "${getOrganizationTotalYear(Date(endDate))}年报" }

    val executivesTradeDay_2: String
        get() {
            // A value of 0 gives "(--)"; otherwise the helper's formatted text X becomes "(X)".
            return  if (executivesTradeDay==0L)"(--)"
            else "(${getCalendarUploadTime(Date(executivesTradeDay))})"
        }
}
