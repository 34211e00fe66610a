package com.zenvora.qmx.home

import com.norroro.stock.startOnConfiguredPort
import android.app.Activity
import android.app.Application
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.norroro.stock.RouterReset
import com.norroro.stock.awaitNextStartedActivity
import com.zenvora.base.BaseModule
import io.reactivex.android.plugins.RxAndroidPlugins
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * MockWebServer on the port env-config.json names, answering by the first registered path prefix
 * (404 otherwise) or upgrading a registered path to a websocket, and the app's router started as
 * the app starts it.
 */
class HomeTestServer {
    val app: Application = RuntimeEnvironment.getApplication()
    private var server = MockWebServer()
    private val answers = CopyOnWriteArrayList<Triple<String, String, CountDownLatch?>>()
    private val sockets = CopyOnWriteArrayList<Pair<String, WebSocketListener>>()
    val requests = CopyOnWriteArrayList<String>()

    fun start() {
        RouterReset.reset()
        BaseModule.install(app, "release")
        // Results come back on the main looper, which waitFor runs, as on a device.
        RxAndroidPlugins.reset()
        val dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                requests.add(path)
                sockets.firstOrNull { path == it.first }?.let { return MockResponse().withWebSocketUpgrade(it.second) }
                return answers.firstOrNull { path.startsWith(it.first) }
                    ?.let { it.third?.await(10, TimeUnit.SECONDS); MockResponse().setBody(it.second) } ?: MockResponse().setResponseCode(404)
            }
        }
        server = MockWebServer().also { it.dispatcher = dispatcher; it.startOnConfiguredPort() }
    }

    fun stop() {
        server.shutdown()
        RxAndroidPlugins.reset()
    }

    /** Answers requests to [pathPrefix] with [body]; with [after], only once it is counted down, as a slower network would. */
    fun json(pathPrefix: String, body: String, after: CountDownLatch? = null) {
        answers.add(Triple(pathPrefix, body, after))
    }

    /** Upgrades a request to this path to a websocket that [listener] serves. */
    fun socket(path: String, listener: WebSocketListener) {
        sockets.add(path to listener)
    }

    fun requested(pathPrefix: String) = requests.any { it.startsWith(pathPrefix) }

    /** Runs the main looper until the condition holds, for up to five seconds. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what; asked: $requests" }
            Thread.sleep(10)
        }
    }

    /** Navigates to an activity route as the app does and creates the screen it started. */
    fun <T : Activity> open(build: () -> Unit, type: Class<T>): T {
        build()
        val intent = awaitNextStartedActivity(app)
        check(intent.component!!.className == type.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun open(path: String) = ARouter.getInstance().build(path)
}
