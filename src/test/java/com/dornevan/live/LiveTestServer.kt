package com.dornevan.live

import android.app.Application
import com.norroro.stock.RouterReset
import com.norroro.stock.startOnConfiguredPort
import com.zenvora.base.BaseModule
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/**
 * MockWebServer on the port env-config.json names, answering each request by the first path
 * prefix the test registered for it (an unknown path gets 404), and keeping what was asked.
 */
class LiveTestServer {
    val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: MockWebServer
    private val answers = CopyOnWriteArrayList<Triple<String, String?, () -> MockResponse>>()
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    fun start() {
        RouterReset.reset()
        BaseModule.install(app, "release")
        val dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.path!!
                return answers.firstOrNull { path.startsWith(it.first) && (it.second ?: request.method) == request.method }
                    ?.third?.invoke()
                    ?: MockResponse().setResponseCode(404)
            }
        }
        server = MockWebServer().also { it.dispatcher = dispatcher }
        server.startOnConfiguredPort()
    }

    fun stop() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.shutdown()
    }

    fun json(pathPrefix: String, body: String, method: String? = null) {
        answers.add(Triple(pathPrefix, method) { MockResponse().setBody(body) })
    }

    fun answer(pathPrefix: String, response: () -> MockResponse) {
        answers.add(Triple(pathPrefix, null, response))
    }

    /** Runs the main looper until the condition holds, for up to five seconds. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (true) {
            // Posted and delayed work both run: the looper clock moves on with each turn.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    private val opened = CopyOnWriteArrayList<org.robolectric.android.controller.ActivityController<*>>()

    /** Opens a screen; stop() destroys it, so no screen of this test stays on top for the next. */
    fun <T : android.app.Activity> open(type: Class<T>, intent: android.content.Intent? = null): T =
        org.robolectric.Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    /** An activity to start screens from, as the app's own screens do. */
    fun host(): androidx.appcompat.app.AppCompatActivity = open(androidx.appcompat.app.AppCompatActivity::class.java)

    fun requested(pathPrefix: String) = requests.any { it.path!!.startsWith(pathPrefix) }
}
