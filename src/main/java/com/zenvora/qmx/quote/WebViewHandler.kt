/*
 * Contract for receiving JsCommand objects from a web view bridge.
 */
package com.zenvora.qmx.quote

import com.zenvora.http.bean.JsCommand

interface WebViewHandler {
    fun handleEvent(command: JsCommand)
}
