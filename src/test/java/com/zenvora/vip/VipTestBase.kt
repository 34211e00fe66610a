package com.zenvora.vip

import com.norroro.stock.startOnConfiguredPort
import android.app.Activity
import android.app.Application
import android.content.Intent
import com.norroro.stock.awaitNextStartedActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import com.kingja.loadsir.core.LoadSir
import com.norroro.stock.RouterReset
import com.zenvora.base.BaseModule
import com.zenvora.design.EmptyCallback
import com.zenvora.design.ErrorCallback
import com.zenvora.design.LoadingCallback
import com.zenvora.mediaplayer.SimpleAudioPlayer
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/**
 * Starts the app's route table and load-state views as the app does at start, and answers HTTP on
 * the env-config port from [answers]: the first entry whose key the request path contains.
 */
abstract class VipTestBase {
    protected val app: Application = RuntimeEnvironment.getApplication()
    protected lateinit var server: MockWebServer
    protected val answers = linkedMapOf<String, String>()
    protected val requested = mutableListOf<String>()
    private val launched = mutableListOf<ActivityController<*>>()

    /** Starts the screen [intent] names; it is destroyed after the test, as the app's activity list expects. */
    protected fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).also { launched.add(it) }.setup().get()
    }

    /** Launches the screen that [navigate] opens, as the router starts it. */
    protected fun open(navigate: () -> Unit): Activity {
        navigate()
        return launch(awaitNextStartedActivity(app))
    }

    @Before
    fun startApp() {
        RouterReset.reset()
        BaseModule.install(app, "release")
        LoadSir.beginBuilder()
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback())
            .addCallback(LoadingCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .commit()
        SimpleAudioPlayer.init(app)
        val dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                synchronized(requested) { requested.add(path) }
                val body = answers.entries.firstOrNull { path.contains(it.key) }?.value
                    ?: """{"ret":"0","msg":"","info":null}"""
                return MockResponse().setBody(body)
            }
        }
        server = MockWebServer().also { it.dispatcher = dispatcher; it.startOnConfiguredPort() }
    }

    @After
    fun stopServer() {
        launched.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.shutdown()
    }

    /** Runs the main looper until [done] holds, for up to five seconds. */
    protected fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < deadline) { "timed out; requests: $requested" }
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    protected fun wasRequested(part: String) = synchronized(requested) { requested.any { it.contains(part) } }
}
