package com.zenvora.qmx.classes.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import android.widget.ViewFlipper
import com.zenvora.http.bean.ClassNewDynamic

/**
 * Rolls the class's latest activity upward one line at a time, each line the name followed by the
 * content. A single line stays still.
 */
class SmoothScrollLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    init {
        flipInterval = 3000
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    private fun slide(fromY: Float, toY: Float): Animation =
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        ).apply { duration = 500 }

    /**
     * Replaces the lines shown before.
     */
    fun setData(list: List<ClassNewDynamic>) {
        stopFlipping()
        removeAllViews()
        list.forEach {
            addView(TextView(context).apply {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                setTextColor(Color.parseColor("#FF323232"))
                text = "${it.name ?: ""}${it.content ?: ""}"
            })
        }
        if (list.size > 1) startFlipping()
    }
}
