/*
 * Claims any link whose full text starts with FULL_PATH and opens the bundled asset page in the
 * full-screen web view. It passes along the onReceivedNotification query value, or null when that
 * parameter is absent.
 */
package com.zenvora.qmx.scheme

import android.content.Context
import android.net.Uri
import com.zenvora.qmx.quote.FullScreenWebViewActivityV2

class LocalWebQmxScheme : QmxScheme {

    companion object {
        private const val PARAMS_KEY = "onReceivedNotification"
        private const val FULL_PATH = "qmx://o.link.example/html-app-v3"
        const val ASSET_PATH = "file:///android_asset/gpkx_qmx/dist/index.html"
    }

    override fun handlerScheme(context: Context, uri: Uri): Boolean {
        // This is a prefix match on the whole string, so anything after html-app-v3, such as a
        // query, still matches.
        if (uri.toString().startsWith(FULL_PATH)) {
            var params: String? = null
            val paramValue = uri.getQueryParameter(PARAMS_KEY)
            if (paramValue != null) {
                Uri.decode(paramValue)
                params = paramValue
            }
            FullScreenWebViewActivityV2.toFullScreenWebViewActivityByUrl(
                context,
                ASSET_PATH,
                params
            )
            return true
        }
        return false
    }
}
