/*
 * Takes command strings from page JavaScript through execute, parses each JSON string into a
 * JsCommand with one lazily built Gson, and passes it to handleEvent.
 */
package com.zenvora.qmx.quote

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.zenvora.base.utils.HandlerHelper
import com.zenvora.http.bean.JsCommand

/**
 * <pre>
 * desc   : 所有跟web交互的接口抽象到这里
</pre> *
 */
abstract class MyJavascriptInterface : WebViewHandler{
    private val gson: Gson by lazy { Gson() }
    @JavascriptInterface
    fun execute(command: String) {
        // The parse and dispatch go through HandlerHelper.post rather than running directly on the
        // JavaScript bridge thread that calls execute.
        HandlerHelper.post{
            val jsCommand = gson.fromJson(command, JsCommand::class.java)
            handleEvent(jsCommand)
        }
    }
}
