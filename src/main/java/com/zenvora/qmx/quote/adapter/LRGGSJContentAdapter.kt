/*
 * Binds one stock row from an HYSJBean: the name goes in one view, and the id is taken from the
 * code by Category.extractStockId. Seven amounts go into a horizontal inner RecyclerView through
 * GGSJRightScrollAdapter. The layout manager, list and inner adapter are rebuilt on every bind. A
 * tap on the row or on any inner cell opens the same detail route with the item's name and full
 * code.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.FormatUtil
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.HYSJBean
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R

class LRGGSJContentAdapter : BaseFormQuickAdapter<HYSJBean, BaseViewHolder>(R.layout.item_smdt_content) {


    override fun convert(holder: BaseViewHolder, item: HYSJBean) {
        with(holder.itemView) {
            findViewById<TextView>(R.id.tv_stock_name).text = item.name
            // The display shows the id taken from the code, but navigation below passes the
            // untouched item.code.
            findViewById<TextView>(R.id.tv_stock_id).text = Category.extractStockId(item.code)
            val manager = LinearLayoutManager(context)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            findViewById<RecyclerView>(R.id.rv_item_right).layoutManager = manager
            findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)
            val list = ArrayList<RightScrollTextInfo>()

            // Every column goes through toFloat and then unitTools, with no colour set. The order
            // here sets which column each value lands in.
            list.add(RightScrollTextInfo(FormatUtil.unitTools(item.tradeVal.toFloat())))
            list.add(RightScrollTextInfo(FormatUtil.unitTools(item.finVal.toFloat())))
            list.add(RightScrollTextInfo(FormatUtil.unitTools(item.finBuyVal.toFloat())))
            list.add(RightScrollTextInfo(FormatUtil.unitTools(item.finRefundVal.toFloat())))
            list.add(RightScrollTextInfo(FormatUtil.unitTools(item.secVal.toFloat())))
            list.add(RightScrollTextInfo(FormatUtil.unitTools(item.secSellVol.toFloat())))
            list.add(RightScrollTextInfo(FormatUtil.unitTools(item.secRefundVol.toFloat())))

            val adapter = GGSJRightScrollAdapter()
            findViewById<RecyclerView>(R.id.rv_item_right).adapter = adapter
            adapter.setList(list)
            val recyclerView = findViewById<RecyclerView>(R.id.rv_item_right)
            initRecyclerView(recyclerView)

            // The row body and the inner cells both need a listener, because the inner
            // RecyclerView handles taps itself and they do not reach cl_content.
            findViewById<ConstraintLayout>(R.id.cl_content).setOnClickListener {
                ARouter.getInstance().build("/stock/ggrzrq_detail")
                    .withString("name", item.name)
                    .withString("code", item.code)
                    .navigation()
            }
            // This listener repeats the row's route and extras, so any change to the route must be
            // made in both places.
            adapter.setOnItemClickListener { _, view, _ ->
                ARouter.getInstance().build("/stock/ggrzrq_detail")
                    .withString("name", item.name)
                    .withString("code", item.code)
                    .navigation()
            }
        }
    }
}
