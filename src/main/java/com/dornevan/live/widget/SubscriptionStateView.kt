/*
 * Text button with a subscribed look and an unsubscribed look, each setting its own label,
 * background and left icon. setSubscribed changes the look only when the state changes, and
 * isSubscribed reports the current state.
 */
package com.dornevan.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dornevan.live.R
import com.dornevan.tools.dp2px

/**
 * 订阅状态切换
 */
class SubscriptionStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {
    /**
     * Starts as true, so the setSubscribed(false) call in init passes the no-change check and
     * applies the unsubscribed look.
     */
    private var mSubscribed = true

    init {
        textSize = 12F
        setTextColor(ContextCompat.getColor(context, R.color._FFFFFFFF))

        gravity = Gravity.CENTER
        // In layout editor mode a plain 3 px is used instead of the dp conversion.
        compoundDrawablePadding = if (!isInEditMode) {
            3.dp2px(context).toInt()
        } else {
            3
        }

        // XML 没有设置 padding 的情况下，赋予默认
        var lrPadding = paddingLeft
        // The left padding from XML is used on both sides, and when it is 0 both sides get 8 dp;
        // the bottom padding copies the top.
        if (lrPadding == 0) {
            lrPadding = 8.dp2px(context).toInt()
        }
        setPadding(lrPadding, paddingTop, lrPadding, paddingTop)

        setSubscribed(false)
    }

    fun setSubscribed(subscribed: Boolean) {
        if (subscribed == mSubscribed) return

        mSubscribed = subscribed
        if (subscribed) {
            showSubscribedUi()
        } else {
            showUnsubscribedUi()
        }
    }

    fun isSubscribed(): Boolean {
        return mSubscribed
    }

    private fun showSubscribedUi() {
        text = "已订阅"
        background = ContextCompat.getDrawable(context, R.drawable.bg_live_follow)
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    private fun showUnsubscribedUi() {
        text = "订阅"
        background = ContextCompat.getDrawable(context, R.drawable.bg_live_unfollow)
        // Only the unsubscribed look has a left icon; the subscribed look clears it.
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_live_unfollow, 0, 0, 0)
    }
}
