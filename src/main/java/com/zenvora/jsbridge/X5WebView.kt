package com.zenvora.jsbridge

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView
import org.json.JSONArray
import org.json.JSONObject

/**
 * X5 web view that carries the JS bridge. The page side (the WebViewJavascriptBridge script,
 * injected by BridgeWebViewClient when a page finishes) signals queued messages through a
 * yy:// url; the view then fetches the queue, hands each message to the handler registered
 * under its name (defaultHandler when none is) and sends the handler's reply back. Messages sent
 * before the first page has finished wait and go out once it has.
 */
open class X5WebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WebView(context, attrs, defStyle), WebViewJavascriptBridge {

    private val responseCallbacks = HashMap<String, CallBackFunction>()
    private val messageHandlers = HashMap<String, BridgeHandler>()
    private var startupMessages: MutableList<JSONObject>? = ArrayList()
    private var uniqueId = 0L

    /**
     * Handles messages from the page whose handler name has no registered handler.
     */
    var defaultHandler: BridgeHandler = DefaultHandler()

    init {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        settings?.javaScriptEnabled = true
        webViewClient = BridgeWebViewClient(this)
    }

    /**
     * Handlers are kept by name; registering a name again replaces its handler, and a null
     * handler is ignored.
     */
    fun registerHandler(handlerName: String, handler: BridgeHandler?) {
        if (handler != null) {
            messageHandlers[handlerName] = handler
        }
    }

    override fun send(data: String?) {
        send(data, null)
    }

    override fun send(data: String?, responseCallback: CallBackFunction?) {
        doSend(null, data, responseCallback)
    }

    private fun doSend(handlerName: String?, data: String?, responseCallback: CallBackFunction?) {
        val message = JSONObject()
        if (data != null) message.put(KEY_DATA, data)
        if (responseCallback != null) {
            val callbackId = String.format(CALLBACK_ID_FORMAT, "${++uniqueId}_${System.currentTimeMillis()}")
            responseCallbacks[callbackId] = responseCallback
            message.put(KEY_CALLBACK_ID, callbackId)
        }
        if (handlerName != null) message.put(KEY_HANDLER_NAME, handlerName)
        queueMessage(message)
    }

    private fun queueMessage(message: JSONObject) {
        val waiting = startupMessages
        if (waiting != null) waiting.add(message) else dispatchMessage(message)
    }

    private fun dispatchMessage(message: JSONObject) {
        // The JSON travels inside a single-quoted JS string literal, so quotes, backslashes and
        // line breaks are escaped.
        val json = message.toString()
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")
        val js = String.format(JS_HANDLE_MESSAGE_FROM_JAVA, json)
        if (Looper.getMainLooper() == Looper.myLooper()) {
            loadUrl(js)
        } else {
            post { loadUrl(js) }
        }
    }

    /**
     * Called by BridgeWebViewClient once the bridge script is in the page: the messages sent so
     * far go out in order, and later ones are dispatched at once.
     */
    internal fun onBridgeReady() {
        val waiting = startupMessages ?: return
        startupMessages = null
        waiting.forEach { dispatchMessage(it) }
    }

    /**
     * Handles a yy://return/<name>/<data> url: the callback waiting under name receives data.
     */
    internal fun handlerReturnData(url: String) {
        val rest = url.removePrefix(YY_RETURN_DATA)
        val functionName = rest.substringBefore('/')
        val data = if (rest.contains('/')) rest.substringAfter('/') else null
        val callback = responseCallbacks.remove(functionName) ?: return
        callback.onCallBack(data)
    }

    /**
     * Asks the page for its queued messages and handles each one.
     */
    internal fun flushMessageQueue() {
        if (Looper.getMainLooper() != Looper.myLooper()) return
        loadUrl(JS_FETCH_QUEUE_FROM_JAVA, CallBackFunction { data ->
            val list = try {
                JSONArray(data ?: return@CallBackFunction)
            } catch (e: Exception) {
                return@CallBackFunction
            }
            for (i in 0 until list.length()) {
                val message = list.optJSONObject(i) ?: continue
                val responseId = message.optString(KEY_RESPONSE_ID)
                if (responseId.isNotEmpty()) {
                    // A reply of the page to a message sent from here.
                    responseCallbacks.remove(responseId)?.onCallBack(message.optString(KEY_RESPONSE_DATA, null))
                    continue
                }
                val callbackId = message.optString(KEY_CALLBACK_ID)
                val responseFunction = if (callbackId.isNotEmpty()) {
                    CallBackFunction { responseData ->
                        val response = JSONObject()
                        response.put(KEY_RESPONSE_ID, callbackId)
                        if (responseData != null) response.put(KEY_RESPONSE_DATA, responseData)
                        queueMessage(response)
                    }
                } else {
                    CallBackFunction { }
                }
                val handlerName = message.optString(KEY_HANDLER_NAME)
                val handler = messageHandlers[handlerName] ?: defaultHandler
                handler.handler(message.optString(KEY_DATA, null), responseFunction)
            }
        })
    }

    private fun loadUrl(jsUrl: String, returnCallback: CallBackFunction) {
        loadUrl(jsUrl)
        // javascript:WebViewJavascriptBridge._fetchQueue(); answers under "_fetchQueue".
        val functionName = jsUrl.removePrefix("javascript:WebViewJavascriptBridge.").substringBefore('(')
        responseCallbacks[functionName] = returnCallback
    }

    companion object {
        const val YY_OVERRIDE_SCHEMA = "yy://"
        const val YY_RETURN_DATA = "yy://return/"
        const val BRIDGE_JS = "WebViewJavascriptBridge.js"
        private const val CALLBACK_ID_FORMAT = "JAVA_CB_%s"
        private const val JS_HANDLE_MESSAGE_FROM_JAVA =
            "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');"
        private const val JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();"
        private const val KEY_CALLBACK_ID = "callbackId"
        private const val KEY_RESPONSE_ID = "responseId"
        private const val KEY_RESPONSE_DATA = "responseData"
        private const val KEY_DATA = "data"
        private const val KEY_HANDLER_NAME = "handlerName"
    }
}
