/*
 * Shows a target-price upside and an executive share-trade summary in an inflated row layout.
 * setCapitalTotalInfo, its only entry point, compares the nullable CapitalInfoTotal's target price
 * with the Category's latest quote and rewrites every TextView on each call, using "--"
 * placeholders so no text from an earlier call survives.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.utils.FormatUtil
import com.zenvora.http.bean.CapitalInfoTotal
import com.zenvora.http.bean.Category
import com.zenvora.qmx.quote.R

class OptionalHideDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Red marks positive values and increases, green negative values and decreases, dark grey
     * neither.
     */
    private val redColor = Color.parseColor("#E6353A")
    private val greenColor = Color.parseColor("#2CA93F")
    private val blackColor = Color.parseColor("#323232")

    init {
        inflate(context, R.layout.view_optional_hide_down, this)
    }

    fun setCapitalTotalInfo(info: CapitalInfoTotal?, item: Category) {
        // A null info leaves the target at 0, which selects the placeholder branch.
        var pbNumber = 0.0
        if (info != null) {
            pbNumber = info.targetPrice
        }
        if (item.quote != null && item.quote.getLatestPxVal() != 0.0 && pbNumber != 0.0) {
            //最新价
            val lastClose = item.quote.getLatestPxVal()

            // A target of 12 against a latest price of 10 gives (12-10)/10 = 0.2, shown as "+",
            // then double2Str of 20.0, then "%".
            val zdf = (pbNumber - lastClose) / lastClose
            var color = this.blackColor
            var qzStr = ""
            if (zdf > 0) {
                color = redColor
                qzStr = "+"
            } else if (zdf < 0) {
                color = greenColor
            }
            // Each setForegroundColor colours the piece appended just before it, so the label
            // stays plain while sign, number and "%" take the colour; only a positive upside gets
            // a "+" prefix.
            findViewById<TextView>(R.id.tv_zdf).text =
                SpannableStringUtils.Builder().append("目标价空间: ").append(qzStr)
                    .setForegroundColor(color)
                    .append(FormatUtil.double2Str(zdf * 100)).setForegroundColor(color).append("%")
                    .setForegroundColor(color).create()

            findViewById<TextView>(R.id.tv_price).text = FormatUtil.double2Str(pbNumber)
            findViewById<TextView>(R.id.tv_price_year).text = SpannableStringUtils
                .Builder()
                .append("(")
                .append(info?.forecastYear.toString())
                .append(")")
                .create()
        } else {
            // A missing quote, a zero latest price (the divisor above) or no target resets all
            // three fields.
            findViewById<TextView>(R.id.tv_zdf).text = "目标价空间: --"
            findViewById<TextView>(R.id.tv_price).text = "--"
            findViewById<TextView>(R.id.tv_price_year).text = ""
        }
        // Equality with a non-null literal only holds for a non-null info, so info is used without
        // ?. in this branch and the next.
        if (info?.executivesBehavior == "increase") {
            findViewById<TextView>(R.id.tv_zjc_type).text = "增持"
            findViewById<TextView>(R.id.tv_zjc_type).setTextColor(redColor)
            findViewById<TextView>(R.id.tv_ggzjc_num).text = SpannableStringUtils
                .Builder()
                .append("增持数量:")
                .append(FormatUtil.unitTools(info.costVolume.toFloat()))
                .setForegroundColor(redColor)
                .create()
        } else if (info?.executivesBehavior == "decrease") {
            findViewById<TextView>(R.id.tv_zjc_type).text = "减持"
            findViewById<TextView>(R.id.tv_zjc_type).setTextColor(greenColor)
            // costVolume is negated before formatting, so a stored -500 reaches unitTools as 500.
            findViewById<TextView>(R.id.tv_ggzjc_num).text = SpannableStringUtils
                .Builder()
                .append("减持数量:")
                .append(FormatUtil.unitTools(info.costVolume.toFloat() * -1))
                .setForegroundColor(greenColor)
                .create()
        } else {
            // Any other value, or a null info, shows placeholders and resets the colour an earlier
            // call may have set.
            findViewById<TextView>(R.id.tv_zjc_type).text = "--"
            findViewById<TextView>(R.id.tv_zjc_type).setTextColor(blackColor)
            findViewById<TextView>(R.id.tv_ggzjc_num).text = "--"
        }

        findViewById<TextView>(R.id.tv_zjc_year).text = info?.executivesTradeDay_2
        findViewById<TextView>(R.id.tv_ggzjc_cb).text = SpannableStringUtils
            .Builder()
            .append("成本: ")
            .append((info?.executivesCost).toString())
            .create()
    }
}
