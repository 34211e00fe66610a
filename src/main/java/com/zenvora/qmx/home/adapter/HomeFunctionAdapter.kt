/*
 * Binds grid cells for home shortcut tools, each cell one fifth of the screen wide so five fit per
 * row. A null item is the "more" cell, which opens the shortcuts page. Any other item shows its
 * name, icon and category badge, plus a text tag whose content and visibility combine item.tag
 * with the state from ToolsPermissionHelper. A tap opens the tool detail for keys the helper
 * treats as tools, and otherwise routes to the item's shortcut path with extras.
 */
package com.zenvora.qmx.home.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.blankj.utilcode.util.ScreenUtils
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.IndexToolDetail
import com.zenvora.qmx.home.R

class HomeFunctionAdapter: BaseQuickAdapter<IndexToolDetail?,BaseViewHolder>(R.layout.item_home_function_view) {
    /**
     * Computed once per adapter, e.g. a 1080px-wide screen gives 216px cells.
     */
    private val itemWidth by lazy {
        ScreenUtils.getScreenWidth()/ 5
    }

    override fun convert(holder: BaseViewHolder, item: IndexToolDetail?) {
        holder.itemView.apply {
            // Assumes the cell sits in a GridLayoutManager; any other parent makes this cast
            // throw.
            val cl = findViewById<ConstraintLayout>(R.id.ll_content).layoutParams as GridLayoutManager.LayoutParams
            cl.apply {
                this.width = itemWidth
            }
            // Reassigning the params makes the view request a layout at the new width.
            findViewById<ConstraintLayout>(R.id.ll_content).layoutParams = cl

            if (item == null){
                findViewById<TextView>(R.id.tv_name).text = context.getString(R.string.more)
                findViewById<ImageView>(R.id.iv_head).setImageResource(R.drawable.ic_more)
                // Views are recycled, so each bind sets a new listener that replaces the one from
                // the previous item.
                setOnClickListener {
                    ARouter.getInstance().build("/home/shortcuts").navigation()
                }
            }
            else {
                findViewById<TextView>(R.id.tv_name).text = item.name
                findViewById<ImageView>(R.id.iv_head).setImageUrl(item.iconUrl)
                if (item.category.isNullOrEmpty()){
                    findViewById<ImageView>(R.id.iv_tag).gone()
                }
                else {
                    findViewById<ImageView>(R.id.iv_tag).show()
                    // Any non-empty category other than "private" gets the VIP badge.
                    findViewById<ImageView>(R.id.iv_tag).setImageResource(
                        if(item.category == "private") R.drawable.ic_tag_private else R.drawable.ic_tag_vip
                    )
                }
                //工具标签
                val strTongji = ToolsPermissionHelper.getToolsState(item.key)
                // Visibility uses the helper state first and falls back to item.tag, while the
                // text below prefers item.tag. For example, tag "New" with empty state shows
                // "New".
                val toolsState = strTongji.ifEmpty {
                    item.tag
                }
                findViewById<ShapeTextView>(R.id.tv_tag).text = if (item.tag.isNullOrEmpty()) strTongji else item.tag
                //显示条件还有限制
                findViewById<ShapeTextView>(R.id.tv_tag).showElseGone {
                    // The tag is hidden once the helper reports the tool as opened, even if a tag
                    // string exists.
                    toolsState.isNullOrEmpty()==false&& !ToolsPermissionHelper.toolIsOpened(item.key)
                }
                setOnClickListener {
                    if (ToolsPermissionHelper.isTool(item.key)){
                        ToolsPermissionHelper.gotoToolDetail(item.key)
                    }
                    else if (!item.getShortCutPath().isNullOrEmpty()){
                        // isPcFunction is true only when the key equals "PC". The key is also
                        // passed as toolId, along with the item's action as a serializable extra.
                        ARouter.getInstance().build(item.getShortCutPath()).withBoolean("isPcFunction",item.key=="PC").withString("toolId",item.key).withSerializable("action",item.getAction()).navigation()
                    }
                }
            }
        }
    }
}
