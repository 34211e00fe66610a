/*
 * Binds KitInfo rows from item.body, filling the poster, title and summary. A tap routes through
 * ARouter to the article detail path, passing the body id with type 0. When body is null the texts
 * are set to null and the id extra is null.
 */
package com.zenvora.qmx.home.adapter

import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.http.bean.KitInfo
import com.zenvora.qmx.home.R

class GettingStartedAdapter :
    BaseQuickAdapter<KitInfo, BaseViewHolder>(R.layout.item_getting_started) {
    override fun convert(holder: BaseViewHolder, item: KitInfo) {
        with(holder.itemView){
            // The listener is set on the whole row and replaced on each bind, so it always uses
            // the current item.
            setOnClickListener {
                ARouter.getInstance()
                    .build("/vip/article_detail")
                    .withString("id", item.body?.id)
                    .withInt("type", 0)
                    .navigation()
            }
            findViewById<ImageFilterView>(R.id.iv_cover).setImageUrl(item.body?.attrs?.poster)
            findViewById<TextView>(R.id.tv_title).text = item.body?.title
            findViewById<TextView>(R.id.tv_content).text = item.body?.summary
        }
    }
}
