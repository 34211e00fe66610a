/*
 * Shows tracking-analysis items in two layouts chosen by view type. Each item is cast to KitInfo,
 * and its body fields fill the tag, title, summary, time and up to two sub-tags. Tapping a row
 * routes to the article detail with the body id. The coverless layout also shows the first PDF
 * attachment when one exists, and tapping it routes to the PDF viewer. The private helpers each
 * set one view, and convert calls them for whichever layout the holder uses.
 */
package com.zenvora.vip.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.getNewsTime
import com.zenvora.base.widget.KitSubTitleView
import com.zenvora.http.bean.KitInfo
import com.zenvora.http.bean.PdfInfo
import com.zenvora.vip.R

/**
 * 跟踪解析 列表页面
 */
class TraceAnalysisAdapter(data: ArrayList<MultiItemEntity>? = null) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * The itemType of each item selects one of these two layouts.
     */
    companion object {
        //有封面
        const val TYPE_TEXT_HTML = 0

        //无封面
        const val TYPE_OTHER = 1
    }

    /**
     * Registers the layout used for each view type; convert then branches on the same constants.
     */
    init {
        addItemType(TYPE_TEXT_HTML, R.layout.item_trace_analysis_html)
        addItemType(TYPE_OTHER, R.layout.item_trace_analysis_other)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        val context = context
        // Every item must be a KitInfo; any other MultiItemEntity makes this cast throw
        // ClassCastException.
        item as KitInfo
        val body = item.body
        val attrs = body?.attrs
        // The first tag, or an empty string when the body, its tags or the first entry is missing.
        // An empty tag falls to the default background in setTagView.
        val tag = body?.tags?.getOrNull(0) ?: ""
        val itemView = holder.itemView

        // Passes body?.id, which is null when the item has no body.
        itemView.setOnClickListener {
            ARouter.getInstance().build("/bbx/article-detail").withString("id",body?.id)
                .navigation()
        }

        // The html layout fills its summary from body.summary and shows the poster as a cover. The
        // other layout fills its summary from body.content and has no cover.
        when (holder.itemViewType) {
            TYPE_TEXT_HTML -> {
                itemView.findViewById<ImageView>(R.id.iv_cover_html).apply {
                    setImageUrl(attrs?.poster)
                }
                itemView.findViewById<TextView>(R.id.tv_tag_html).apply {
                    setTagView(this, tag)
                }
                itemView.findViewById<TextView>(R.id.tv_title_html).apply {
                    setTitleView(this, body?.title)
                }
                itemView.findViewById<TextView>(R.id.tv_summary_html).apply {
                    setSummaryView(this, body?.summary)
                }
                itemView.findViewById<TextView>(R.id.tv_time_html).apply {
                    setTimeView(this, item.publishTime)
                }
                itemView.findViewById<LinearLayout>(R.id.ll_sub_tag_html).apply {
                    setSubTag(this, attrs?.tagGroup,context)
                }
            }
            TYPE_OTHER -> {
                itemView.findViewById<TextView>(R.id.tv_tag_other).apply {
                    setTagView(this, tag)
                }
                itemView.findViewById<TextView>(R.id.tv_title_other).apply {
                    setTitleView(this, body?.title)
                }
                itemView.findViewById<TextView>(R.id.tv_summary_other).apply {
                    setSummaryView(this, body?.content)
                }
                itemView.findViewById<TextView>(R.id.tv_time_other).apply {
                    setTimeView(this, item.publishTime)
                }
                itemView.findViewById<LinearLayout>(R.id.ll_sub_tag_other).apply {
                    setSubTag(this, attrs?.tagGroup,context)
                }
                // Elvis binds tighter than ">", so this reads (size ?: 0) > 0. The PDF row is
                // therefore shown only when at least one attachment exists, and only the first
                // attachment is used.
                if (attrs?.accessorys?.size?:0>0){
                    itemView.findViewById<TextView>(R.id.tv_pdf_other).apply {
                        show()
                        setPdf(this,attrs?.accessorys?.get(0))
                    }
                    itemView.findViewById<TextView>(R.id.tv_pdf_other).setOnClickListener {
                        ARouter.getInstance().build("/app/pdf")
                            .withString("url",attrs?.accessorys?.get(0)?.url)
                            .withString("title",attrs?.accessorys?.get(0)?.name)
                            .navigation()
                    }
                }else{
                    // Hidden on this branch so a recycled holder does not keep an earlier item's
                    // attachment.
                    itemView.findViewById<TextView>(R.id.tv_pdf_other).gone()
                }
            }
        }
    }


    /**
     * Matches the whole tag string exactly. The three named tags get bg_kit_tag1, bg_kit_tag2 and
     * bg_kit_tag4; any other tag, including an empty one, gets bg_kit_tag3.
     */
    private fun setTagView(tagView: TextView, tag: String) {
        tagView.text = tag
        when (tag) {
            "股市周刊" -> {
                tagView.setBackgroundResource(R.drawable.bg_kit_tag1)
            }
            "专题报告" -> {
                tagView.setBackgroundResource(R.drawable.bg_kit_tag2)

            }
            "行业报告" -> {
                tagView.setBackgroundResource(R.drawable.bg_kit_tag4)
            }
            else -> {
                tagView.setBackgroundResource(R.drawable.bg_kit_tag3)
            }
        }
    }

    private fun setTitleView(titleView: TextView, title: String?) {
        titleView.text = title
    }

    private fun setSummaryView(sumText: TextView, sum: String?) {
        sumText.text = sum
    }

    /**
     * getNewsTime turns the Long publish time into the displayed text.
     */
    private fun setTimeView(timeText: TextView, publishTime: Long) {
        timeText.text = publishTime.getNewsTime()
    }

    /**
     * Clears old children first so a recycled container does not pile up sub-tags. Only indices 0
     * and 1 are added, so at most two sub-tags appear, and each is cut to its first five chars.
     * For example, a seven-char tag shows only its first five.
     */
    private fun setSubTag(subLL: LinearLayout, tagGroup: ArrayList<String>?, context: Context) {
        subLL.removeAllViews()
        tagGroup?.forEachIndexed { index, string ->
          //添加子标签.
            if (index in 0..1){
                val subTagView=KitSubTitleView(context)
                var text=string
                if (string.length>5){
                    text=string.substring(0,5)
                }
                subTagView.setTitle2Text(text)
                subLL.addView(subTagView)
            }

        }

    }


    /**
     * Shows the attachment name; a null info leaves the text null.
     */
    private fun setPdf(pdfText: TextView, info: PdfInfo?) {
        pdfText.text = info?.name
    }


}
