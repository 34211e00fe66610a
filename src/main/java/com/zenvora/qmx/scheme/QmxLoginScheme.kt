/*
 * Claims links whose last path segment is login and routes to the login screen, navigating without
 * passing the given context.
 */
package com.zenvora.qmx.scheme

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter

class QmxLoginScheme : QmxScheme {

    companion object {
        private const val PATH = "login"
    }

    override fun handlerScheme(context: Context, uri: Uri): Boolean {
        if (PATH != uri.lastPathSegment) {
            return false
        } else {
            ARouter.getInstance().build("/user/login").navigation()
            return true
        }
    }
}
