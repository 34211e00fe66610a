/*
 * Draws one cell of a record row's horizontal list. Each cell takes its tab name from
 * StockPositionRecordActivity.topTabName at the same position. The two time tabs get a text cell
 * in the item's colour, and every other tab gets a look-over layout. Taps on the two report tabs
 * open the /app/pdf route with the cell content as url. The context must be
 * StockPositionRecordActivity, or the cast fails.
 */
package com.zenvora.vip.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.vip.R
import com.zenvora.vip.activity.StockPositionRecordActivity

class RecordRightScrollAdapter : BaseFormTopTitleAdapter<RightScrollTextInfo, BaseViewHolder> (
    R.layout.item_stock_record_top_title){
    override fun convert(holder: BaseViewHolder, item: RightScrollTextInfo) {
        val activity = (context as StockPositionRecordActivity)
        with(holder.itemView){
            // The container is emptied on each bind before the base-class helpers fill it again.
            findViewById<LinearLayout>(R.id.ll_list_top_title).removeAllViews()
            val iv = findViewById<ImageView>(R.id.iv_up_down)
            iv.hide()

            val content = item.content
            // topTabName must have an entry for every cell position, or this index fails.
            val tabName = activity.topTabName[holder.layoutPosition]
            // A colour of 0 counts as unset and falls back to dark gray.
            val textColor = if (item.color == 0) Color.parseColor("#323232") else item.color
            if (tabName == "调入时间" || tabName == "调出时间"){
                setTextProperty(content, tabName, findViewById(R.id.ll_list_top_title),
                    textColor, 13f, 25f, 36f, true)

            }else{
                setLookOverLayout(tabName, findViewById(R.id.ll_list_top_title),14f, 36f)
            }

            findViewById<LinearLayout>(R.id.ll_list_top_title).setOnClickListener {
                // Only the two report tab names open a page; a tap on any other cell does nothing.
                when (tabName) {
                    "调入分析报告" -> {
                        ARouter.getInstance()
                            .build("/app/pdf")
                            .withString("url", content)
                            .withString("title", "调入报告")
                            .navigation()
                    }

                    "调出分析报告" -> {
                        ARouter.getInstance()
                            .build("/app/pdf")
                            .withString("url", content)
                            .withString("title", "调出报告")
                            .navigation()
                    }
                }
            }
        }
    }
}
