/*
 * Binds watchlist rows: code, name, latest price, change and two optional signal tags, plus a pair
 * of views for expandable capital info. Every item must be a Category. A full bind sets every
 * view, while the payload bind only refreshes price and change from the live quote. All rows share
 * one CapitalInfoTotal in info. getOptionalHideInfo fills info from the network and then reports
 * to the stored listener, so rows show the new info only on their next bind.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.design.ColorService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.CapitalInfoTotal
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.widget.OptionalHideDownView
import com.zenvora.qmx.quote.widget.OptionalHideUpView
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF

/**
 * 自选 adapter
 */


class OptionalAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_optional) {

    /**
     * This is one value shared by every row, holding the first entry of the last successful
     * capital-info response.
     */
    private var info: CapitalInfoTotal? = null
    /**
     * Told the outcome of getOptionalHideInfo with the item: code 0 when info was loaded, code 2
     * on a failed request or an empty result.
     */
    private var listener: OnItemClickListener? = null
    init {
        // This lets the adapter's child long-click listener fire for the row body, whose short
        // click is set separately in convert.
        addChildLongClickViewIds(R.id.ll_content)
    }

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val itemView = holder.itemView
        // Any IRankTabList that is not a Category makes this cast throw ClassCastException.
        val category = item as Category
        itemView.findViewById<OptionalHideUpView>(R.id.view_hide_up).setCapitalTotalInfo(info)
        itemView.findViewById<OptionalHideDownView>(R.id.view_hide_down).setCapitalTotalInfo(info,category)

        itemView.findViewById<TextView>(R.id.tv_stock_code).apply {
            text = category.id
        }
        // The placeholders and the neutral colour are written first, so a recycled view does not
        // keep the previous stock's price when this item has no quote yet.
        itemView.findViewById<TextView>(R.id.tv_stock_zxj).apply {
            text = "--"
        }
        itemView.findViewById<TextView>(R.id.tv_stock_zdf).apply {
            text = "--"
        }
        itemView.findViewById<TextView>(R.id.tv_stock_zxj).apply {
            setTextColor(ColorService.natureColor)
        }
        itemView.findViewById<TextView>(R.id.tv_stock_zdf).apply {
            setTextColor(ColorService.natureColor)
        }
        itemView.findViewById<TextView>(R.id.tv_stock_name).apply {
            text = category.stockName
        }

        // The quote is read into a local so that the null check covers both calls below.
        val quote = category.quote
        if (quote != null) {
            itemView.findViewById<TextView>(R.id.tv_stock_zxj).setLatestPrice(quote)
            itemView.findViewById<TextView>(R.id.tv_stock_zdf).setZDF(quote)
        }

        //设置 自选展开内容
        if (category.isHaveExpand) {
            itemView.findViewById<OptionalHideUpView>(R.id.view_hide_up).show()
            itemView.findViewById<OptionalHideDownView>(R.id.view_hide_down).show()
        } else {
            itemView.findViewById<OptionalHideUpView>(R.id.view_hide_up).gone()
            itemView.findViewById<OptionalHideDownView>(R.id.view_hide_down).gone()
        }


        // 处理特殊信息提示
        if (category.data.syktTradeSign.isNullOrEmpty() && category.data.zlcmType.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(R.id.ll_vip_tips).apply {
                gone()
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_vip_tips).apply {
                show()
            }
            if (category.data.zlcmType.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tv_zlcm_tip).apply {
                    gone()
                }
            } else {
                itemView.findViewById<TextView>(R.id.tv_zlcm_tip).apply {
                    show()
                }
                // A zlcmType containing "机会区" is styled red, and any other non-empty value is
                // styled blue.
                if (category.data.zlcmType?.contains("机会区")==true) {
                    itemView.findViewById<TextView>(R.id.tv_zlcm_tip).setRedStyle()
                } else {
                    itemView.findViewById<TextView>(R.id.tv_zlcm_tip).setBlueStyle()
                }
                itemView.findViewById<TextView>(R.id.tv_zlcm_tip).apply {
                    text= category.data.zlcmType
                }
            }
            if (category.data.syktTradeSign.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tv_sykt_tip).apply {
                    gone()
                }
            } else {
                itemView.findViewById<TextView>(R.id.tv_sykt_tip).apply {
                    show()
                }
                // A syktTradeSign containing "进场" is styled red, and any other non-empty value is
                // styled green.
                if (category.data.syktTradeSign?.contains("进场")==true) {
                    itemView.findViewById<TextView>(R.id.tv_sykt_tip).setRedStyle()
                } else {
                    itemView.findViewById<TextView>(R.id.tv_sykt_tip).setGreenStyle()
                }

                itemView.findViewById<TextView>(R.id.tv_sykt_tip).apply {
                    text= category.data.syktTradeSign
                }
            }
        }


        // 点击打开行情详情
        itemView.findViewById<LinearLayout>(R.id.ll_content).setOnClickListener {
            val stockName = item.name ?: item.stockName
            if (stockName != null) {
                itemView.gotoQuoteDetail(item.id, stockName, item.stockType)
            }
        }

    }

    /**
     * The payload bind ignores what the payloads contain and does nothing without a quote. The
     * name is filled from the quote only when the name view is still empty, for example when
     * stockName was null at the last full bind.
     */
    override fun convert(holder: BaseViewHolder, item: IRankTabList, payloads: List<Any>) {
        val category = item as Category
        val itemView = holder.itemView
        val quote = category.quote
        if (quote != null) {
            itemView.findViewById<TextView>(R.id.tv_stock_zxj).setLatestPrice(quote)
            itemView.findViewById<TextView>(R.id.tv_stock_zdf).setZDF(quote)

            val stockNameText = itemView.findViewById<TextView>(R.id.tv_stock_name).text
            if (stockNameText.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tv_stock_name).apply {
                    text = category.quote?.name
                }
            }
        }
    }

    // 设置 红色 样式
    private fun TextView.setRedStyle() {
        setBackgroundResource(R.drawable.bg_optional_red2)
        setTextColor(Color.parseColor("#E6353A"))
    }

    // 设置 绿色 样式
    private fun TextView.setGreenStyle() {
        setBackgroundResource(R.drawable.bg_optional_green1)
        setTextColor(Color.parseColor("#2CA93F"))
    }

    // 设置 蓝色 样式
    private fun TextView.setBlueStyle() {
        setBackgroundResource(R.drawable.bg_optional_blue1)
        setTextColor(Color.parseColor("#4F92EC"))
    }


    /**
     * Stores the listener that getOptionalHideInfo reports its result to.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    //获取股票展开信息
    private fun getOptionalHideInfo(item: IRankTabList) {
        val category = item as Category
        // The request is made by stock id. Only the first returned entry is kept, and it replaces
        // info for every row.
        RetrofitManager.model.getCapitalTotalInfo(category.id)
            .filterApiError()
            .subscribeBy(
                onError = {
                    listener?.click(2, item)
                },
                onNext = {
                    val result = it.info
                    if (result.isNotEmpty()) {
                        info = result[0]
                        listener?.click(0, item)
                    } else {
                        listener?.click(2, item)
                    }
                }
            )
    }
}
