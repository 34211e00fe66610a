/*
 * Binds table rows whose quote columns sit in a horizontal scroll view, and all rows scroll in
 * step. Each bind clears and refills the quote cells, sets the name and code, registers the holder
 * in mViewHolderList and applies the shared offestX. The scroll listener pushes each scroll to the
 * other registered rows, reports it through contentScrollListener and stores it in offestX. Taps
 * on the row or on the scroll view open the quote detail screen.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.widget.CustomHorizontalScrollView
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.computeZF
import com.zenvora.socket.util.getHS
import com.zenvora.socket.util.getTradeAmount
import com.zenvora.socket.util.getTradeVolum
import com.zenvora.socket.util.setHighestPrice
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setLowestPrice
import com.zenvora.socket.util.setOpenPrice
import com.zenvora.socket.util.setZD
import com.zenvora.socket.util.setZDF

class SelfStockAdapter : BaseScrollTableAdapter<IRankTabList, BaseViewHolder>
    (R.layout.item_self_stock_view) {

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.apply {
            val category = item as Category
            val quote = category.quote as GGQuote?
            // The quote cells start empty so a recycled view does not show the previous row's figures.
            listOf(R.id.tv_ls_price, R.id.tv_zdf, R.id.tv_zdv, R.id.tv_deal_hand, R.id.tv_deal_num, R.id.tv_hs, R.id.tv_lb,
                R.id.tv_highest, R.id.tv_lowest, R.id.tv_open, R.id.tv_zf).forEach { findViewById<TextView>(it).text = "" }
            quote?.let {
                findViewById<TextView>(R.id.tv_ls_price).setLatestPrice(it)
                findViewById<TextView>(R.id.tv_zdf).setZDF(it)
                findViewById<TextView>(R.id.tv_zdv).setZD(it)
                findViewById<TextView>(R.id.tv_deal_hand).text = it.getTradeVolum()
                findViewById<TextView>(R.id.tv_deal_num).text = it.getTradeAmount()
                findViewById<TextView>(R.id.tv_hs).text = it.getHS()
                findViewById<TextView>(R.id.tv_lb).text = "--"
                findViewById<TextView>(R.id.tv_highest).setHighestPrice(it)
                findViewById<TextView>(R.id.tv_lowest).setLowestPrice(it)
                findViewById<TextView>(R.id.tv_open).setOpenPrice(it)
                findViewById<TextView>(R.id.tv_zf).text = it.computeZF()
            }
            // The name falls back to stockID when category.name is null or empty.
            findViewById<TextView>(R.id.tv_stock_name).text = (category.name ?: "").ifEmpty { category.stockID }
            findViewById<TextView>(R.id.tv_stock_id).text = category.stockID

            // A holder is added only once, even though it is rebound many times. This list is what
            // the scroll listener walks.
            mViewHolderList.apply {
                if (!contains(holder)) add(holder)
            }
            // Applies the last shared offset so a newly bound row lines up with the others. For
            // example, after a scroll to 240 px, a row bound later also starts at 240.
            findViewById<CustomHorizontalScrollView>(R.id.scroll_view).scrollTo(offestX,0)
            LogUtils.d("tag: ", "offestX: $offestX")
            // Same target as the row click below, wired on the scroll view so that taps on it also
            // open the detail screen.
            findViewById<CustomHorizontalScrollView>(R.id.scroll_view).setCustomClickListener {
                gotoQuoteDetail(category.id,quote?.stockName ?: "")
            }
            // The listener is replaced on every bind, so its closure refers to the holder of this
            // bind.
            findViewById<CustomHorizontalScrollView>(R.id.scroll_view).setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener{
                override fun onCustomScrollChange(listener: CustomHorizontalScrollView,scrollX: Int, scrollY: Int, oldScrollX: Int,oldScrollY: Int) {
                    // Every other registered row is moved to this scrollX. The source row is
                    // skipped because it is already there.
                    for(mHolder in mViewHolderList){
                        if(mHolder != holder){
                            mHolder.itemView.findViewById<CustomHorizontalScrollView>(R.id.scroll_view).scrollTo(scrollX,0)
                        }
                    }
                    contentScrollListener.invoke(scrollX)
                    // Stored so that rows bound after this scroll start at the same offset.
                    offestX = scrollX
                }
            })

            setOnClickListener {
                gotoQuoteDetail(category.id, quote?.stockName ?: "")
            }

            addChildLongClickViewIds(R.id.ll_content)
        }
    }
}
