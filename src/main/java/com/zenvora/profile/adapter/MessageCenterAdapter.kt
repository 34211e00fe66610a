/*
 * Binds Message entries into a message list with two layouts chosen by contentType: plain text,
 * optionally with an image, and link cards whose tap goes through goSchemeFilter. A date header
 * appears above a message when its formatted day differs from the previous item's. isSystemMsg
 * switches plain-text rows between full read-only text and a three-line preview that opens the
 * detail screen.
 */
package com.zenvora.profile.adapter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.FormatUtil
import com.zenvora.common.goSchemeFilter
import com.zenvora.common.watchBigImage
import com.zenvora.http.bean.Message
import com.zenvora.profile.R

class MessageCenterAdapter : BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_message_view) {

    /**
     * Set before binding; it is read on every bind and affects only text/plain rows.
     */
    var isSystemMsg = false

    override fun convert(holder: BaseViewHolder, item: Message) {
        holder.itemView.run {
            item.content?.startsWith("qmx")
            val startTime = FormatUtil.time2Str(item.createTime ?: 0, "yyyy-MM-dd")
            // the date header is shown only when the day differs from the previous item
            if (holder.bindingAdapterPosition == 0) {
                findViewById<ShapeButton>(R.id.btn_time).show()
            } else {
                // Both dates are formatted to day precision before comparing, so two messages an
                // hour apart on the same day share one header, while the first item always shows
                // one.
                val lastTime = FormatUtil.time2Str(getItem(holder.bindingAdapterPosition - 1).createTime ?: 0, "yyyy-MM-dd")
                findViewById<ShapeButton>(R.id.btn_time).showElseGone { lastTime != startTime }
            }
            findViewById<ShapeButton>(R.id.btn_time).text = startTime
            // Any other contentType matches neither branch and leaves visibility and click
            // handling as the holder last had them.
            when (item.contentType) {
                "text/plain" -> {
                    findViewById<LinearLayout>(R.id.ll_artical).gone()
                    findViewById<TextView>(R.id.tv_title).gone()
                    findViewById<ImageFilterView>(R.id.iv_img).goneElseShow { item.data?.image.isNullOrEmpty() }
                    findViewById<TextView>(R.id.tv_content).show()
                    // Turns literal backslash-n sequences in the content into real line breaks.
                    findViewById<TextView>(R.id.tv_content).text = item.content?.replace("\\n","\n")
                    findViewById<TextView>(R.id.tv_content).maxLines = if (isSystemMsg) Int.MAX_VALUE else 3
                    findViewById<TextView>(R.id.tv_detail).goneElseShow { isSystemMsg }
                    if (!isSystemMsg) {
                        setOnClickListener {
                            ARouter.getInstance().build("/me/message-detail").withString("id", item.id).navigation()
                        }
                    } else {
                        // Clearing the listener matters because a recycled holder may still carry
                        // one from an earlier non-system bind.
                        setOnClickListener(null)
                    }
                }
                "text/url" -> {
                    findViewById<ImageFilterView>(R.id.iv_img).gone()
                    findViewById<TextView>(R.id.tv_detail).show()
                    findViewById<TextView>(R.id.tv_title).goneElseShow { item.title.isNullOrEmpty() }
                    findViewById<TextView>(R.id.tv_content).maxLines = 3
                    findViewById<TextView>(R.id.tv_content).text = item.data?.summary
                    setOnClickListener {
                        goSchemeFilter(item.content)
                    }
                }
            }
            // Title, time and image are set for every type after the branch; their visibility was
            // already decided above.
            findViewById<TextView>(R.id.tv_title).text = item.title
            findViewById<TextView>(R.id.tv_time).text = FormatUtil.time2Str(item.createTime
                ?: 0, "HH:mm:ss")
            findViewById<ImageFilterView>(R.id.iv_img).setImageUrl(item.data?.image)
            findViewById<ImageFilterView>(R.id.iv_img).setOnClickListener {
                it.watchBigImage(item.data?.image)
            }
        }
    }
}
