/*
 * Vertical, horizontally centred notice for a playback that cannot be watched, with two text
 * states and a click hook. playbackInProduction shows the live-ended message and makes the second
 * tip visible. playbackClose shows the playback-expired message and hides the second tip.
 */
package com.dornevan.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dornevan.live.R
import com.zenvora.base.utils.setInvisible
import com.zenvora.base.utils.setVisible

class LivingPlaybackLoseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        inflate(context, R.layout.view_living_playback_lose, this)
    }


    fun setOnPreviousPeriodClick(onClickListener: OnClickListener){
        // Replaces any listener already set on tv_previous, which must exist in the inflated
        // layout.
        findViewById<View>(R.id.tv_previous).setOnClickListener(onClickListener)
    }


    fun playbackInProduction(){
        val tvTip1 = findViewById<TextView>(R.id.tv_tip1)
        tvTip1.text = "本场直播已结束"
        val tvTip2 = findViewById<TextView>(R.id.tv_tip2)
        tvTip2.setVisible()
    }

    fun playbackClose(){
        val tvTip1 = findViewById<TextView>(R.id.tv_tip1)
        tvTip1.text = "回放已失效"
        val tvTip2 = findViewById<TextView>(R.id.tv_tip2)
        tvTip2.setInvisible()
    }
}
