package com.norroro.stock

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zenvora.qmx.user.PhoneLoginActivity
import com.zenvora.qmx.user.R
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Answers each request with the JSON of the first key its path contains, or a plain success
 * for calls the test does not look at (push binding, tracking, …).
 */
fun MockWebServer.answer(vararg answers: Pair<String, String>) {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val body = answers.firstOrNull { request.path!!.contains(it.first) }?.second
            return MockResponse().setBody(body ?: """{"ret":"0","info":{}}""")
        }
    }
}

/**
 * Starts the server on 127.0.0.1:18080, where env-config.json points every base URL; waits while
 * another test run on this machine holds the port.
 */
fun MockWebServer.startOnConfiguredPort() {
    val address = java.net.InetAddress.getByName("127.0.0.1")
    val deadline = System.currentTimeMillis() + 120_000
    while (true) {
        try {
            java.net.ServerSocket(18080, 1, address).close()
            break
        } catch (e: java.net.BindException) {
            if (System.currentTimeMillis() > deadline) throw e
            Thread.sleep(200)
        }
    }
    start(address, 18080)
}

/** Every request recorded so far and not yet taken, in order. */
fun MockWebServer.drain(): List<RecordedRequest> =
    generateSequence { takeRequest(0, java.util.concurrent.TimeUnit.MILLISECONDS) }.toList()

/** Runs the main looper until [done] holds, for up to [millis] (five seconds by default). */
fun awaitMain(what: String, millis: Long = 5000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + millis
    while (true) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        Thread.sleep(10)
    }
}

/**
 * Signs in as a user does, on the phone login screen the one-key login falls back to: the code is
 * sent, the code entered, the protocol agreed and the form submitted. [answer] registers the
 * server's answers by path (the code request, asked with the phone, before the login post); the
 * user's profile answers with [userJson]. Screens the login starts are passed over.
 */
fun signInOnLoginScreen(userJson: String, answer: (path: String, json: String) -> Unit) {
    answer("/api/private/user-service/auth?phone=", """{"ret":"0","info":{"token":"sms-token-1"}}""")
    answer("/api/private/user-service/auth", """{"ret":"0","info":{"token":"token-1","ttl":3600}}""")
    answer("/api/public/learning-group-service/mine", """{"ret":"0","info":$userJson}""")
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).clearNextStartedActivities()
    val intent = Intent(app, PhoneLoginActivity::class.java).putExtra("TRACE_PARAMS", """{"from":"test"}""")
    val screen = Robolectric.buildActivity(PhoneLoginActivity::class.java, intent).setup()
    val login = screen.get()
    login.findViewById<EditText>(R.id.et_phone).setText("13800000000")
    login.findViewById<View>(R.id.btn_code).performClick()
    awaitMain("the code to be sent") { !login.findViewById<View>(R.id.btn_code).isEnabled }
    login.findViewById<EditText>(R.id.et_code).setText("1234")
    login.findViewById<View>(R.id.cb_protocol).performClick()
    login.findViewById<View>(R.id.btn_submit).performClick()
    awaitMain("the user to be signed in") { UserService.get().isLogin() }
    // The login then returns to the screen that asked, or opens the main screen where none runs.
    awaitMain("the sign-in to end") { login.isFinishing || shadowOf(app).peekNextStartedActivity() != null }
    runCatching { screen.pause().stop().destroy() }
    shadowOf(app).clearNextStartedActivities()
}
