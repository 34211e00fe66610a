/*
 * Claims only links whose first path segment is pages and whose last is feeds, such as
 * /pages/feeds or /pages/x/feeds, and opens the news main screen. Any other path, including an
 * empty one, returns false.
 */
package com.zenvora.qmx.scheme

import android.content.Context
import android.net.Uri
import com.zenvora.qmx.home.news.NewsMainActivity

class QmxPagesScheme : QmxScheme {

    companion object {
        private const val PATH_PAGES = "pages"
        private const val PATH_FEEDS = "feeds"
    }

    override fun handlerScheme(context: Context, uri: Uri): Boolean {
        val pathList: List<String>? = uri.pathSegments
        if (pathList.isNullOrEmpty()) {
            return false
        } else {
            if (PATH_PAGES == pathList.first()) {
                if (PATH_FEEDS == uri.lastPathSegment) {
                    NewsMainActivity.toNewsMainActivity(context)
                    return true
                }
                return false
            } else {
                return false
            }
        }
    }
}
