/*
 * Fills a panel of capital-flow and holding figures from a nullable CapitalInfoTotal through its
 * single method setCapitalTotalInfo. Fields used in arithmetic or colouring fall back to 0 when
 * info or the field is null, so those views show zero rather than a placeholder. Values are
 * formatted with FormatUtil and coloured either by ColorService.getProfitOrLossColor or, for the
 * period change, by the view's own red, green and grey.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.utils.FormatUtil
import com.zenvora.design.ColorService
import com.zenvora.http.bean.CapitalInfoTotal
import com.zenvora.qmx.quote.R

class OptionalHideUpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val redColor = Color.parseColor("#E6353A")
    private val greenColor = Color.parseColor("#2CA93F")
    private val blackColor = Color.parseColor("#323232")

    init {
        inflate(context, R.layout.view_optional_hide_up, this)
    }

    fun setCapitalTotalInfo(info: CapitalInfoTotal?) {
        // unitTools receives a Float while the colour lookup below gets the unconverted value,
        // both defaulting to 0.
        findViewById<TextView>(R.id.tv_zljlr_value).text =
            FormatUtil.unitTools(info?.netMainInflow?.toFloat() ?: 0f)
        findViewById<TextView>(R.id.tv_zljlr_value).setTextColor(
            ColorService.getProfitOrLossColor(
                info?.netMainInflow ?: 0.0
            )
        )
        findViewById<TextView>(R.id.tv_bxzjjmr_value).text =
            FormatUtil.unitTools(info?.netNorthInflow?.toFloat() ?: 0f)
        findViewById<TextView>(R.id.tv_bxzjjmr_value).setTextColor(
            ColorService.getProfitOrLossColor(
                info?.netNorthInflow ?: 0.0
            )
        )
        // cyqkClose is a ratio: 0.125 becomes double2Str of 12.5 followed by "%", while the colour
        // is chosen from the unscaled 0.125.
        findViewById<TextView>(R.id.tv_cmhlp_value).text = SpannableStringUtils
            .Builder()
            .append(FormatUtil.double2Str((info?.cyqkClose ?: 0.0) * 100))
            .append("%")
            .create()
        findViewById<TextView>(R.id.tv_cmhlp_value).setTextColor(
            ColorService.getProfitOrLossColor(
                info?.cyqkClose ?: 0.0
            )
        )
        findViewById<TextView>(R.id.tv_annual_report).text = info?.cyqkClose_2

        findViewById<TextView>(R.id.tv_num).text = SpannableStringUtils.Builder()
            .append((info?.institutionHoldTotal).toString())
            .append("家")
            .create()
        // Same scaling as above: a ratio of 0.03 is shown from 3.0 with a "%".
        findViewById<TextView>(R.id.tv_proportion).text = SpannableStringUtils.Builder()
            .append("比例:")
            .append(FormatUtil.double2Str((info?.prptFloataStockCumulative ?: 0.0) * 100))
            .append("%")
            .create()
        var color = this.blackColor
        var qzStr = ""
        // A null change counts as 0, leaving dark grey and no prefix; a negative value gets no
        // "+".
        if ((info?.changeLastPeriodCumulative ?: 0.0) > 0) {
            color = redColor
            qzStr = "+"
        } else if ((info?.changeLastPeriodCumulative ?: 0.0) < 0) {
            color = greenColor
        }

        // setForegroundColor applies to the preceding piece, so "较上期: " stays plain and the sign,
        // number and "股" are coloured.
        findViewById<TextView>(R.id.tv_compare_previous).text =
            SpannableStringUtils.Builder()
                .append("较上期: ")
                .append(qzStr)
                .setForegroundColor(color)
                .append(FormatUtil.unitTools(info?.changeLastPeriodCumulative?.toFloat() ?: 0f))
                .setForegroundColor(color)
                .append("股")
                .setForegroundColor(color)
                .create()
    }

}
