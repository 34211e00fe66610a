/*
 * Inflates a key/value row layout into this LinearLayout and fills both labels once from the
 * key_text and value_text XML attributes. After construction, callers can change only the value
 * label, through setValue.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvora.qmx.quote.R

class LRRBGridContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_lrrb_grid_content, this)
        // getString yields null for an attribute not set in XML, which leaves that label empty.
        val array = context.obtainStyledAttributes(attrs, R.styleable.LRRBGridContentView)
        findViewById<TextView>(R.id.tv_key).text = array.getString(R.styleable.LRRBGridContentView_key_text)
        findViewById<TextView>(R.id.tv_value).text = array.getString(R.styleable.LRRBGridContentView_value_text)
        // The TypedArray is recycled only after both labels are read, because reading after
        // recycle is not allowed.
        array.recycle()
    }

    fun setValue(value: String) {
        findViewById<TextView>(R.id.tv_value).text = value
    }

}
