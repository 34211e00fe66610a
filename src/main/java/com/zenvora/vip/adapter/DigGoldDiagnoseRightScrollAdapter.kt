/*
 * Renders the cells of one row's right-hand scroll strip. setTextProperty draws each
 * RightScrollTextInfo in bold under the title at the same position in topTabName, and the sort
 * icon stays hidden.
 */
package com.zenvora.vip.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.vip.R

class DigGoldDiagnoseRightScrollAdapter : BaseFormTopTitleAdapter<RightScrollTextInfo, BaseViewHolder>(R.layout.item_stock_record_top_title) {
    /**
     * The seven titles are indexed by layoutPosition, so the list bound to this adapter may hold
     * at most seven cells.
     */
    private val topTabName: ArrayList<String> by lazy {
        arrayListOf("资金战法", "资金战法J/C点", "信号时间", "持仓私募(家)",
            "高管增持(次)", "龙虎榜上榜(次)", "一致性空间")
    }

    override fun convert(holder: BaseViewHolder, item: RightScrollTextInfo) {
        holder.itemView.apply {

            // Removes any children left from an earlier bind of this recycled view before
            // setTextProperty fills the container again.
            findViewById<LinearLayout>(R.id.ll_list_top_title).removeAllViews()
            val ivUpDown = findViewById<ImageView>(R.id.iv_up_down)
            ivUpDown.hide()
            val tabName = item.content
            val topTitle = topTabName[holder.layoutPosition]
            // A color of 0 means no color was given, and the cell is drawn as #323232.
            val color: Int = if (item.color == 0){
                Color.parseColor("#323232")
            } else{
                item.color
            }
            // 信号时间 gets width 25f and every other title 14f, the same widths
            // DigGoldDiagnoseTopTitleAdapter gives its header cells, so the columns line up.
            if (topTitle == "信号时间") {
                setTextProperty(
                    content = tabName,
                    title = topTitle,
                    parentView = findViewById<LinearLayout>(R.id.ll_list_top_title),
                    color = color,
                    size = 13F,
                    width = 25f,
                    height = 36f,
                    isBold = true
                )
            }else {
                setTextProperty(
                    content = tabName,
                    title = topTitle,
                    parentView = findViewById<LinearLayout>(R.id.ll_list_top_title),
                    color = color,
                    size = 13F,
                    width = 14f,
                    height = 36f,
                    isBold = true
                )
            }


        }
    }
}
