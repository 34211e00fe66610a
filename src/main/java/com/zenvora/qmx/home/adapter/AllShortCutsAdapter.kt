package com.zenvora.qmx.home.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allen.library.shape.ShapeTextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.IndexTool
import com.zenvora.http.bean.IndexToolDetail
import com.zenvora.http.bean.ShortCutHeader
import com.zenvora.http.bean.ShortCutSection
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.widget.VipToolsView

/**
 * All shortcuts grouped by section: a header row per group, then one cell per tool. A content row
 * without a tool (obj null) is the VIP placeholder, which spans the whole row and lists every tool
 * of the sections passed to setIndexTool.
 */
class AllShortCutsAdapter :
    BaseSectionQuickAdapter<ShortCutSection, BaseViewHolder>(R.layout.item_all_short_cut_header, null) {

    private var vipSections: List<IndexTool>? = null

    init {
        setNormalLayout(R.layout.item_all_short_cut_view)
        // The VIP placeholder takes the full row; headers already do.
        setGridSpanSizeLookup { gridLayoutManager, _, position ->
            val item = data.getOrNull(position - headerLayoutCount)
            if (item != null && !item.isHeader && item.obj == null) gridLayoutManager.spanCount else 1
        }
    }

    fun setIndexTool(sections: List<IndexTool>?) {
        vipSections = sections
    }

    override fun convertHeader(helper: BaseViewHolder, item: ShortCutSection) {
        helper.itemView.findViewById<TextView>(R.id.tv_header).text = (item.obj as? ShortCutHeader)?.name
    }

    override fun convert(holder: BaseViewHolder, item: ShortCutSection) {
        val itemView = holder.itemView
        val toolCell = itemView.findViewById<ConstraintLayout>(R.id.cl_tool)
        val vipContainer = itemView.findViewById<LinearLayout>(R.id.ll_vip_tools)
        val tool = item.obj as? IndexToolDetail
        if (tool == null) {
            toolCell.gone()
            vipContainer.show()
            // Rebuilt on every bind so a recycled row never keeps tools of an earlier list.
            vipContainer.removeAllViews()
            vipSections?.forEach { section ->
                section.items?.forEach { detail ->
                    vipContainer.addView(VipToolsView(context).apply {
                        setData(detail)
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    })
                }
            }
            itemView.setOnClickListener(null)
            return
        }
        vipContainer.gone()
        toolCell.show()
        itemView.findViewById<ImageView>(R.id.iv_icon).setImageUrl(tool.iconUrl)
        itemView.findViewById<TextView>(R.id.tv_index_name).text = tool.name
        // Like the home shortcuts, the tag hides once the user owns the tool.
        itemView.findViewById<ShapeTextView>(R.id.tv_tag).goneElseShow {
            ToolsPermissionHelper.userHasTools(tool.key)
        }
        itemView.setOnClickListener {
            ToolsPermissionHelper.gotoToolDetail(tool.key)
        }
    }
}
