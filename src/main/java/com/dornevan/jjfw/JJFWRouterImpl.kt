/*
 * Forwards navigation to JJFWMainActivity's own starter and repeats the ZLJJ tools key.
 */
package com.dornevan.jjfw

import android.content.Context
import com.dornevan.jjfw.main.JJFWMainActivity

object JJFWRouterImpl {

    /**
     * 跳转到[JJFWMainActivity]
     */
    fun toJJFWMainActivity(context: Context) {
        JJFWMainActivity.toJJFWMainActivity(context)
    }

    const val TOOLS_KEY_ZLJJ = "ZLJJ"

}
