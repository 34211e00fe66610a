/*
 * Renders each ExplainedStockInfo as a row showing a cover image, a type label, a title, the name
 * with a colored change percentage, and a status area. The status picks which one of three views
 * is visible: the replay button, the in-explanation text, or the playback generation notice. A tap
 * on replay passes the row's item to onLookingBackOnClickListener, which the owner of the adapter
 * assigns.
 */
package com.dornevan.live.treasure_chest

import androidx.core.text.buildSpannedString
import com.dornevan.live.R
import com.dornevan.live.databinding.ViewHolderExplainedStockInfoBinding
import com.dornevan.span.SpannableStringUtils
import com.dornevan.tools.dp2px
import com.zenvora.base.BaseViewBindingQuickAdapter
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.utils.GlideUtils
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setGoneOrVisible
import com.zenvora.base.utils.setVisible

/**
 * @description: 已经讲解的个股adapter
 */
class ExplainedStockInfoAdapter(list: List<ExplainedStockInfo> = ArrayList()) :
    BaseViewBindingQuickAdapter<ExplainedStockInfo, ViewHolderExplainedStockInfoBinding>(list) {

    /**
     * The listener is read when the tap happens, so assigning it later still affects rows that are
     * already bound. While it is null, taps on replay do nothing.
     */
    var onLookingBackOnClickListener: ((ExplainedStockInfo) -> Unit)? = null

    override fun bindData(
        holder: BaseViewBindingViewHolder<ExplainedStockInfo, ViewHolderExplainedStockInfoBinding>,
        data: ExplainedStockInfo
    ) {
        // The top line's visibility depends on whether this holder sits at adapter position 0.
        holder.viewBinding.topLine.setGoneOrVisible(holder.bindingAdapterPosition == 0)

        val coursesAnalyses = data.coursesAnalysesData
        //封面
        data.convertImage.let {
            // A null or empty URL sets the placeholder drawable, which also replaces any image a
            // recycled row still shows.
            if (!it.isNullOrEmpty()) {
                GlideUtils.loadRoundedCornersImage(
                    holder.viewBinding.convertImage,
                    it,
                    8.dp2px(holder.itemView.context).toInt()
                )
            } else {
                holder.viewBinding.convertImage.setImageResource(R.drawable.bg_sh_dedede_8)
            }
        }
        //分析类型
        when (coursesAnalyses.type) {
            "bk" -> {
                holder.viewBinding.type.text = "行业分析"
            }

            "index" -> {
                holder.viewBinding.type.text = "大盘分析"
            }

            "theme" -> {
                holder.viewBinding.type.text = "主题分析"
            }

            else -> {
                // Any type other than bk, index or theme, null included, gets this default label.
                holder.viewBinding.type.text = "个股分析"
            }
        }

        // Setting the text before appending resets content left by a recycled row. The colon and
        // the title are added only when the title is non-empty.
        holder.viewBinding.title.text = coursesAnalyses.data?.name
        if (!coursesAnalyses.title.isNullOrEmpty()) {
            holder.viewBinding.title.append(":")
            holder.viewBinding.title.append(coursesAnalyses.title)
        }

        val upDownStr = NumberFormatUtils.numberToPercentage(data.upDown)
        // Only a strictly positive value takes the first color. Zero, including the default 0 when
        // no quote was found, and negative values take the second.
        val upDownColor = if (data.upDown > 0) {
            holder.getColor(R.color._FFE6353A)
        } else {
            holder.getColor(R.color._FF2CA93F)
        }

        // Built as the name, two spaces, then the colored percentage string.
        holder.viewBinding.stockInfo.text = buildSpannedString {
            append(coursesAnalyses.data?.name.orEmpty())
            append("  ")
            append(
                SpannableStringUtils.buildForegroundColorSpanString(
                    upDownStr,
                    upDownColor
                )
            )
        }
        //是否可以回看
        when (coursesAnalyses.status) {
            "created" -> {
                // The click listener is set on every bind, so a recycled row reports its current
                // item rather than an old one.
                holder.viewBinding.lookingBack.setVisible()
                holder.viewBinding.lookingBack.setOnClickListener {
                    onLookingBackOnClickListener?.invoke(data)
                }

                holder.viewBinding.playbackGenerationInProgress.setGone()
                holder.viewBinding.inExplanation.setGone()
            }

            "analysing" -> {
                holder.viewBinding.lookingBack.setGone()
                holder.viewBinding.playbackGenerationInProgress.setGone()
                holder.viewBinding.inExplanation.setVisible()
                // Builds two lines, with the second line drawn at size 10 in a separate color.
                holder.viewBinding.inExplanation.text = buildSpannedString {
                    append("讲解中")
                    append("\n")
                    append(
                        SpannableStringUtils.buildAbsoluteSizeSpanString(
                            SpannableStringUtils.buildForegroundColorSpanString(
                                "回放请稍候",
                                holder.getColor(R.color._FF999999)
                            ), 10
                        )
                    )
                }
            }

            else -> {
                // Any other status, null included, shows only the playback generation view.
                holder.viewBinding.lookingBack.setGone()
                holder.viewBinding.playbackGenerationInProgress.setVisible()
                holder.viewBinding.inExplanation.setGone()
            }
        }
    }
}
