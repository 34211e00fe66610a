/*
 * Mirrors every change in the chat input into the bottom view's inputString, keeping it current.
 */
package com.zenvora.qmx.classes.widget

import com.zenvora.base.listener.TextWatcherListener

class ChatInputTextWatcher(private val bottomView: ClassChatBottomView): TextWatcherListener{
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        bottomView.inputString = s.toString()
    }
}
