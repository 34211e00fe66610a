package com.zenvora.base.ktx

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.zenvora.base.utils.getDp

/**
 * Empty view for a list: the image, and the text below it, centred, marginTop px from the top.
 */
fun createEmptyView(
    context: Context,
    text: CharSequence,
    @ColorInt textColor: Int,
    @DrawableRes imageRes: Int,
    marginTop: Int
): View {
    return LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setPadding(0, marginTop, 0, 0)
        addView(ImageView(context).apply { setImageResource(imageRes) })
        addView(TextView(context).apply {
            this.text = text
            setTextColor(textColor)
            textSize = 14f
            gravity = Gravity.CENTER
            setPadding(0, 10.getDp().toInt(), 0, 0)
        })
    }
}

/**
 * Blank footer height px high, for space below a list's last item.
 */
fun createFootView(context: Context, height: Int): View {
    return View(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }
}
