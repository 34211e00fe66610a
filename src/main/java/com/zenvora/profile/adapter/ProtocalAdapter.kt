/*
 * Lists protocol items by name; tapping a row navigates through ARouter to "/me/protocal", passing
 * item.convertSimpleProtocal() as the serializable "protocal" extra.
 */
package com.zenvora.profile.adapter

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.http.bean.Protocal
import com.zenvora.profile.R
import kotlinx.android.synthetic.main.item_protocal_view.view.*

class ProtocalAdapter: BaseQuickAdapter<Protocal, BaseViewHolder>(R.layout.item_protocal_view) {

    override fun convert(holder: BaseViewHolder, item: Protocal) {
        holder.itemView.apply {
            tv_protocal.text = item.name
            // The listener is set on each bind, so a recycled row opens the item it currently
            // shows.
            setOnClickListener {
                ARouter.getInstance()
                    .build("/me/protocal")
                    .withSerializable("protocal", item.convertSimpleProtocal())
                    .navigation()
            }
        }
    }
}
