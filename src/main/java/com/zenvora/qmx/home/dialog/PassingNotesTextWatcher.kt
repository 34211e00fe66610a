/*
 * Keeps the note dialog's typed text in step with its field on every edit, and switches the send
 * buttons between an active red style and a gray one.
 */
package com.zenvora.qmx.home.dialog

import android.graphics.Color
import android.widget.TextView
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.qmx.home.R

class PassingNotesTextWatcher(private val dialog: PassingNotesDialog): TextWatcherListener {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        dialog.inputStringContent = s.toString()
        // Drops each occurrence of the current tag string from the full text, leaving what the
        // user typed.
        dialog.inputString = dialog.inputStringContent.replace(dialog.inputStockString, "")
        // Red needs both typed text and sends left, so tags alone keep the buttons gray.
        if(dialog.inputString.isNotEmpty() && dialog.activity.sendTime > 0){//随字数改变背景颜色
            dialog.findViewById<TextView>(R.id.tv_send_notes_bottom).setBackgroundResource(R.drawable.shape_red_gradient_bottom)
            dialog.findViewById<TextView>(R.id.tv_send_notes_top).setBackgroundResource(R.drawable.shape_red_gradient_top)
            dialog.findViewById<TextView>(R.id.tv_send_notes_top).setTextColor(Color.parseColor("#FFFFFF"))
        }else{
            dialog.findViewById<TextView>(R.id.tv_send_notes_bottom).setBackgroundResource(R.drawable.shape_gray_bottom)
            dialog.findViewById<TextView>(R.id.tv_send_notes_top).setBackgroundResource(R.drawable.shape_gray_top)
            dialog.findViewById<TextView>(R.id.tv_send_notes_top).setTextColor(Color.parseColor("#DEDEDE"))
        }
    }
}
