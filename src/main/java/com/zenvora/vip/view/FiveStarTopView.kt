/*
 * Inflates the view_five_star_top layout into itself when constructed and has no other state or
 * behaviour.
 */
package com.zenvora.vip.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.zenvora.vip.R

class FiveStarTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.view_five_star_top, this)
    }
}
