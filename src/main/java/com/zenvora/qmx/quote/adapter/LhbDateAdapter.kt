/*
 * Shows trade dates as fixed-width grid tiles and moves a single highlight between them on click.
 * The selection is held in each LhbDate's isCheck flag and mirrored by lastClickPosition, which
 * every full bind refreshes. A click flips the flags and calls the registered listener with the
 * new position. It then rebinds both tiles through the payload path, which only restyles them.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.allen.library.helper.ShapeBuilder
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.design.ColorService
import com.zenvora.http.bean.LhbDate
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_lhb_date_view.view.*

class LhbDateAdapter :
    BaseQuickAdapter<LhbDate, BaseViewHolder>(R.layout.item_lhb_date_view) {

    private var listener: (Int) -> Unit = { }
    // Two columns sit between three 12dp gaps. If 12dp is 36px on a 1080px-wide screen, each tile
    // is (1080 - 108) / 2 = 486px.
    private val itemWidth by lazy {
        (ScreenUtils.getScreenWidth() - 3 * 12.dp.toInt()) / 2
    }
    private val redBuild by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(4f)
            .setShapeSolidColor(ColorService.profitColor)
    }
    private val grayBuild by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(4f)
            .setShapeSolidColor(getColors(context, R.color.ds_bg_gray))

    }
    private val gray by lazy {
        Color.parseColor("#707070")
    }

    private var lastClickPosition = -1

    override fun convert(holder: BaseViewHolder, item: LhbDate) {

        with(holder.itemView) {

            (cl_root.layoutParams as GridLayoutManager.LayoutParams).let {
                it.width = itemWidth
                cl_root.layoutParams = it
            }

            tv_date.text = item.tradeDate.time2YearMonth()
            iv_tag.showElseGone { item.upListType == 3 }
            if (item.isCheck) {
                lastClickPosition = holder.bindingAdapterPosition
            }
            isCheck(cl_root, item.isCheck)

            cl_root.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos == lastClickPosition) {
                    return@setOnClickListener
                }
                // The flags change before the notify calls so that the rebinds read the new state.
                // lastClickPosition moves only after the old position has been notified, because
                // that old index is still needed for the second notify.
                item.isCheck = true
                getItem(lastClickPosition).isCheck = false
                listener(pos)
                // payload 100 triggers a partial rebind of the check state only
                notifyItemChanged(pos, 100)
                notifyItemChanged(lastClickPosition, 100)
                lastClickPosition = pos
            }


        }
    }

    override fun convert(holder: BaseViewHolder, item: LhbDate, payloads: List<Any>) {
        // The payload values are never inspected. Each payload just reapplies the check style from
        // item.isCheck, so the text, tag and click handler from the last full bind stay in place.
        payloads.forEach { _ ->
            with(holder.itemView) {
                isCheck(cl_root, item.isCheck)
            }
        }
    }

    private fun isCheck(view: View, isCheck: Boolean) {
        if (isCheck) {
            redBuild.into(view.cl_root)
            view.tv_date.setTextColor(Color.WHITE)
        } else {
            grayBuild.into(view.cl_root)
            view.tv_date.setTextColor(gray)
        }
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

}
