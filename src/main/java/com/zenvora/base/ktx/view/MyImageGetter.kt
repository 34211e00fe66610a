/*
 * Supplies Html image tags with setRichTextImage drawables for one TextView, treating a null
 * source as empty.
 */
package com.zenvora.base.ktx.view

import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView

class MyImageGetter(private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable? {
        return setRichTextImage(textView, source ?: "")
    }

}
