/*
 * Handles the H5 "doLogout" command by clearing login data, logging out of IM, routing to the
 * splash flow and finishing the host Activity. It returns false for any other key so the manager
 * can try the next handler.
 */
package com.zenvora.qmx.quote.jsbridge.js

import android.app.Activity
import android.content.Context

import com.dornevan.router.Router
import com.tencent.smtt.sdk.WebView
import com.zenvora.http.bean.JsCommand
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get

/**
 * 监听 H5 退出登录 JS
 */
class LogoutJS : QmxJavascriptInterface {

    override fun handleEvent(
        context: Context,
        webView: WebView,
        command: JsCommand
    ): Boolean {
        if(command.key != JI_KEY){
            return false
        }

        // 1. 清理登录数据
        UserService.get().onLogout()

        // 2. 登出im
        Router.imRouter?.logout()

        // 3. 重启新闪屏页
        Router.newSplashRouter?.firstToMain(null)

        // 4. 关闭 Activity

        if (context is Activity) {
            // A non-Activity context leaves the current screen open.
            context.finish()
        }

        return true
    }

    companion object {
        private const val JI_KEY = "doLogout"
    }
}
