/*
 * Receives command strings from page JavaScript, logs them, then parses each as JSON into a
 * JsCommand and hands it to the subclass's handleEvent inside HandlerHelper.post.
 */
package com.zenvora.vip.fragment

import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.zenvora.base.utils.HandlerHelper
import com.zenvora.http.bean.JsCommand

abstract class WebViewJavascriptInterface {
    private val gson: Gson by lazy { Gson() }

    @JavascriptInterface
    fun execute(command: String) {
        LogUtils.d("WebView data", command)
        HandlerHelper.post {
            handleEvent(gson.fromJson(command, JsCommand::class.java))
        }
    }

    abstract fun handleEvent(command: JsCommand)
}
