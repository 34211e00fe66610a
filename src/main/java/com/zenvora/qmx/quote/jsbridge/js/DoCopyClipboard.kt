/*
 * Handles the bridge command keyed doCopy: it puts the command's text value on the system
 * clipboard as plain text and shows a confirmation toast.
 */
package com.zenvora.qmx.quote.jsbridge.js

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.tencent.smtt.sdk.WebView
import com.zenvora.http.bean.JsCommand

class DoCopyClipboard : QmxJavascriptInterface {
    companion object {
        private const val JS_INTERFACE_NAME = "doCopy"
    }

    override fun handleEvent(
        context: Context,
        webView: WebView,
        command: JsCommand
    ): Boolean {
        // false means this handler did not take the command; true means it did, even if the
        // clipboard service came back null.
        if (command.key != JS_INTERFACE_NAME)return false
        // A missing text entry also yields false; any non-null value is converted with toString.
        val text = command.data["text"]?.toString()?:return false
        //copy text to clipboard
        val clipboardManager = ContextCompat.getSystemService(context, ClipboardManager::class.java)
        val clip = ClipData.newPlainText("TEXT", text)
        clipboardManager?.setPrimaryClip(clip)
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()

        return true
    }

}
