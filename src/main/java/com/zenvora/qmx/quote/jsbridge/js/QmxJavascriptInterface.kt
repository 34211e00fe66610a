/*
 * Contract for H5 command handlers: true means the command was consumed, and false lets another
 * handler try it.
 */
package com.zenvora.qmx.quote.jsbridge.js

import android.content.Context

import androidx.annotation.Keep

import com.tencent.smtt.sdk.WebView
import com.zenvora.http.bean.JsCommand

/**
 * @Description 自定义网页通信接口
 * 1. 接收H5消息
 * 2. 传递消息到H5
 */
@Keep
interface QmxJavascriptInterface {

    fun handleEvent(context: Context, webView: WebView, command: JsCommand): Boolean

}
