/*
 * Inflates a top bar whose back icon closes the hosting FiveStarTestActivity.
 */
package com.zenvora.vip.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.zenvora.vip.R
import com.zenvora.vip.activity.FiveStarTestActivity

class FiveStarTestTopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val mContext: Context = context
    init {
        inflate(context, R.layout.view_five_star_test_top , this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // The click only finishes when the view's own context is that activity; with any other
            // context, such as a wrapper, the click has no effect.
            if (mContext is FiveStarTestActivity) {
                (mContext as FiveStarTestActivity).finish()
            }
        }
    }
}
