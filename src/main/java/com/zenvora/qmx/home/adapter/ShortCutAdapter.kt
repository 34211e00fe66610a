/*
 * Binds shortcut tool cells, each a fifth of the screen width less 12 dp on each side. Each cell
 * shows the tool's icon and name and a tag whose visibility depends on whether the user has the
 * tool. A click opens the tool's detail by key.
 */
package com.zenvora.qmx.home.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allen.library.shape.ShapeTextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.IndexToolDetail
import com.zenvora.qmx.home.R

class ShortCutAdapter : BaseQuickAdapter<IndexToolDetail?, BaseViewHolder>(R.layout.item_short_cut_view) {
    private var itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(12f) * 2) / 5
    override fun convert(holder: BaseViewHolder, item: IndexToolDetail?) {
        val itemView = holder.itemView
        // A fresh FrameLayout.LayoutParams replaces the content view's params on every bind, so
        // only the width is fixed and the height wraps its content.
        val flParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        flParams.width = itemWidth
        itemView.findViewById<ConstraintLayout>(R.id.fl_content).layoutParams = flParams
        // Icon, name, tag and listener are set only for a non-null item.
        item?.let {
            itemView.findViewById<ImageView>(R.id.iv_icon).setImageUrl(it.iconUrl)
            itemView.findViewById<TextView>(R.id.tv_index_name).text = it.name
            itemView.findViewById<ShapeTextView>(R.id.tv_tag).goneElseShow {
                ToolsPermissionHelper.userHasTools(it.key)
            }
            itemView.setOnClickListener { _ ->
                ToolsPermissionHelper.gotoToolDetail(it.key)
            }
        }

    }

}
