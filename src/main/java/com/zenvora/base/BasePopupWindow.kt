/*
 * Gives popups wrap-content size, makes them focusable and touchable, lets outside touches dismiss
 * them, and sets a transparent background so only the content view is drawn.
 */
package com.zenvora.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow

open class BasePopupWindow(context: Context) : PopupWindow(context) {

    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
