/*
 * Shows a new-message count as a text label with a cap.
 */
package com.zenvora.qmx.classes.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvora.qmx.classes.R

class NewMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.view_new_message, this)
    }

    /**
     * Counts above 99 show as "99+". For example, 150 gives "99+条新消息" and 5 gives "5条新消息". Zero
     * and negative numbers pass through as they are.
     */
    fun setTextNum(num: Int) {
        if (num > 99) {
            findViewById<TextView>(R.id.tv_num).text = "99+条新消息"
        } else {
            findViewById<TextView>(R.id.tv_num).text = "${num}条新消息"
        }
    }
}
