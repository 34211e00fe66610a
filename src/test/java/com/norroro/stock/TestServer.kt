package com.norroro.stock

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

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
