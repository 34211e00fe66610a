/*
 * Contract for views that accept nullable text and an integer text color.
 */
package com.zenvora.base.listener

interface CustomView {
    fun setText(rightValue: CharSequence?)

    fun setTextColor(rightTextColor: Int)
}
