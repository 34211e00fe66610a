/*
 * Binds the top row of tool shortcuts, each exactly one fifth of the screen width with no outer
 * margin. Each cell shows an icon and name and opens the tool's detail by key on tap.
 */
package com.zenvora.qmx.home.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.IndexToolDetail
import com.zenvora.qmx.home.R

class TopShortCutAdapter : BaseQuickAdapter<IndexToolDetail?, BaseViewHolder>(R.layout.item_top_short_cut_view) {
    /**
     * Integer division drops the remainder: a 1080 px screen gives 216 px cells, and a 1082 px
     * screen also gives 216, leaving 2 px unused.
     */
    private var itemWidth = (ScreenUtils.getScreenWidth() / 5)
    override fun convert(holder: BaseViewHolder, item: IndexToolDetail?) {
        val itemView = holder.itemView
        // Plain ViewGroup.LayoutParams with wrap-content height are assigned to the root on each
        // bind, and only their width is changed.
        val flParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        flParams.width = itemWidth
        itemView.findViewById<ConstraintLayout>(R.id.root_view).layoutParams = flParams
        // A null item gets its width set and its content and click listener cleared.
        item?.let {
            itemView.findViewById<ImageFilterView>(R.id.iv_icon).setImageUrl(it.iconUrl)
            itemView.findViewById<TextView>(R.id.tv_index_name).text = it.name
            // The listener captures the item bound at that moment, so a tap opens the tool last
            // bound to this view.
            itemView.setOnClickListener { _ ->
                ToolsPermissionHelper.gotoToolDetail(it.key)
            }
        } ?: run {
            itemView.findViewById<ImageFilterView>(R.id.iv_icon).setImageDrawable(null)
            itemView.findViewById<TextView>(R.id.tv_index_name).text = null
            itemView.setOnClickListener(null)
        }

    }

}
