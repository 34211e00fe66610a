/*
 * Claims URIs whose last path segment is html-app-v2 and opens the full-screen web view with the
 * fragment passed as a "#..." suffix. An absent or empty fragment opens nothing but still counts
 * as handled.
 */
package com.zenvora.qmx.scheme

import android.content.Context
import android.net.Uri
import com.zenvora.qmx.quote.FullScreenWebViewActivityV2

class FullScreenWebViewScheme : QmxScheme {

    companion object {
        private const val PATH = "html-app-v2"
    }

    override fun handlerScheme(context: Context, uri: Uri): Boolean {
        if (PATH != uri.lastPathSegment) {
            return false
        } else {
            uri.fragment?.let {
                if (it.isNotEmpty()) {
                    FullScreenWebViewActivityV2.toFullScreenWebViewActivityBySuffix(
                        context,
                        "#$it"
                    )
                }
            }
            return true
        }
    }
}
