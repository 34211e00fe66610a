/*
 * Claims html-app links that HomeWebViewScheme, earlier in the manager's list, did not take. It
 * opens the common web activity with the fragment as a "#..." suffix; with no fragment it opens
 * nothing but still returns true.
 */
package com.zenvora.qmx.scheme

import android.content.Context
import android.net.Uri
import com.zenvora.qmx.quote.index.zlql.CommonSchemeWebActivity

class QmxCommonWebViewActivityScheme : QmxScheme {

    companion object {
        private const val PATH_TAG = "html-app"
    }

    override fun handlerScheme(context: Context, uri: Uri): Boolean {
        if (PATH_TAG != uri.lastPathSegment) {
            return false
        } else {
            if (!uri.fragment.isNullOrEmpty()) {
                CommonSchemeWebActivity.startCommonToolsWebActivity(
                    context,
                    "#${uri.fragment}"
                )
            }
            return true
        }
    }
}
