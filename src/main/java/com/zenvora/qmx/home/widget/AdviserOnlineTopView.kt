/*
 * Header for an adviser's chat screen: it shows the adviser's icon, name, live-state icon and
 * remark above a two-tab switch between interaction and notice. Which tab is selected is not
 * stored in a field; it exists only in the views' styling, so each show method restyles both tabs.
 * A tap on a tab restyles the views and then reports SELECT_INTERACTION or SELECT_NOTICE to the
 * listener registered through setOnItemClick. The notice tap also hides the notice dot, which
 * callers raise again with showNoticeDot.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.hide
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.bean.WordLive
import com.zenvora.qmx.home.R

class AdviserOnlineTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Used to load the live-state drawables in setTopInfo.
     */
    private val mContext: Context = context

    /**
     * Stays null until setOnItemClick is called, so taps before that still restyle the tabs but
     * notify no one.
     */
    private var listener: OnItemClickListener? = null

    init {
        View.inflate(context, R.layout.view_adviser_online_top, this)
        // Interaction is the tab styled as selected before any tap.
        showInteractionFragment()

        findViewById<TextView>(R.id.tv_interaction).setOnClickListener {
            // Nothing checks whether this tab is already selected, so each repeated tap notifies
            // the listener again.
            showInteractionFragment()
            listener?.click(SELECT_INTERACTION)
        }

        findViewById<TextView>(R.id.tv_notice).setOnClickListener {
            showNoticeFragment()
            goneNoticeDot()
            listener?.click(SELECT_NOTICE)
        }
    }

    private fun showInteractionFragment() {
        findViewById<TextView>(R.id.tv_interaction).setTextColor(Color.parseColor("#E6353A"))
        findViewById<TextView>(R.id.tv_interaction).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        findViewById<View>(R.id.view_interaction_bottom).show()

        findViewById<TextView>(R.id.tv_notice).setTextColor(Color.parseColor("#323232"))
        findViewById<TextView>(R.id.tv_notice).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        findViewById<View>(R.id.view_notice_bottom).hide()
    }

    /**
     * Mirror of showInteractionFragment with the two tabs swapped. Each method must set every
     * property of both tabs, because nothing else resets them.
     */
    private fun showNoticeFragment() {
        findViewById<TextView>(R.id.tv_notice).setTextColor(Color.parseColor("#E6353A"))
        findViewById<TextView>(R.id.tv_notice).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        findViewById<View>(R.id.view_notice_bottom).show()

        findViewById<TextView>(R.id.tv_interaction).setTextColor(Color.parseColor("#323232"))
        findViewById<TextView>(R.id.tv_interaction).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        findViewById<View>(R.id.view_interaction_bottom).hide()
    }

    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * With a null info, the icon URL, name and remark are all set to null and the not-live icon is
     * shown. Only a liveState of exactly "open" picks the living icon.
     */
    fun setTopInfo(info: WordLive?) {
        findViewById<ImageView>(R.id.iv_chat_icon).setImageUrl(info?.iconUrl)
        findViewById<TextView>(R.id.tv_chat_name).text = info?.name
        if (info?.liveState == "open") {
            findViewById<ImageView>(R.id.iv_live_state).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_adviser_living))
        } else {
            findViewById<ImageView>(R.id.iv_live_state).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_adviser_no_live))
        }
        findViewById<TextView>(R.id.tv_chat_content).text = info?.remark
    }

    fun goneNoticeDot() {
        findViewById<View>(R.id.view_dot_notice).gone()
    }

    fun showNoticeDot() {
        findViewById<View>(R.id.view_dot_notice).show()
    }

    companion object {
        const val SELECT_INTERACTION = 1
        const val SELECT_NOTICE = 2
    }
}
