/*
 * Claims links whose path, once its leading slash is removed, is exactly me/home, and routes to
 * the /me/home screen. A null path never matches.
 */
package com.zenvora.qmx.scheme

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter

class QmxMeHomeScheme : QmxScheme {

    companion object {
        private const val PATH = "me/home"
    }

    override fun handlerScheme(context: Context, uri: Uri): Boolean {
        if (PATH != uri.path?.removePrefix("/")) {
            return false
        } else {
            ARouter.getInstance().build("/me/home").navigation(context)
            return true
        }
    }
}
