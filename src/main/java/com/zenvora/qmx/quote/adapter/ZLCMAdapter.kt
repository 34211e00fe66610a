/*
 * Binds one list row per ZLZZDetailInfo and reads the host activity's curPage and curType to
 * choose what the row shows. Page 0 shows the history up or down probability and average move,
 * main-fund net inflow and chips health. Any other page shows success rate, average profit and a
 * dated entry or exit signal badge. Every view that one branch hides or restyles is set again in
 * the other branch, because recycled rows keep the last values they were given.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.util.TypedValue
import com.blankj.utilcode.util.SpannableStringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.getSYKTSignTime
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.ZLZZDetailInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.BaseZLCMActivity
import kotlinx.android.synthetic.main.item_zlcm.view.*

class ZLCMAdapter : BaseQuickAdapter<ZLZZDetailInfo, BaseViewHolder>(R.layout.item_zlcm) {
    override fun convert(holder: BaseViewHolder, item: ZLZZDetailInfo) {
        // Casting the adapter context means the list must be hosted by a BaseZLCMActivity; any
        // other host throws ClassCastException on the first bind.
        val context = context as BaseZLCMActivity
        with(holder.itemView) {
            tv_stock_name.text = item.name
            tv_code.text = Category.extractStockId(item.code)
            // The click handler is replaced on every bind, so a recycled row always opens the item
            // it currently shows; null code or name is passed as an empty string.
            cl_zlcm_item.setOnClickListener {
                holder.itemView.gotoQuoteDetail(
                    item.code ?: "",
                    item.name ?: ""
                )
            }
            // Page 0 shows history statistics, and curType picks the up ("buy") or down field
            // pair; any value other than "buy" uses the down fields.
            if (context.curPage == 0) {
                var rate = 0.0
                var avg = 0.0
                if (context.curType == "buy") {
                    tv_history_rise.text = "历史上涨概率"
                    tv_history_avg_rise.text = "历史平均涨幅"
                    // Values arrive as fractions, and null becomes 0.0; for example, a rate of
                    // 0.65 is shown as 65 plus a "%".
                    rate = item.historyUpProb ?: 0.0
                    avg = item.historyAvgUpPct ?: 0.0
                } else {
                    tv_history_rise.text = "历史下跌概率"
                    tv_history_avg_rise.text = "历史平均跌幅"
                    rate = item.historyDownProb ?: 0.0
                    avg = item.historyAvgDownPct ?: 0.0
                }

                val color = ColorService.getProfitOrLossColor(avg)
                // Only a positive average gets an explicit "+"; zero and negative values get no
                // prefix, and their color comes from getProfitOrLossColor.
                val prefix = if (avg > 0) "+" else ""

                tv_history_rise_value.text = SpannableStringUtils.Builder().append(
                    FormatUtil.double2Str(rate * 100.0)
                ).setForegroundColor(natureColor).append("%").setForegroundColor(natureColor)
                    .create()
                tv_history_avg_rise_value.text = SpannableStringUtils.Builder()
                    .append(prefix).setForegroundColor(color)
                    .append(FormatUtil.double2Str(avg * 100)).setForegroundColor(color)
                    .append("%").setForegroundColor(color).create()
                // The font shrinks as the percentage grows so wide numbers fit, for example avg
                // 12.5 → 1250 → 14sp, 1.5 → 150 → 16sp, 0.5 → 50 → 18sp. All three cases set a
                // size, so a recycled row never keeps an old size.
                if (avg * 100> 1000){
                    tv_history_avg_rise_value.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                }else if (avg * 100> 100){
                    tv_history_avg_rise_value.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                }else{
                    tv_history_avg_rise_value.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
                }

                // A null inflow is treated as 0 for both the unit-formatted text and its color.
                tv_zljlr.text = SpannableStringUtils.Builder().append("主力资金净流入: ")
                    .append(FormatUtil.unitTools(item.netMainInflow?.toFloat() ?: 0.0f))
                    .setForegroundColor(ColorService.getProfitOrLossColor(item.netMainInflow?.toFloat() ?: 0.0f)).create()

                // Shown here because the other branch hides this view on reused rows.
                tv_cmjkd.show()
                tv_cmjkd.text = SpannableStringUtils.Builder().append("筹码健康度: ").append(
                    FormatUtil.double2Str(item.chipsHealth ?: 0.0)
                ).create()
                // The signal badge belongs only to the other pages.
                tv_sign_time.gone()
            } else {
                // Other pages show strategy results: successRate and avgProfitRate are fractions
                // scaled by 100, with null taken as 0.0.
                tv_history_rise.text = "历史成功率"
                tv_history_rise_value.text =
                    SpannableStringUtils.Builder().append(FormatUtil.double2Str((item.successRate?:0.0) * 100))
                        .setForegroundColor(natureColor)
                        .append("%").setForegroundColor(natureColor).create()

                val color = ColorService.getProfitOrLossColor(item.avgProfitRate ?: 0.0)
                val prefix = if ((item.avgProfitRate?:0.0) > 0.0) "+" else ""

                tv_history_avg_rise.text = "历史平均收益"
                tv_history_avg_rise_value.text = SpannableStringUtils.Builder()
                    .append(prefix).setForegroundColor(color)
                    .append(FormatUtil.double2Str((item.avgProfitRate?:0.0) * 100)).setForegroundColor(color)
                    .append("%").setForegroundColor(color).create()

                // Same size thresholds as page 0, applied to avgProfitRate × 100.
                if (((item.avgProfitRate?:0.0) * 100)> 1000){
                    tv_history_avg_rise_value.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                }else if (((item.avgProfitRate?:0.0) * 100)> 100){
                    tv_history_avg_rise_value.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                }else{
                    tv_history_avg_rise_value.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
                }

                tv_zljlr.text = SpannableStringUtils.Builder().append("主力资金净流入: ")
                    .append(FormatUtil.unitTools(item.netMainInflow?.toFloat() ?: 0.0f))
                    .setForegroundColor(ColorService.getProfitOrLossColor(item.netMainInflow?.toFloat() ?: 0.0f)).create()

                // Chips health is hidden on these pages, even though its text is still filled in.
                tv_cmjkd.gone()
                tv_cmjkd.text = SpannableStringUtils.Builder().append("筹码健康度: ").append(
                    FormatUtil.double2Str(item.chipsHealth?:0.0).toString()
                ).create()

                // The badge text, color and background are all set in both cases, so a recycled
                // row cannot keep the other type's style.
                tv_sign_time.show()
                if (context.curType == "buy") {
                    tv_sign_time.setTextColor(Color.parseColor("#F95151"))
                    tv_sign_time.setBackgroundResource(R.drawable.bg_zlcm_sign_red)
                    tv_sign_time.text = SpannableStringUtils.Builder().append(getSYKTSignTime(item.syktLastTradeSignDate))
                        .append("进场信号").create()
                } else {
                    tv_sign_time.setTextColor(Color.parseColor("#2CA93F"))
                    tv_sign_time.setBackgroundResource(R.drawable.bg_zlcm_sign_green)
                    tv_sign_time.text = SpannableStringUtils.Builder().append(getSYKTSignTime(item.syktLastTradeSignDate))
                        .append("出场信号").create()
                }
            }
        }
    }

    // A neutral color for values whose sign carries no profit or loss meaning, such as
    // probabilities and success rates.
    private val natureColor = Color.parseColor("#323232")
}
