/*
 * Binds a list that mixes many IRankTabList types into one shared row layout. Each item's concrete
 * type supplies a name and an id, and also picks which detail screen a tap on the row opens. After
 * that, every row is filled the same way: the name, or the id if the name is empty, plus the id
 * without its first three characters. A second type check then sets or clears a trailing icon for
 * the two ranking types that carry upListType.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.gotoBxzjDetail
import com.zenvora.common.gotoFxsyzxDetail
import com.zenvora.common.gotoGGZJCDetail
import com.zenvora.common.gotoJgdxDetail
import com.zenvora.common.gotoLhb
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.gotoZltjDetail
import com.zenvora.http.bean.BlockWithStock
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.FxsyzxInfo
import com.zenvora.http.bean.GGZJCInfo
import com.zenvora.http.bean.GGyzxData
import com.zenvora.http.bean.HistoryStockRecord
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.JGDXStockInfo
import com.zenvora.http.bean.JGDYInfo
import com.zenvora.http.bean.LHBInfo
import com.zenvora.http.bean.LtxwDetailInfo
import com.zenvora.http.bean.OrganizationHoldDetail
import com.zenvora.http.bean.PlateStock
import com.zenvora.http.bean.RankStock
import com.zenvora.http.bean.SMLYBDynamicInfo
import com.zenvora.http.bean.TenStocks
import com.zenvora.http.bean.ZLQLInfo
import com.zenvora.http.bean.ZltjStockBean
import com.zenvora.qmx.quote.R

class CategoryListAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_category_list_view) {
    init {
        // Lets the host listen for long presses on the ll_content child view through the adapter's
        // child long-click callback.
        addChildLongClickViewIds(R.id.ll_content)
    }
    /**
     * Lazy, so the drawable is loaded from the adapter's context on first use inside convert
     * rather than when the adapter is built.
     */
    private val threeDay by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_three_day)
    }

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.apply {
            // Both values start empty, so an item type that no branch below matches reaches the
            // display code with an empty id and gets no click listener set here.
            var stockId:String = ""
            var stockName:String = ""
            when(item) {
                is Category -> {
                    // A null Category name becomes "", and the display step then shows the id in
                    // its place.
                    stockName = item.name?:""
                    stockId = item.id
                    setOnClickListener { holder.itemView.gotoQuoteDetail(stockId, stockName) }
                }

                is RankStock -> {
                    stockName = item.N
                    stockId = item.I
                    setOnClickListener { holder.itemView.gotoQuoteDetail(stockId, stockName) }
                }

                is PlateStock -> {
                    stockName = item.themeName
                    // Adds a three-character prefix that the substring(3) below removes again for
                    // display, so a themeId of 881 is shown as "881" but opened as "BK.881".
                    stockId = "BK.${item.themeId}"
                    setOnClickListener { holder.itemView.gotoQuoteDetail(stockId, stockName) }
                }
                is BlockWithStock -> {
                    stockName = item.name
                    stockId = item.code
                    setOnClickListener { holder.itemView.gotoQuoteDetail(stockId, stockName) }
                }
                is ZLQLInfo -> {
                    stockName = item.name
                    stockId = item.code
                    setOnClickListener { holder.itemView.gotoQuoteDetail(stockId, stockName) }
                }
                is TenStocks -> {
                    stockName = item.name
                    stockId = item.code
                    setOnClickListener {
                        // TenStocks and OrganizationHoldDetail both open the same detail screen,
                        // using the item's own code and name.
                        it.gotoBxzjDetail(item.code, item.name)
                    }
                }
                is OrganizationHoldDetail -> {
                    stockName = item.name
                    stockId = item.code
                    setOnClickListener {
                        it.gotoBxzjDetail(item.code, item.name)
                    }
                }
                is ZltjStockBean -> {
                    stockName = item.name
                    stockId = item.code
                    setOnClickListener {
                        it.gotoZltjDetail(item.code, item.name)
                    }
                }
                is GGyzxData -> {
                    stockName = item.name
                    stockId = item.code
                    setOnClickListener { holder.itemView.gotoQuoteDetail(stockId, stockName) }
                }
                is FxsyzxInfo -> {
                    stockName = item.name
                    stockId = item.code
                    setOnClickListener { it.gotoFxsyzxDetail(stockId, stockName) }
                }
                is LHBInfo -> {
                    stockName = item.name
                    stockId = item.code
                    setOnClickListener {
                        // Unlike the other branches, this route also needs the trade day and
                        // upListType. LtxwDetailInfo below passes the same four values.
                        it.gotoLhb(item.tradeDay, item.upListType, item.name, item.code)
                    }
                }
                is LtxwDetailInfo -> {
                    stockName = item.name
                    stockId = item.code
                    setOnClickListener {
                        it.gotoLhb(item.tradeDay, item.upListType, item.name, item.code)
                    }
                }
                is JGDXStockInfo -> {
                    stockName = item.name
                    stockId = item.code
                    setOnClickListener {
                        // Passes true and the item's type along with endDate. This is the only
                        // branch that sends these extra arguments.
                        it.gotoJgdxDetail(item.code, item.name, item.endDate, true, item.type)
                    }
                }
                is SMLYBDynamicInfo -> {
                    stockName = item.name
                    stockId = item.code
                    setOnClickListener { holder.itemView.gotoQuoteDetail(stockId, stockName) }
                }
                is GGZJCInfo -> {
                    stockName = item.name
                    stockId = item.code
                    setOnClickListener { holder.itemView.gotoGGZJCDetail(stockId, stockName) }
                }
                is HistoryStockRecord -> {
                    // The name and id come from the nested data object rather than from the item
                    // itself, and the tap goes through ToDetailTools instead of a navigation
                    // extension.
                    stockName = item.data.stockName
                    stockId = item.data.stockId
                    setOnClickListener { ToDetailTools.toLDZFDetails(it,stockId, stockName) }
                }
                is JGDYInfo -> {
                    stockName = item.name
                    stockId = item.code
                    setOnClickListener {
                        // The route carries only the stock id and a fixed timeRange of 2; the name
                        // is not passed.
                        ARouter.getInstance()
                               .build("/stock/survey-detail")
                               .withString("stockId", item.code)
                               .withInt("timeRange", 2)
                               .navigation()
                    }
                }
            }
            //填充数据
            findViewById<TextView>(R.id.tv_stock_name).text = stockName.ifEmpty { stockId }
            // Requires stockId to have at least three characters; "BK.881" is shown as "881".
            findViewById<TextView>(R.id.tv_stock_id).text = stockId.substring(3)

            // Rows are recycled. Without this step, a row that once showed the three-day icon
            // would keep it after being reused for another item.
            when(item) {
                is LHBInfo -> {
                    // The icon appears only when upListType is exactly 3; any other value clears
                    // the drawable that the row may still hold from an earlier bind.
                    val drawableEnd = if (item.upListType == 3) threeDay else null
                    findViewById<TextView>(R.id.tv_stock_name).setCompoundDrawablesWithIntrinsicBounds(null, null, drawableEnd, null)
                }
                is LtxwDetailInfo -> {
                    val drawableEnd = if (item.upListType == 3) threeDay else null
                    findViewById<TextView>(R.id.tv_stock_name).setCompoundDrawablesWithIntrinsicBounds(null, null, drawableEnd, null)
                }
            }
        }
        // Registers the same child view id that the init block already added, and does so again on
        // every bind.
        addChildLongClickViewIds(R.id.ll_content)
    }
}
