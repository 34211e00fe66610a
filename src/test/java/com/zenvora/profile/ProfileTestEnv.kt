package com.zenvora.profile

import com.norroro.stock.signInOnLoginScreen
import com.norroro.stock.startOnConfiguredPort
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadSir
import com.norroro.stock.RouterReset
import com.norroro.stock.awaitNextStartedActivity
import com.zenvora.base.BaseModule
import com.zenvora.design.EmptyCallback
import com.zenvora.design.ErrorCallback
import com.zenvora.design.LoadingCallback
import com.zenvora.http.RetrofitManager
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's start-up as far as these screens need it (modules, routes, load states), a
 * MockWebServer on the env-config port that answers by path with JSON the test writes, and a
 * sign-in on the login screen, as a user signs in.
 */
class ProfileTestEnv {
    val app: Application = RuntimeEnvironment.getApplication()
    lateinit var server: MockWebServer
    /** Path fragment to JSON body; the first key the request path contains answers it. */
    val answers = LinkedHashMap<String, String>()
    val requests = java.util.concurrent.CopyOnWriteArrayList<RecordedRequest>()

    fun start() {
        RouterReset.reset()
        BaseModule.install(app, "release")
        LoadSir.beginBuilder().addCallback(ErrorCallback()).addCallback(EmptyCallback())
            .addCallback(LoadingCallback()).setDefaultCallback(LoadingCallback::class.java).commit()
        val dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val body = answers.entries.firstOrNull { request.path!!.contains(it.key) }?.value
                // A little network time: screens start collecting their results once they are shown.
                return if (body == null) MockResponse().setResponseCode(404)
                else MockResponse().setBody(body).setBodyDelay(150, java.util.concurrent.TimeUnit.MILLISECONDS)
            }
        }
        server = MockWebServer().also { it.dispatcher = dispatcher; it.startOnConfiguredPort() }
    }

    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /** Builds and shows a screen; stop() closes it again, so no screen outlives its test. */
    fun <T : Activity> show(cls: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get()

    fun stop() {
        // The app's ActivityManager is static and outlives the test's Application.
        screens.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.shutdown()
        RetrofitManager.token = ""
    }

    /** Signs in on the login screen as a user does; the user's profile answers with [userJson]. */
    fun signIn(userJson: String = USER) = signInOnLoginScreen(userJson) { path, json -> answers[path] = json }

    /** Navigates the route as the app does and returns the intent that was started. */
    fun navigate(path: String, block: com.alibaba.android.arouter.facade.Postcard.() -> Unit = {}, millis: Long = 5000): Intent {
        ARouter.getInstance().build(path).apply(block).navigation()
        return awaitNextStartedActivity(app, millis)
    }

    /** Opens the screen a route starts. */
    fun <T : Activity> open(path: String, millis: Long = 5000, block: com.alibaba.android.arouter.facade.Postcard.() -> Unit = {}): T {
        val intent = navigate(path, block, millis)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return show(cls, intent)
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (true) {
            // Advancing the clock also runs the frame callbacks that lay out lists.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    fun request(pathPart: String): RecordedRequest {
        var found: RecordedRequest? = null
        waitFor("request $pathPart") { found = requests.firstOrNull { it.path!!.contains(pathPart) }; found != null }
        return found!!
    }

    /** Texts of the shown text views under a view, e.g. an activity's decor view. */
    fun texts(root: android.view.View): List<String> = when {
        !root.isShown -> emptyList()
        root is android.widget.TextView -> listOf(root.text.toString())
        root is android.view.ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /** Waits until a shown text view under the root holds the text, and returns that view. */
    fun waitForText(root: () -> android.view.View, text: String): android.widget.TextView {
        fun find(v: android.view.View): android.widget.TextView? = when {
            !v.isShown -> null
            v is android.widget.TextView && v.text.toString() == text -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var found: android.widget.TextView? = null
        try {
            waitFor("text $text") { found = find(root()); found != null }
        } catch (e: IllegalStateException) {
            throw IllegalStateException("${e.message}; shown: ${texts(root())}; asked: ${requests.map { it.path }}")
        }
        return found!!
    }

    companion object {
        const val USER = """{"userId":"u123456789012","nickname":"Lin","phone":"13812345678","userLevel":"standard",
            "authentication":true,"levels":[],"permissions":[],"notices":[]}"""
    }
}
