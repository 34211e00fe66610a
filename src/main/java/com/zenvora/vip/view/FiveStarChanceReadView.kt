/*
 * Fills a guide card from a HoldTranceOrAnalyse with a poster image, title, summary and video
 * player. It also makes the content area open the PDF route with the first attachment's url and
 * name. Every field is read through safe calls, so a missing body or attrs passes null to the
 * views and to the route extras.
 */
package com.zenvora.vip.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.http.bean.HoldTranceOrAnalyse
import com.zenvora.mediaplayer.LiveVideoPlayer
import com.zenvora.vip.R

/**
 * @TODO : 五星机会导读View
 */
class FiveStarChanceReadView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {
    init {
        View.inflate(mContext, R.layout.view_five_star_chance_read, this)
    }

    fun setChanceRead(info: HoldTranceOrAnalyse) {
        findViewById<ImageFilterView>(R.id.iv_chance_read).setImageUrl(info.body?.attrs?.poster)
        findViewById<TextView>(R.id.tv_chance_read_name).text = info.body?.title
        findViewById<TextView>(R.id.tv_chance_read_intro).text = info.body?.summary
        findViewById<LiveVideoPlayer>(R.id.live_play_video).setCommonVideoUrl(
            mContext, info.body?.attrs?.videoUrl, info.body?.attrs?.videoPoster
        )
        // The listener captures this info object, so calling setChanceRead again replaces it. An
        // empty attachment list sends a null url and a null title.
        findViewById<ConstraintLayout>(R.id.cl_content).setOnClickListener {
            ARouter.getInstance()
                .build("/app/pdf")
                .withString("url", info.body?.attrs?.accessorys?.firstOrNull()?.url)
                .withString("title", info.body?.attrs?.accessorys?.firstOrNull()?.name)
                .navigation()
        }
    }
}
