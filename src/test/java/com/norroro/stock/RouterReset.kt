package com.norroro.stock

/**
 * Robolectric keeps library statics across tests while each test gets a new Application, and
 * ARouter initialises once: this lets the next start initialise it again with its own context.
 */
object RouterReset {
    fun reset() {
        for (name in listOf("com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter")) {
            Class.forName(name).getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear")
            .apply { isAccessible = true }.invoke(null)
    }
}

/**
 * The next activity started from the app. ARouter runs its interceptors on a worker thread, so
 * this waits for a start, running the main looper, for up to five seconds.
 */
fun awaitNextStartedActivity(app: android.app.Application): android.content.Intent {
    val deadline = System.currentTimeMillis() + 5000
    while (true) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        org.robolectric.Shadows.shadowOf(app).nextStartedActivity?.let { return it }
        check(System.currentTimeMillis() < deadline) { "no activity was started" }
        Thread.sleep(10)
    }
}
