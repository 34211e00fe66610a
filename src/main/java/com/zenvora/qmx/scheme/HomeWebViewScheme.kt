/*
 * Claims html-app and html-app-v2 links only when they carry a non-empty footVisible query, and
 * sends them to the main screen to select a page. Without that query it returns false, so later
 * handlers in the manager's list can open the same link elsewhere.
 */
package com.zenvora.qmx.scheme

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter

class HomeWebViewScheme : QmxScheme {

    companion object {
        private const val PATH = "html-app-v2"

        private const val PATH_TAG = "html-app"
    }

    override fun handlerScheme(context: Context, uri: Uri): Boolean {
        if (PATH != uri.lastPathSegment && PATH_TAG != uri.lastPathSegment) {
            return false
        } else {
            val checkFragmentName: String? = uri.getQueryParameter("footVisible")
            if (checkFragmentName.isNullOrEmpty()) {
                return false
            } else {
                val checkFragmentFragment = uri.fragment
                val checkFragmentParams = uri.query
                // The footVisible value, fragment and raw query are passed through unchanged under
                // the CHECK_FRAGMENT_* extras; the fragment and query may be null.
                ARouter.getInstance()
                    .build("/app/main")
                    .withBoolean("CHECK_FRAGMENT", true)
                    .withString("CHECK_FRAGMENT_NAME", checkFragmentName)
                    .withString("CHECK_FRAGMENT_FRAGMENT", checkFragmentFragment)
                    .withString("CHECK_FRAGMENT_PARAMS", checkFragmentParams)
                    .navigation(context)
            }
            return true
        }
    }
}
