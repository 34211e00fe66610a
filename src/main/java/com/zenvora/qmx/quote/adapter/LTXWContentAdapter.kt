/*
 * Binds one row of a ranked list. The left title is built from the item's optional tag and its
 * salesName, and the right side is a horizontal RecyclerView of five percentage cells. Each bind
 * creates a new layout manager, cell list and LTXWRightScrollAdapter for that inner list. Tapping
 * the row or any of its cells opens the same detail route, which receives the item's tag and name.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.FormatUtil
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.design.ColorService
import com.zenvora.http.bean.LTXWTop10Info
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_ltxw_content.view.*

class LTXWContentAdapter : BaseFormQuickAdapter<LTXWTop10Info, BaseViewHolder>(
    R.layout.item_ltxw_content
) {

    override fun convert(holder: BaseViewHolder, item: LTXWTop10Info) {

        holder.itemView.apply {
            // The tag view is hidden on every bind, so a recycled holder that showed a tag for an
            // earlier item does not keep it when this item has none.
            tv_ltxw_tag.gone()
            if (item.tag.isNullOrEmpty()) {
                tv_left_title.text = item.salesName
            } else {
                val ss = SpannableStringBuilder()
                ss.append("${item.tag}${item.salesName}")
                // The tag part of the title stays invisible; tv_ltxw_tag shows the tag
                val span = ForegroundColorSpan(Color.TRANSPARENT)
                // The span covers the first tag.length characters. With tag "AB" and name "XYZ",
                // characters 0–1 are drawn transparent but still take up width, so the name starts
                // where it would if the tag were visible. The ?: 0 only satisfies the nullable
                // type, because this branch runs only when the tag is non-empty.
                ss.setSpan(span, 0, item.tag?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                tv_left_title.text = ss
                tv_ltxw_tag.show()
                tv_ltxw_tag.text = item.tag
            }


            val manager = LinearLayoutManager(context)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            rv_item_right.layoutManager = manager
            rv_item_right.setHasFixedSize(true)

            val rightScrollList = arrayListOf<RightScrollTextInfo>()
            // All five cells share the color returned for the positive value 1f, whatever the
            // actual probabilities are.
            val color = ColorService.getProfitOrLossColor(1f)
            rightScrollList.add(
                RightScrollTextInfo(
                    FormatUtil.double2Str(item.increaseProbability1 * 100) + "%",
                    color
                )
            )

            rightScrollList.add(
                RightScrollTextInfo(
                    FormatUtil.double2Str(item.increaseProbability2 * 100) + "%",
                    color
                )
            )

            rightScrollList.add(
                RightScrollTextInfo(
                    FormatUtil.double2Str(item.increaseProbability3 * 100) + "%",
                    color
                )
            )

            rightScrollList.add(
                RightScrollTextInfo(
                    FormatUtil.double2Str(item.increaseProbability5 * 100) + "%",
                    color
                )
            )

            rightScrollList.add(
                RightScrollTextInfo(
                    FormatUtil.double2Str(item.increaseProbability10 * 100) + "%",
                    color
                )
            )

            val adapter = LTXWRightScrollAdapter()
            rv_item_right.adapter = adapter
            adapter.setList(rightScrollList)

            // The inner list goes to the inherited initRecyclerView only after its layout manager,
            // adapter and data are all set.
            initRecyclerView(rv_item_right)

            cl_content.setOnClickListener {
                toLTXWDetail(item)
            }

            // A tap on an inner cell goes to the same detail screen as a tap on the row.
            adapter.setOnItemClickListener { _, _, _ ->
                toLTXWDetail(item)
            }
        }
    }

    // Opens "/stock/ltxw_detail", passing the item's tag and salesName as the "tag" and "name"
    // string extras. The tag may be null here.
    private fun toLTXWDetail(bean: LTXWTop10Info) {
        ARouter.getInstance().build("/stock/ltxw_detail")
            .withString("tag", bean.tag)
            .withString("name", bean.salesName).navigation()
    }

}
