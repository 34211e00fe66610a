package com.zenvora.qmx.quote.activity

import com.norroro.stock.startOnConfiguredPort
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.norroro.stock.RouterReset
import com.zenvora.base.BaseModule
import com.zenvora.base.utils.ConfigCenter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.SocketConfig
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app's modules and the quote socket as the app does, and a MockWebServer on the
 * env-config port that answers each path prefix with the JSON a test gives (404 otherwise).
 * Requests run on the io threads as in the app; the test pumps the main looper until a result shows.
 */
class QuoteTestSupport {
    val app: Application = RuntimeEnvironment.getApplication()
    val server = MockWebServer()
    val answers = LinkedHashMap<String, String>()

    fun start() {
        RouterReset.reset()
        BaseModule.install(app, "release")
        configureQuoteFeed(app)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path ?: ""
                val body = answers.entries.firstOrNull { path.startsWith(it.key) }?.value
                return if (body == null) MockResponse().setResponseCode(404) else MockResponse().setBody(body)
            }
        }
        server.startOnConfiguredPort()
    }

    fun stop() {
        server.shutdown()
    }

    /** Navigates by route as the app does and returns the intent the router started. */
    fun navigate(path: String, extras: Postcard.() -> Unit = {}): Intent {
        ARouter.getInstance().build(path).apply(extras).navigation()
        return startedIntent()
    }

    /** The router runs its interceptor chain off the main thread, then starts on the main thread. */
    fun startedIntent(): Intent {
        var intent: Intent? = null
        pumpUntil { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return intent ?: throw AssertionError("no activity started")
    }

    /** Runs the main looper until the condition holds (or 3 s pass), as results arrive from io threads. */
    fun pumpUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(path: String, extras: Postcard.() -> Unit = {}): T {
        val intent = navigate(path, extras)
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}

/** The quote feed configured as the app's start configures it; the screens need no live feed. */
fun configureQuoteFeed(app: Application) {
    val (host, port) = ConfigCenter.getString("quote_socket").split(":")
    QuoteProvider.getInstance().init(app, SocketConfig.QuoteConfigBuilder().host(host).port(port.toInt()).build() as SocketConfig)
}
