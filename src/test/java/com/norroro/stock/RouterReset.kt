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
