/*
 * Inflates a block-stock layout and fills its type label from the BlockStockView type attribute
 * set in XML.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvora.qmx.home.R

class BlockStockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.view_block_stock, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BlockStockView)
        findViewById<TextView>(R.id.tv_type).text = ta.getString(R.styleable.BlockStockView_type)
        // The styled-attribute array must be recycled after it is read. If the attribute is
        // absent, the label is set to null.
        ta.recycle()
    }

    fun setData() {

    }
}
