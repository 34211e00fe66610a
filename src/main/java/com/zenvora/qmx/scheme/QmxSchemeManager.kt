/*
 * Composite handler that offers a link to each registered handler in list order and stops at the
 * first one that returns true. It returns false if none does.
 */
package com.zenvora.qmx.scheme

import android.content.Context
import android.net.Uri

object QmxSchemeManager : QmxScheme {

    /**
     * Order matters here: HomeWebViewScheme sits before the two html-app handlers so that
     * footVisible links reach the main screen first.
     */
    private val mQmxSchemeList = mutableListOf<QmxScheme>(
        QmxLoginScheme(),
        HomeWebViewScheme(),
        QmxCommonWebViewActivityScheme(),
        QmxPagesScheme(),
        ClassroomDetailsScheme(),
        FullScreenWebViewScheme(),
        QmxMeHomeScheme(),
        LocalWebQmxScheme(),
        QmxChatScheme()
    )


    override fun handlerScheme(context: Context, uri: Uri): Boolean {
        for (qmxScheme in mQmxSchemeList) {
            val success = qmxScheme.handlerScheme(context, uri)
            if (success) {
                return true
            }
        }
        return false
    }
}
