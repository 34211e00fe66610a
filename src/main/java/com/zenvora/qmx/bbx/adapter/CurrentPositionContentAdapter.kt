/*
 * Fills the data columns of a position row from a StrategyStockInfo: entry time, strategy name,
 * industry, and quote-driven price and change. For GGQuote quotes it also shows getHS computed
 * from a snapshot value. Tapping tv_fxbg routes through ARouter to /app/pdf with the report URL
 * and a title built from the stock name.
 */
package com.zenvora.qmx.bbx.adapter

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.common.service.QuoteService
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.qmx.bbx.R
import com.zenvora.socket.util.getHS
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import kotlinx.android.synthetic.main.item_current_position_content.view.*
import java.util.Date

class CurrentPositionContentAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_current_position_content) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        // Items are cast to StrategyStockInfo, so the list must only hold that IRankTabList type.
        val item = item as StrategyStockInfo
        with(holder.itemView) {
            // Every field starts as "--" so anything not set below, such as tv_hsl for a
            // non-GGQuote quote, keeps the placeholder rather than a recycled row's old value.
            tv_drsj.text = "--"
            tv_sscl.text = "--"
            tv_zxj.text = "--"
            tv_jrzdf.text = "--"
            tv_hsl.text = "--"
            tv_ssbk.text = "--"
            tv_drsj.text = getCalendarUploadTime(Date(item.inTime ?: 0))
            tv_sscl.text = item.strategyName
            tv_ssbk.text = item.industry
            tv_fxbg.setOnClickListener {
                val postcard = ARouter.getInstance().build("/app/pdf")
                postcard.withString("url", item.inPdfUrl)
                    .withString("title", "${item.stockName}-分析报告").navigation()
            }
            item.quote?.let { tv_zxj.setLatestPrice(it) }
            item.quote?.let { tv_jrzdf.setZDF(it) }
            var ltgb: Long = 0
            if (item.quote is GGQuote) {
                // ltgb is read from QuoteService.snapShotMap by quote id and falls back to 0 when
                // there is no snapshot or value.
                ltgb =
                    QuoteService.snapShotMap.get(item.quote?.id)?.ltgb?.toLong() ?: 0
                tv_hsl.text = (item.quote as GGQuote?)!!.getHS(ltgb)
            }
        }
    }
}
