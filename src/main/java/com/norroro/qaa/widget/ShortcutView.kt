/*
 * Each setParams call builds one view per component, in list order. Components of the image-url
 * content type become ImageViews that Glide loads and that are sized from the component's dp width
 * and height; all other components become centred TextViews.
 */
package com.norroro.qaa.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norroro.qaa.Tools
import com.norroro.qaa.webservice.Component
import com.norroro.qaa.webservice.Shortcut

/**
 * One cell of the quick access area: the shortcut's default-style components, images and texts,
 * stacked in their order.
 */
class ShortcutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
    }

    fun setParams(shortcut: Shortcut) {
        // Clears the views of an earlier shortcut, so a reused cell does not stack them.
        removeAllViews()
        shortcut.styles.default.components?.forEach { addView(createView(it)) }
    }

    private fun createView(component: Component) = if (component.contentType == Component.CONTENT_TYPE_IMAGE_URL) {
        ImageView(context).apply {
            // A null width or height falls back to wrap content; a width of 40 becomes 40 dp in
            // pixels.
            layoutParams = LayoutParams(
                component.width?.let { Tools.dp2pxInt(context, it) } ?: LayoutParams.WRAP_CONTENT,
                component.height?.let { Tools.dp2pxInt(context, it) } ?: LayoutParams.WRAP_CONTENT
            )
            Glide.with(this).load(component.content).into(this)
        }
    } else {
        TextView(context).apply {
            text = component.content
            gravity = Gravity.CENTER
            // The font size is halved and then used as sp, so a value of 24 gives 12sp.
            component.fontSize?.let { textSize = it / 2 }
            // If Color.parseColor rejects the string, the default text colour stays.
            component.fontColor?.let { runCatching { setTextColor(Color.parseColor(it)) } }
            if (component.fontWeight == Component.FONT_WEIGHT_BOLD) typeface = Typeface.DEFAULT_BOLD
        }
    }
}
