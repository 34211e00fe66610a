/*
 * Binds KitInfo entries into a list whose rows use one of two layouts, picked by each item's view
 * type through the layouts registered in init. For each row, convert casts the item to KitInfo,
 * wires a tap that routes to the article-detail page with the body id, and then fills the row
 * through the private helpers using view ids for that layout. The second layout shows the body
 * content instead of the summary and adds a PDF link for the first attachment. Each helper
 * overwrites or clears its view, so a recycled row never keeps values from an earlier item.
 */
package com.zenvora.qmx.bbx.adapter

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
import com.zenvora.qmx.bbx.R

/**
 * Every item in data must be a KitInfo, because convert casts to it; the item's itemType decides
 * which registered layout the row gets.
 */
class KitTabAdapter(data: ArrayList<MultiItemEntity>? = null) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * View type values; the itemType reported by each KitInfo has to equal one of these to get a
     * layout registered in init.
     */
    companion object {
        const val TYPE_TEXT_HTML = 0
        const val TYPE_OTHER = 1
    }

    /**
     * Registers the type-to-layout mapping that the base adapter uses when it creates each holder.
     */
    init {
        addItemType(TYPE_TEXT_HTML, R.layout.item_kit_tab_html)
        addItemType(TYPE_OTHER, R.layout.item_kit_tab_other)
    }


    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        // Reads the adapter's context once so that setSubTag can build its child views with it.
        val context = context
        // The cast throws ClassCastException for any item that is not a KitInfo.
        val data = item as KitInfo
        val newsInfo = data.body
        val newsInfoAttr = newsInfo?.attrs
        // 设置点击事件
        holder.itemView.setOnClickListener {
            // The listener is set again on each bind, so a recycled row opens the current item; if
            // body is null, the id extra is null.
            ARouter.getInstance()
                .build("/bbx/article-detail")
                .withString("id", newsInfo?.id)
                .navigation()
        }
        // A view type other than the two constants binds only the tap listener above.
        when (holder.itemViewType) {
            TYPE_TEXT_HTML -> {
                // 设置封面
                holder.itemView.findViewById<ImageView>(R.id.iv_cover_html)
                    .setImageUrl(newsInfoAttr?.poster)
                // 设置标题
                setTitle(
                    holder.itemView.findViewById<TextView>(R.id.tv_title_html),
                    newsInfo?.title
                )
                // 设置tag
                setTag(
                    holder.itemView.findViewById<TextView>(R.id.tv_tag_html),
                    holder.itemView.findViewById<ImageView>(R.id.iv_tag_html),
                    newsInfoAttr?.columnClassification
                )
                // 设置摘要
                setSummary(
                    holder.itemView.findViewById<TextView>(R.id.tv_summary_html),
                    newsInfo?.summary
                )
                // 设置精选
                setRecommendShowHide(
                    holder.itemView.findViewById<ImageView>(R.id.iv_recommend_html),
                    data.priority
                )
                // 时间
                setTime(
                    holder.itemView.findViewById<TextView>(R.id.tv_time_html),
                    data.publishTime
                )
                // 标签组
                // 设置次级标签
                setSubTag(
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_sub_tag_html),
                    newsInfoAttr?.tagGroup, context
                )

            }
            TYPE_OTHER -> {
                // 设置标题
                setTitle(
                    holder.itemView.findViewById<TextView>(R.id.tv_title_other),
                    newsInfo?.title
                )
                // 设置标签
                // 设置tag
                setTag(
                    holder.itemView.findViewById<TextView>(R.id.tv_tag_other),
                    holder.itemView.findViewById<ImageView>(R.id.iv_tag_other),
                    newsInfoAttr?.columnClassification
                )
                // 设置摘要
                setSummary(
                    holder.itemView.findViewById<TextView>(R.id.tv_summary_other),
                    newsInfo?.content
                )
                // 设置精选
                setRecommendShowHide(
                    holder.itemView.findViewById<ImageView>(R.id.iv_recommend_other),
                    data.priority
                )
                // 时间
                setTime(
                    holder.itemView.findViewById<TextView>(R.id.tv_time_other),
                    data.publishTime
                )
                // 标签组
                // 设置次级标签
                setSubTag(
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_sub_tag_other),
                    newsInfoAttr?.tagGroup, context
                )
                // 设置PDF链接
                // 判断是否有PDF
                val pdfLength = newsInfoAttr?.accessorys?.size ?: 0
                // Only the first attachment is used: with three attachments, the row shows the
                // first one's name and opens the first one's url; with none or a null list, the
                // link is hidden.
                if (pdfLength > 0) {
                    // 显示PDF
                    holder.itemView.findViewById<TextView>(R.id.tv_pdf_other).show()

                    // Runs after show() so the link is visible once its text is set.
                    setPdf(
                        holder.itemView.findViewById<TextView>(R.id.tv_pdf_other),
                        newsInfoAttr?.accessorys?.get(0)
                    )
                    // The listener reads newsInfoAttr from this bind, so the route gets the url
                    // and name of the first attachment of the item now in the row.
                    holder.itemView.findViewById<TextView>(R.id.tv_pdf_other)
                        .setOnClickListener {
                            // 跳转到pdf页面
                            ARouter.getInstance()
                                .build("/app/pdf")
                                .withString("url", newsInfoAttr?.accessorys?.get(0)?.url)
                                .withString("title", newsInfoAttr?.accessorys?.get(0)?.name)
                                .navigation()
                        }

                } else {
                    // 不显示PDF
                    holder.itemView.findViewById<TextView>(R.id.tv_pdf_other).gone()
                }

            }
        }
    }


    /**
     * 设置标题
     */
    private fun setTitle(titleView: TextView, title: String?) {
        titleView.text = title
    }

    /**
     * 设置标签
     */
    private fun setTag(tagText: TextView, tagImage: ImageView, tag: String?) {
        // The text is set for any value, and a null tag leaves the label empty.
        tagText.text = tag
        // Tags are matched by exact text. Any other tag, including null, clears the background and
        // icon.
        when (tag) {
            "股市周刊" -> {
                tagText.setBackgroundResource(R.drawable.bg_kit_tag1)
                tagImage.setImageResource(R.drawable.ic_kit_tag1)
            }
            "专题报告" -> {
                tagText.setBackgroundResource(R.drawable.bg_kit_tag2)
                tagImage.setImageResource(R.drawable.ic_kit_tag2)
            }
            "政策解读" -> {
                tagText.setBackgroundResource(R.drawable.bg_kit_tag3)
                tagImage.setImageResource(R.drawable.ic_kit_tag3)
            }
            "行业报告" -> {
                tagText.setBackgroundResource(R.drawable.bg_kit_tag4)
                tagImage.setImageResource(R.drawable.ic_kit_tag4)
            }
            else -> {
                tagText.setBackgroundResource(0)
                tagImage.setImageDrawable(null)
            }
        }

    }

    /**
     * 设置摘要
     */
    private fun setSummary(sumText: TextView, sum: String?) {
        sumText.text = sum
    }

    /**
     * 是否精选
     */
    private fun setRecommendShowHide(recommendImage: ImageView, priority: String?) {
        // Priority is compared as a string, so only "1" shows the badge; "2", "01" and null all
        // hide it.
        if (priority == "1") {
            recommendImage.show()
        } else {
            recommendImage.gone()
        }
    }

    /**
     * 设置时间
     */
    private fun setTime(timeText: TextView, publishTime: Long) {
        // The epoch value is turned into display text by the getNewsTime extension on Long.
        timeText.text = publishTime.getNewsTime()
    }

    /**
     * 子标签
     */
    private fun setSubTag(subLL: LinearLayout, tagGroup: ArrayList<String>?, context: Context) {
        // 移除源view
        subLL.removeAllViews()

        // At most the first two tags get views: for five tags, indexes 0 and 1 are added and the
        // rest are skipped. The removeAllViews call above keeps tags from a recycled row from
        // piling up.
        tagGroup?.forEachIndexed { index, s ->
            if (index < 2) {
                // A new child view is built on each bind instead of reusing the removed ones.
                val subTagView = KitSubTitleView(context)
                subTagView.setTitle1Text(s)
                subLL.addView(subTagView)
            }
        }
    }

    /**
     * 设置PDF
     */
    private fun setPdf(pdfText: TextView, info: PdfInfo?) {
        // A null attachment leaves the link text empty.
        pdfText.text = info?.name
    }
}
