/*
 * Renders one LRRBBean as a daily balance summary: an update-time line, a sentence comparing
 * today's balance with the previous trading day, and twelve LRRBGridContentView cells. setInfo
 * does all the work and can be called again to overwrite every field. The layout is inflated once
 * in init, so every findViewById in setInfo relies on those ids existing in view_lrrb.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.getWeekOfDate
import com.zenvora.http.bean.LRRBBean
import com.zenvora.qmx.quote.R
import java.util.Date

class LRRBView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_lrrb, this)
    }

    /**
     * Both balances are converted to Float before comparing, so exact Float equality picks the
     * flat phrase.
     */
    fun setInfo(info: LRRBBean) {
        val time = Date(info.tradeDate)
        val now = info.tradeVal.toFloat()
        val past = info.tradeValYesterday.toFloat()
        // The amount shown is always the positive difference. For example, now 120 and past 100
        // take the increase branch with unitTool(20), and swapping them takes the decrease branch
        // with the same 20.
        val compare = if (now == past) {
            "持平"
        } else if (now > past) {
            "增加${FormatUtil.unitTool(now - past, "")}"
        } else {
            "减少${FormatUtil.unitTool(past - now, "")}"
        }

        // The update time is wrapped in full-width parentheses.
        findViewById<TextView>(R.id.tv_lrrb_update_time).text = SpannableStringUtils.Builder().append("（")
            .append(getCalendarUploadTime(time))
            .append("更新）")
            .create()

        // The detail sentence repeats the date with its weekday, then embeds both formatted
        // balances and the comparison phrase built above.
        findViewById<TextView>(R.id.tv_lrrb_detail).text = SpannableStringUtils.Builder().append("截至")
            .append(getWeekOfDate(time))
            .append("（")
            .append(getCalendarUploadTime(time))
            .append("），")
            .append("A股融资融券余额为")
            .append(FormatUtil.unitTool(now, ""))
            .append("元，较前一交易日的")
            .append(FormatUtil.unitTool(past, ""))
            .append("元")
            .append(compare)
            .append("元。")
            .create()

        // Cells come in pairs: a value formatted by valueNoUnit, then its _hb companion formatted
        // by setHbValue from the matching *Pro field.
        findViewById<LRRBGridContentView>(R.id.tv_rzye).setValue(FormatUtil.valueNoUnit(info.finVal.toFloat(), ""))
        findViewById<LRRBGridContentView>(R.id.tv_rzye_hb).setValue(setHbValue(info.finValPro))
        findViewById<LRRBGridContentView>(R.id.tv_drmre).setValue(FormatUtil.valueNoUnit(info.finBuyVal.toFloat(), ""))
        findViewById<LRRBGridContentView>(R.id.tv_drmre_hb).setValue(setHbValue(info.finBuyValPro))
        findViewById<LRRBGridContentView>(R.id.tv_drche).setValue(FormatUtil.valueNoUnit(info.finRefundVal.toFloat(), ""))
        findViewById<LRRBGridContentView>(R.id.tv_drche_hb).setValue(setHbValue(info.finRefundValPro))

        // This second group of six cells reads the sec* fields and follows the same pairing as
        // above.
        findViewById<LRRBGridContentView>(R.id.tv_rqye).setValue(FormatUtil.valueNoUnit(info.secVal.toFloat(), ""))
        findViewById<LRRBGridContentView>(R.id.tv_rqye_hb).setValue(setHbValue(info.secValPro))
        findViewById<LRRBGridContentView>(R.id.tv_drmcl).setValue(FormatUtil.valueNoUnit(info.secSellVol.toFloat(), ""))
        findViewById<LRRBGridContentView>(R.id.tv_drmcl_hb).setValue(setHbValue(info.secSellVolPro))
        findViewById<LRRBGridContentView>(R.id.tv_rqyl).setValue(FormatUtil.valueNoUnit(info.secVol.toFloat(), ""))
        findViewById<LRRBGridContentView>(R.id.tv_rqyl_hb).setValue(setHbValue(info.secVolPro))
    }

    /**
     * Scales the ratio by 100 and adds "+" only when it is strictly positive, so 0.0123 becomes
     * "+" plus double2Str(1.23). Zero and negative inputs get no added prefix.
     */
    private fun setHbValue(hbValue: Double): String {
        return if (hbValue > 0) {
            "+${FormatUtil.double2Str(hbValue*100)}"
        } else {
            FormatUtil.double2Str(hbValue*100)
        }
    }

}
