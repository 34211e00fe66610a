/*
 * Holds one search result's raw trade figures and works out display strings from them on every
 * read. Each _2 getter formats its field through FormatUtil or getCalendarUploadTime. Date, cost
 * and proportion show "--" when zero, while the volume fields keep their sign.
 */
package com.zenvora.http.bean

import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.getCalendarUploadTime
import java.util.Date

/**
 * 搜索结果详情bean类
 */
class SearchResultInfo (
    var code: String? = null,
    var name: String? = null,
    var executivesName: String? = null,
    var position: String? = null,
    var costVolume: Double = 0.0,
    var cost: Double = 0.0,
    var changeValue: Double = 0.0,
    var proportion: Double = 0.0,
    var causeOfChange: String? = null,
    var settlementStock: Double = 0.0,
    var tradeDay: Long = 0L
) {
    val tradeDay_2: String
        get() {
            // Date takes epoch milliseconds, and a zero tradeDay is treated as having no date.
            return if (this.tradeDay != 0L) {
                getCalendarUploadTime(Date(this.tradeDay))
            } else {
                "--"
            }
        }
    val costVolume_2: String
        get() {
    // A negative value is formatted as its absolute value with a leading minus, so unitTool only
    // receives non-negative input; zero takes the first branch.
    return if (this.costVolume >= 0) {
                FormatUtil.unitTool(this.costVolume.toFloat(), "")
            } else {
                "-" + FormatUtil.unitTool(this.costVolume.toFloat() * -1, "")
            }
            }
    val cost_2: String
        get() {
            return if (this.cost!= 0.0) {
                FormatUtil.double2Str(this.cost)
            } else {
                "--"
            }
        }
    val changeValue_2: String
        get() {
            return if (this.changeValue >= 0) {
                FormatUtil.unitTool(this.changeValue.toFloat(), "")
            } else {
                "-" + FormatUtil.unitTool(this.changeValue.toFloat() * -1, "")
            }
        }
    val proportion_2: String
        get() {
            return if (this.proportion!= 0.0) {
                // Proportion is stored as a fraction: 0.125 becomes 12.5 before double2Str, then
                // "%" is appended.
                FormatUtil.double2Str(this.proportion * 100) + "%"
            } else {
                "--"
            }
        }
    val settlementStock_2: String
        get() {
            return if (this.settlementStock >= 0) {
                FormatUtil.unitTool(this.settlementStock.toFloat(), "")
            } else {
                "-" + FormatUtil.unitTool(this.settlementStock.toFloat() * -1, "")
            }
        }
}
