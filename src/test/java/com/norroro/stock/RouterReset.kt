package com.norroro.stock

/**
 * Robolectric keeps statics across tests while each test gets a new Application, and ARouter and
 * the activity tracker initialise once: this lets the next start initialise them again with its
 * own context.
 */
object RouterReset {
    fun reset() {
        for (name in listOf("com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter")) {
            Class.forName(name).getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        // A protected route opened by a logged-out user leaves its interceptor thread waiting
        // (300 s); a pool that grows keeps later navigations and ARouter's start from queueing.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("executor")
            .apply { isAccessible = true }.set(null, java.util.concurrent.Executors.newCachedThreadPool())
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear")
            .apply { isAccessible = true }.invoke(null)
        // Interceptors are loaded again on the next start; until then a navigation would pass
        // an empty interceptor list.
        Class.forName("com.alibaba.android.arouter.core.InterceptorServiceImpl").getDeclaredField("interceptorHasInit")
            .apply { isAccessible = true }.setBoolean(null, false)
        // The activity tracker keeps the screens and the Application of earlier tests.
        val tracker = com.zenvora.base.utils.ActivityManager::class.java
        tracker.getDeclaredField("sApplication").apply { isAccessible = true }.set(null, null)
        (tracker.getDeclaredField("sActivities").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        tracker.getDeclaredField("sStartedCount").apply { isAccessible = true }.setInt(null, 0)
        // The quote feed takes only its first configuration, and an earlier test's reconnects
        // would replace the next test's connection.
        val feed = com.zenvora.socket.QuoteProvider.getInstance()
        com.zenvora.socket.QuoteProvider::class.java.getDeclaredField("initialized").apply { isAccessible = true }
            .setBoolean(feed, false)
        // A login that keeps retrying stops once the account it retries with is replaced.
        com.zenvora.socket.internal.QmxSocketClient::class.java.getDeclaredField("mLoginacc")
            .apply { isAccessible = true }.set(feed, String(charArrayOf()))
        feed.socketConnection.unbindReconnectionManager()
        feed.disconnect()
        // Requests that earlier tests made while unconnected would be sent on the next connect.
        val queue = feed.requestQueue
        val waiting = bizsocket.core.RequestQueue::class.java.getDeclaredField("requestContexts")
            .apply { isAccessible = true }.get(queue) as List<*>
        waiting.toList().forEach { queue.removeRequestContext(it as bizsocket.core.RequestContext) }
    }
}

/**
 * The next activity started from the app. ARouter runs its interceptors on a worker thread, so
 * this waits for a start, running the main looper, for up to [millis] (five seconds by default).
 */
fun awaitNextStartedActivity(app: android.app.Application, millis: Long = 5000): android.content.Intent {
    val deadline = System.currentTimeMillis() + millis
    while (true) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        org.robolectric.Shadows.shadowOf(app).nextStartedActivity?.let { return it }
        check(System.currentTimeMillis() < deadline) { "no activity was started" }
        Thread.sleep(10)
    }
}
