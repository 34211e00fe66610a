/*
 * Sends callers to the news main screen through NewsMainActivity's own launcher.
 */
package com.zenvora.qmx.home

import android.content.Context
import com.zenvora.qmx.home.news.NewsMainActivity

//路由
object HomeRouterImpl {
    fun toNewsMainActivity(context: Context) {
        NewsMainActivity.toNewsMainActivity(context)
    }
}
