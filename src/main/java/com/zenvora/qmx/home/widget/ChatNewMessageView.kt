/*
 * Shows a new-message count badge; setTextNum fills in the number.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvora.qmx.home.R

class ChatNewMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.view_chat_new_message, this)
    }


    fun setTextNum(num: Int) {
        // Counts above 99 are capped: 150 gives the 99+ text, while 5 gives 5 followed by the same
        // suffix.
        if (num > 99) {
            findViewById<TextView>(R.id.tv_num).text = "99+条新消息"
        } else {
            findViewById<TextView>(R.id.tv_num).text = "${num}条新消息"
        }
    }

}
