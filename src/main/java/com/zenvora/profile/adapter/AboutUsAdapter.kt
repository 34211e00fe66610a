/*
 * Binds each string in the list, one paragraph of the about-us text, into its item's tv_content
 * view.
 */
package com.zenvora.profile.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.profile.R

/**
 * 关于我们：每一项是一段介绍文字
 */
class AboutUsAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_about_us) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_content, item)
    }
}
