/*
 * Fills each watchlist row from a Category item and its live quote. Every bind first resets all
 * text to "--" and the conditionally coloured views to the neutral colour, then overwrites what
 * the data allows. Price-ratio, five-minute rise speed, turnover and main-force ratio are filled
 * only for a GGQuote. Price, change, volume, amount, amplitude, high, low, open and previous close
 * are filled for any non-null quote. The snapshot in QuoteService.snapShotMap, looked up by quote
 * id, supplies the ratio text and the float share count used for turnover. Tapping a row calls
 * gotoQuoteDetail, and long presses on ll_content reach the adapter's child long-click listener.
 */
package com.zenvora.qmx.quote.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.service.QuoteService
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.computeZF
import com.zenvora.socket.util.computeZLJZB
import com.zenvora.socket.util.computeZXSY
import com.zenvora.socket.util.getHS
import com.zenvora.socket.util.getTradeAmount
import com.zenvora.socket.util.getTradeVolum
import com.zenvora.socket.util.set5MinZS
import com.zenvora.socket.util.setHighestPrice
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setLowestPrice
import com.zenvora.socket.util.setOpenPrice
import com.zenvora.socket.util.setPreClosePrice
import com.zenvora.socket.util.setZD
import com.zenvora.socket.util.setZDF
import com.zenvora.socket.util.setZLJLR
import java.util.Date

class NewStockOptionalAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_new_stock_optional) {

    init {
        // Registering the id lets BaseQuickAdapter route long presses on ll_content to its child
        // long-click listener.
        addChildLongClickViewIds(R.id.ll_content)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: IRankTabList): Unit =
        with(holder) {

            itemView.apply {
                // Unchecked cast: only Category items may be in this adapter's list.
                item as Category

                // Rows are recycled and many fields below are set only when data is present, so
                // every field starts at "--" and never shows a previous stock's values.
                findViewById<TextView>(R.id.tv_new_price).text = "--"
                findViewById<TextView>(R.id.tv_zhang_die_fu).text = "--"
                findViewById<TextView>(R.id.tv_zhang_die).text = "--"
                findViewById<TextView>(R.id.tv_zhu_li_jin_liu_ru).text = "--"
                findViewById<TextView>(R.id.tv_zhu_li_zhan_bi).text = "--"

                findViewById<TextView>(R.id.tv_zhang_su).text = "--"
                findViewById<TextView>(R.id.tv_huan_shou).text = "--"
                findViewById<TextView>(R.id.tv_zhen_fu).text = "--"
                findViewById<TextView>(R.id.tv_cheng_jiao_liang).text = "--"
                findViewById<TextView>(R.id.tv_cheng_jiao_e).text = "--"

                findViewById<TextView>(R.id.tv_shi_ying).text = "--"
                findViewById<TextView>(R.id.tv_zi_xuan_shi_jian).text = "--"
                findViewById<TextView>(R.id.tv_zi_xuan_jia_ge).text = "--"
                findViewById<TextView>(R.id.tv_zi_xuan_shou_yi).text = "--"

                findViewById<TextView>(R.id.tv_highest).text = "--"
                findViewById<TextView>(R.id.tv_lowest).text = "--"
                findViewById<TextView>(R.id.tv_open_price).text = "--"
                findViewById<TextView>(R.id.tv_yesterday_price).text = "--"
                // These views are only coloured under some conditions below. They are reset
                // to the neutral colour so a recycled row does not keep an old rise or fall
                // colour.
                findViewById<TextView>(R.id.tv_zhu_li_zhan_bi)
                    .setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.ds_nature))
                findViewById<TextView>(R.id.tv_zhang_su).setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.ds_nature))
                findViewById<TextView>(R.id.tv_zi_xuan_shou_yi)
                    .setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.ds_nature))
                findViewById<TextView>(R.id.tv_new_price).setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.ds_nature))
                findViewById<TextView>(R.id.tv_zhang_die_fu).setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.ds_nature))
                findViewById<TextView>(R.id.tv_zhang_die).setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.ds_nature))

                // The snapshot-based fields below apply only to a GGQuote; for other quote types
                // they stay at "--" in the neutral colour.
                if (item.quote is GGQuote) {
                    val ggQuote = item.quote as GGQuote

                    // When there is no snapshot for this id, the price-ratio text stays "--" and
                    // ltgb stays 0.
                    val snapeShotBean = QuoteService.snapShotMap[ggQuote.id]

                    // Float share count used for turnover; getHS receives 0 when the snapshot or
                    // its ltgb is absent.
                    var ltgb = 0L

                    snapeShotBean?.apply {
                        findViewById<TextView>(R.id.tv_shi_ying).text = getSYLS()
                        this.ltgb?.let { ltgb = it.toLong() }
                    }

                    //涨速结构处理
                    findViewById<TextView>(R.id.tv_zhang_su).also { it.set5MinZS(ggQuote) }
                    //换手结构处理
                    findViewById<TextView>(R.id.tv_huan_shou).also {
                        // getHS returns the text, which is assigned here, unlike the neighbouring
                        // helpers that write to the view themselves.
                        ggQuote.getHS(ltgb).apply { it.text = this }
                    }
                    //主力占比
                    findViewById<TextView>(R.id.tv_zhu_li_zhan_bi).also {
                        it.computeZLJZB(ggQuote)
                    }
                }

                // Date(long) reads createTime as epoch milliseconds.
                findViewById<TextView>(R.id.tv_zi_xuan_shi_jian).text = (item.createTime).run {
                    getCalendarUploadTime(Date(this))
                }
                // An addPrice of 0.0 means no add price is recorded, so the field keeps "--".
                if (item.addPrice != 0.0) {
                    findViewById<TextView>(R.id.tv_zi_xuan_jia_ge).text = item.addPrice.toString()
                }

                // For a non-null quote of any type, the remaining market fields are filled by the
                // socket util extensions, and the amplitude text has every "+" removed. With a
                // null quote they all stay "--".
                val quote = item.quote
                if (quote != null) {
                    // The watchlist return needs both a non-empty latest price and a non-zero add
                    // price; otherwise it stays "--" in the neutral colour.
                    if (quote.latestPx?.isNotEmpty() == true && item.addPrice != 0.0) {
                        findViewById<TextView>(R.id.tv_zi_xuan_shou_yi).also {
                            it.computeZXSY(item.addPrice,
                                quote.getLatestPxVal())
                        }
                    }
                    //设置最新价
                    findViewById<TextView>(R.id.tv_new_price).also {
                        it.setLatestPrice(quote)
                    }

                    //设置涨跌幅
                    findViewById<TextView>(R.id.tv_zhang_die_fu).also {
                        it.setZDF(quote)
                    }

                    //设置涨跌
                    findViewById<TextView>(R.id.tv_zhang_die).also {
                        it.setZD(quote)
                    }

                    //设置主力净流入
                    findViewById<TextView>(R.id.tv_zhu_li_jin_liu_ru).also {
                        it.setZLJLR(quote)
                    }

                    //设置成交量信息
                    findViewById<TextView>(R.id.tv_cheng_jiao_liang).text = quote.getTradeVolum()

                    //设置成交额信息
                    findViewById<TextView>(R.id.tv_cheng_jiao_e).text = quote.getTradeAmount()

                    //设置振幅
                    findViewById<TextView>(R.id.tv_zhen_fu).text = quote.computeZF().replace("+", "")

                    //设置最高
                    findViewById<TextView>(R.id.tv_highest).also { textView ->
                        textView.setHighestPrice(quote)
                    }

                    //设置最低
                    findViewById<TextView>(R.id.tv_lowest).also { it.setLowestPrice(quote) }

                    //设置开盘
                    findViewById<TextView>(R.id.tv_open_price).also { it.setOpenPrice(quote) }

                    //设置昨收
                    findViewById<TextView>(R.id.tv_yesterday_price).also { it.setPreClosePrice(quote) }
                }

                // The listener is reassigned on every bind so a tap opens the current item, and a
                // null stockName is passed as an empty string.
                setOnClickListener {
                    gotoQuoteDetail(
                        item.id,
                        item.stockName ?: ""
                    )
                }
                addChildLongClickViewIds(R.id.ll_content)
            }
        }
}
