/*
 * Binds each history note to a row: the separator and every quoted-reply view are hidden, then the
 * nickname, formatted creation time and body text are filled in. If the note lists stocks, each
 * one becomes a "#name(code)#" tag, and setContent joins those tags in front of the body with one
 * color span on the tags and another on the body. With no stocks, the body is set as plain
 * uncolored text.
 */
package com.zenvora.qmx.home.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.utils.classChatTimeFormat
import com.zenvora.http.bean.HistoryNotesInfo
import com.zenvora.qmx.home.R

class HistoryNotesAdapter: BaseQuickAdapter<HistoryNotesInfo,BaseViewHolder>(R.layout.item_history_notes) {
    override fun convert(holder: BaseViewHolder, item: HistoryNotesInfo) {
        holder.itemView.apply {
            findViewById<View>(R.id.view_split).gone()
            //引用
            findViewById<TextView>(R.id.tv_reply_name).gone()
            findViewById<TextView>(R.id.tv_reply).gone()
            findViewById<TextView>(R.id.tv_reply_time).gone()
            findViewById<TextView>(R.id.tv_reply_content).gone()
            findViewById<ImageFilterView>(R.id.iv_reply_picture).gone()
            findViewById<TextView>(R.id.tv_user_name).text = item.nickname
            findViewById<TextView>(R.id.tv_time).text = classChatTimeFormat(item.createTime)

            // The elvis operator binds tighter than the comparison, so this reads as (size ?: 0) >
            // 0; a null content or null stock list counts as zero and takes the plain-text branch.
            if (item.content?.stocks?.size ?: 0 > 0) {
                val strBuilder = StringBuilder()
                // Tags are appended back to back with no separator, e.g. stocks A/600000 and
                // B/000001 produce "#A(600000)##B(000001)#".
                item.content?.stocks?.forEachIndexed { index, stock ->
                    strBuilder.apply {
                        append("#")
                        append(stock.stockName)
                        append("(")
                        append(stock.stockCode)
                        append(")#")
                    }
                }
                // A null body is passed as an empty string, so setContent colors only the tag
                // prefix.
                findViewById<TextView>(R.id.tv_content).setContent(strBuilder.toString(),item.content?.content ?: "")
            }
            else {
                findViewById<TextView>(R.id.tv_content).text = item.content?.content
            }
        }
    }

    /**
     * Spans are placed by length, e.g. a 10-char prefix and 5-char body give [0,10) in the first
     * color and [10,15) in the second. The body span is only added when both parts are non-empty.
     */
    private fun TextView.setContent(frontStr:String,behindStr:String?){
        val content = SpannableStringBuilder(frontStr + behindStr)
        val frontColor = ForegroundColorSpan(Color.parseColor("#E6353A"))
        val behindColor = ForegroundColorSpan(Color.parseColor("#323232"))

        if (frontStr.isNotEmpty()){
            content.setSpan(frontColor,0,frontStr.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (frontStr.isNotEmpty() && behindStr?.isNotEmpty() == true){
            content.setSpan(behindColor,frontStr.length,frontStr.length+behindStr.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        this.text = content
    }
}
