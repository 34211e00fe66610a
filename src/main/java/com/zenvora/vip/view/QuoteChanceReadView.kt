/*
 * Shows the first analysis entry as a playable video and a tappable document card, or a no-content
 * placeholder when the list is null or empty. setChanceRead does all the work. It binds the video
 * URL and poster and the title, then registers click handlers. When the host is
 * QuoteChanceActivity, these handlers log a bury event carrying that activity's portfolioId and
 * currentPeriodId. The card tap then routes to the "/app/pdf" page.
 */
package com.zenvora.vip.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.BuryService
import com.zenvora.http.bean.HoldTranceOrAnalyse
import com.zenvora.http.bean.QuoteChanceBury
import com.zenvora.vip.R
import com.zenvora.vip.activity.QuoteChanceActivity
import kotlinx.android.synthetic.main.view_quote_chance_read.view.*

class QuoteChanceReadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    // Kept for the video setup and for the host-type checks inside the click handlers.
    private val mContext = context


    init {
        inflate(context, R.layout.view_quote_chance_read, this)
    }

    fun setChanceRead(info: ArrayList<HoldTranceOrAnalyse>?) {
        if (!info.isNullOrEmpty()) {
            // Only the first entry is shown; any further entries in the list are ignored.
            val quoteChanceReadInfo = info.first()
            live_play_video.setCommonVideoUrl(
                mContext,
                quoteChanceReadInfo.body?.attrs?.videoUrl,
                quoteChanceReadInfo.body?.attrs?.videoPoster,
            )
            // A video click records a "quote_chance_video" event with only the video URL set; the
            // content, title and last fields stay null.
            live_play_video.setOnItemClick(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    // Events are sent only when this view sits in QuoteChanceActivity; in any
                    // other host the click records nothing.
                    if (mContext is QuoteChanceActivity) {
                        BuryService.bury(
                            "quote_chance_video",
                            QuoteChanceBury(
                                "${(mContext as QuoteChanceActivity).portfolioId}",
                                "${(mContext as QuoteChanceActivity).currentPeriodId}",
                                quoteChanceReadInfo.body?.attrs?.videoUrl,
                                null,
                                null,
                                null
                            )
                        )
                    }
                }

            })
            tv_chance_read_name.text = quoteChanceReadInfo.body?.title

            cl_content.show()
            // A card tap records "quote_chance_pdf" with the content and title, each null turned
            // into an empty string, then navigates.
            cl_content.setOnClickListener {
                if (mContext is QuoteChanceActivity) {
                    BuryService.bury(
                        "quote_chance_pdf",
                        QuoteChanceBury(
                            "${(mContext as QuoteChanceActivity).portfolioId}",
                            "${(mContext as QuoteChanceActivity).currentPeriodId}",
                            null,
                            quoteChanceReadInfo.body?.content ?: "",
                            quoteChanceReadInfo.body?.title ?: "",
                            null
                        )
                    )
                }
                // Navigation runs whatever the host is; the body content is passed as the url
                // extra, or an empty string when null.
                ARouter.getInstance().build("/app/pdf")
                    .withString("url", quoteChanceReadInfo.body?.content ?: "")
                    .withString("title", quoteChanceReadInfo.body?.title ?: "").navigation()
            }
            live_play_video.show()
            ll_no_content.gone()
        } else {
            // For null or empty input, both the card and the video are hidden and only the
            // placeholder remains.
            cl_content.gone()
            live_play_video.gone()
            ll_no_content.show()
        }
    }

}
