/*
 * Responds to the "checkNotificationPermission" command by asking NotificationTools to check the
 * permission and possibly show a dialog. It returns false for other keys.
 */
package com.zenvora.qmx.quote.jsbridge.js

import android.content.Context

import com.tencent.smtt.sdk.WebView
import com.zenvora.base.utils.NotificationTools
import com.zenvora.http.bean.JsCommand

/**
 * 监听 H5 通知权限 JS
 */
class NotificationToolsJS : QmxJavascriptInterface {

    override fun handleEvent(
        context: Context,
        webView: WebView,
        command: JsCommand
    ): Boolean {
        if(command.key != JI_KEY){
            return false
        }
        // 弹出通知权限弹窗
        NotificationTools.checkAndShowPermissionDialog(context)
        // The command counts as handled whatever the dialog outcome.
        return true
    }

    companion object {
        private const val JI_KEY = "checkNotificationPermission"
    }
}
