package com.zenvora.jsbridge

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** The JS bridge: a page's queued message reaches its handler and the reply goes back. */
@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {

    @Test
    fun queuedMessageReachesItsHandlerAndTheReplyGoesBack() {
        val webView = X5WebView(RuntimeEnvironment.getApplication())
        val client = BridgeWebViewClient(webView)
        var received: String? = null
        // The handler records the data and replies once with "done"; that reply must carry
        // callbackId cb_1 back as responseId.
        webView.registerHandler("doLogin") { data, function ->
            received = data
            function.onCallBack("done")
        }
        // The page-finished call comes before the queue URLs, in the order a page load produces
        // them.
        client.onPageFinished(webView, "https://h5.example/app.html")

        // The page signals its queue, then answers the fetch with the queued messages.
        assertTrue(client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/"))
        val queue = """[{"handlerName":"doLogin","data":"{\"from\":\"h5\"}","callbackId":"cb_1"}]"""
        assertTrue(client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8")))

        assertEquals("""{"from":"h5"}""", received)
        // The X5WebView's view is cast to the platform WebView so its shadow can report the last
        // URL loaded into it.
        val reply = shadowOf(webView.view as android.webkit.WebView).lastLoadedUrl
        assertTrue(reply, reply.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("))
        assertTrue(reply, reply.contains("\"responseId\":\"cb_1\"") && reply.contains("\"responseData\":\"done\""))
    }

    @Test
    fun unknownHandlerFallsBackToTheDefault() {
        val webView = X5WebView(RuntimeEnvironment.getApplication())
        var fallback = 0
        webView.defaultHandler = BridgeHandler { _, _ -> fallback++ }
        // doShare is registered with a null handler, so its message must fall through to
        // defaultHandler, which counts exactly one call.
        webView.registerHandler("doShare", null)
        val client = BridgeWebViewClient(webView)
        client.onPageFinished(webView, "about:blank")
        client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/")
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode("""[{"handlerName":"doShare","data":"x"}]""", "UTF-8"))
        assertEquals(1, fallback)
    }
}
