/*
 * Binds one row of the per-stock margin-trading list. The stock name and an id taken from its code
 * fill the fixed left columns. Seven figures from the HYSJBean, formatted by FormatUtil.unitTool
 * with an empty second argument, fill a nested horizontal RecyclerView backed by
 * GGSJRightScrollAdapter. Tapping the row or any nested cell opens the "/stock/ggrzrq_detail"
 * route with the stock's name and code.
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

class GGSJContentAdapter :
    BaseFormQuickAdapter<HYSJBean, BaseViewHolder>(R.layout.item_smdt_content) {
    override fun convert(holder: BaseViewHolder, item: HYSJBean) {
        val cv = holder.itemView
        cv.findViewById<TextView>(R.id.tv_stock_name).text = item.name
        // The displayed id comes from Category.extractStockId, while the navigation below passes
        // the raw code unchanged.
        cv.findViewById<TextView>(R.id.tv_stock_id).text = Category.extractStockId(item.code)
        val linearLayoutManager = LinearLayoutManager(cv.context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        cv.findViewById<RecyclerView>(R.id.rv_item_right).layoutManager = linearLayoutManager
        cv.findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)
        val rightTitleDatas = java.util.ArrayList<RightScrollTextInfo>()
        // Order matters: the nested adapter titles each cell by its position, so the first value
        // pairs with the first header and the seventh with the seventh.
        rightTitleDatas.add(RightScrollTextInfo(FormatUtil.unitTool(item.tradeVal.toFloat(),"")))
        rightTitleDatas.add(RightScrollTextInfo(FormatUtil.unitTool(item.finVal.toFloat(),"")))
        rightTitleDatas.add(RightScrollTextInfo(FormatUtil.unitTool(item.finBuyVal.toFloat(),"")))
        rightTitleDatas.add(RightScrollTextInfo(FormatUtil.unitTool(item.finRefundVal.toFloat(),"")))
        rightTitleDatas.add(RightScrollTextInfo(FormatUtil.unitTool(item.secVal.toFloat(),"")))
        rightTitleDatas.add(RightScrollTextInfo(FormatUtil.unitTool(item.secSellVol.toFloat(),"")))
        rightTitleDatas.add(RightScrollTextInfo(FormatUtil.unitTool(item.secRefundVol.toFloat(),"")))
        val adapter = GGSJRightScrollAdapter()
        cv.findViewById<RecyclerView>(R.id.rv_item_right).adapter = adapter
        adapter.setList(rightTitleDatas)
        initRecyclerView(cv.findViewById<RecyclerView>(R.id.rv_item_right))
        cv.findViewById<ConstraintLayout>(R.id.cl_content).setOnClickListener {
            ARouter.getInstance().build("/stock/ggrzrq_detail").withString("name",item.name).withString("code",item.code).navigation()
        }
        // The nested RecyclerView takes taps on its cells, so its own item click listener repeats
        // the row's navigation, which keeps the whole row tappable.
        adapter.setOnItemClickListener { _, _, _ ->
            ARouter.getInstance().build("/stock/ggrzrq_detail").withString("name",item.name).withString("code",item.code).navigation()
        }
    }
}
