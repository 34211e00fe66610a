/*
 * Dispatches each H5 command to a fixed list of handlers in declaration order and stops at the
 * first one that returns true. It returns false when no handler claims the key.
 */
package com.zenvora.qmx.quote.jsbridge.js

import android.content.Context

import androidx.fragment.app.Fragment

import com.tencent.smtt.sdk.WebView
import com.zenvora.http.bean.JsCommand

/**
 * js命令管理类
 *
 */
class QmxJavascriptInterfaceManager(
    host: Fragment
) : QmxJavascriptInterface {

    /**
     * Order only matters if two handlers accept the same key; the host Fragment is passed only to
     * the handlers that need it.
     */
    private val interfaces: List<QmxJavascriptInterface> = listOf(
        NotificationToolsJS(),
        LogoutJS(),
        DoSendIMMessagePhoto(host), // 图片选择
        DoSendIMMessageCameraPhoto(host), // 相机拍照
        DoSendIMMessageCameraVideo(host), // 相机拍摄
        DoShareToWechat(), // 分享
        DoCopyClipboard(), // 复制
        )

    override fun handleEvent(context: Context, webView: WebView, command: JsCommand): Boolean {
        interfaces.forEach { customJavascriptInterface ->
            if(customJavascriptInterface.handleEvent(context,webView,command)){
                return true
            }
        }
        return false
    }
}
