/*
 * Lists stock search results with an action button whose label and click behaviour depend on the
 * adapter's type string. Each click wraps the item in a Category named after it. Most types show
 * the permission helper's diagnose dialog first and navigate in its callback, while ZLQJ records
 * the stock and opens the detail route at once. convert reads type for the label, and each click
 * reads its value at click time.
 */
package com.zenvora.qmx.quote.adapter

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.SearchStock
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_search_result_diagnose_view.view.*

class SearchResultDiagnoseAdapter :
    BaseQuickAdapter<SearchStock, BaseViewHolder>(R.layout.item_search_result_diagnose_view) {
    // Left empty, no label is set and clicks do nothing, since neither when has an else branch.
    var type = ""
        set(value) {
            field = value
        }

    override fun convert(holder: BaseViewHolder, item: SearchStock) {
        holder.itemView.apply {
            tv_name.text = item.name
            tv_code.text = item.code
            // Only four types set a label; for ZSZF, ZLCM or any other value the button text is
            // left as it already is.
            when (type) {
                "JJZF" -> btn_diagnose.text = "诊断"
                "LDZF" -> btn_diagnose.text = "诊断"
                "ZLLD" -> btn_diagnose.text = "诊断"
                "ZLQJ" -> btn_diagnose.text = "查询"
            }
            // the button is only shown for stock type 0
            btn_diagnose.showElseGone { item.stockType == 0 }
            // The clicked view is the button itself, so the ZLCM branch calling gotoQuoteDetail on
            // btn_diagnose acts on the same view as the branches that use view.
            btn_diagnose.setOnClickListener { view ->
                val category = Category(item.getID())
                category.name = item.name
                when (type) {
                    "JJZF" -> ToolsPermissionHelper.showDiagnoseStockDialog("JJZF", category) {
                        // The type string is passed as the last argument, so the detail screen
                        // receives the same type that chose this branch.
                        view.gotoQuoteDetail(
                            item.getID(),
                            item.name ?: "",
                            item.stockType,
                            "JJZF"
                        )
                    }

                    "LDZF" -> ToolsPermissionHelper.showDiagnoseStockDialog("LDZF", category) {
                        view.gotoQuoteDetail(
                            item.getID(),
                            item.name ?: "",
                            item.stockType,
                            "LDZF"
                        )
                    }

                    "ZSZF" -> ToolsPermissionHelper.showDiagnoseStockDialog("ZSZF", category) {
                        view.gotoQuoteDetail(
                            item.getID(),
                            item.name ?: "",
                            item.stockType,
                            "ZSZF"
                        )
                    }


                    "ZLCM" -> ToolsPermissionHelper.showDiagnoseStockDialog("ZLCM", category) {
                        btn_diagnose.gotoQuoteDetail(
                            item.getID(),
                            item.name ?: "",
                            item.stockType,
                            "ZLCM"
                        )
                    }


                    "ZLLD" -> ToolsPermissionHelper.showDiagnoseStockDialog("ZLLD", category) {
                        // ZLLD opens the f10-detail route with the stock id and name instead of
                        // the quote detail.
                        ARouter.getInstance().build("/stock/f10-detail")
                            .withString("stockId", item.getID())
                            .withString("stockName", item.name)
                            .navigation()
                    }

                    "ZLQJ" -> {
                        // No dialog here: the stock record is reported first, then the detail
                        // route opens with type ZLCM and action ZLQJ.
                        ToolsPermissionHelper.reportStockRecord("ZLQJ", category)
                        ARouter.getInstance().build("/stock/detail")
                            .withString("stockId", item.getID())
                            .withString("stockName", item.name)
                            .withString("type", "ZLCM")
                            .withString("action", "ZLQJ")
                            .navigation()
                    }
                }
            }
        }
    }
}
