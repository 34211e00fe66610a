/*
 * Shows a turnover summary: a title read once from the XML attribute, yesterday's total, today's
 * latest value and the change percent. setData picks either the whole-market fields or the sh
 * fields by isMarket, then uses the same change value to color today's value and the percent and
 * to choose the direction arrow.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.TradeStatistics
import com.zenvora.qmx.home.R

/**
 * 成交额统计
 */
class TradeStatisticsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attributeSet,
    defStyleAttr,
) {

    init {
        inflate(context, R.layout.view_trade_statistics, this)
        // The title comes from the TradeStatistics styleable, and the TypedArray is recycled right
        // after reading so it is handed back before the constructor ends.
        val typeContext = context.obtainStyledAttributes(attributeSet, R.styleable.TradeStatistics)
        val title = typeContext.getString(R.styleable.TradeStatistics_title)
        findViewById<TextView>(R.id.tv_title).text = title
        typeContext.recycle()
    }

    fun setData(data: TradeStatistics, isMarket: Boolean = true) {
        val result = if (isMarket) {
            // A null today value becomes an empty string, while a null yesterday value sets the
            // total text to null.
            val result = data.allEnergyToday?.toFloat()?.unitTool("", 0) ?: ""
            findViewById<TextView>(R.id.tv_total).text =
                data.allEnergyYesterday?.toFloat()?.unitTool("", 0)
            result
        } else {
            val result = data.shEnergyToday?.toFloat()?.unitTool("", 0) ?: ""
            findViewById<TextView>(R.id.tv_total).text =
                data.shEnergyYesterday?.toFloat()?.unitTool("", 0)
            result
        }
        // A missing percent counts as 0.0, which later hides the arrow.
        val zf = if (isMarket) {
            data.allUpDownPercent ?: 0.0
        } else {
            data.shUpDownPercent ?: 0.0
        }
        findViewById<TextView>(R.id.tv_ls_total).text = SpannableStringUtils.Builder()
            .append("最新:")
            .append(result)
            .setForegroundColor(ColorService.getProfitOrLossColor(zf))
            .create()
        findViewById<TextView>(R.id.tv_zf).text = zf.addPercent()
        findViewById<TextView>(R.id.tv_zf).setTextColor(ColorService.getProfitOrLossColor(zf))


        // The arrow is shown first because an earlier call with zero change may have hidden it.
        findViewById<ImageView>(R.id.iv_dir).show()
        // For example 1.5 shows ic_up, -0.3 shows ic_down, and 0.0 hides the arrow.
        if (zf > 0) {
            findViewById<ImageView>(R.id.iv_dir).setImageResource(R.drawable.ic_up)
        } else if (zf < 0) {
            findViewById<ImageView>(R.id.iv_dir).setImageResource(R.drawable.ic_down)
        } else {
            findViewById<ImageView>(R.id.iv_dir).gone()
        }
    }
}
