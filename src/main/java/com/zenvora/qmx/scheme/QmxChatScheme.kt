/*
 * Claims links whose last path segment is chat and opens the web chat page in the full-screen web
 * view. For example, conversationId=42 gives "#/im/chat/42", and a missing or empty id gives
 * "#/im/chat".
 */
package com.zenvora.qmx.scheme

import android.content.Context
import android.net.Uri
import com.zenvora.qmx.quote.FullScreenWebViewActivityV2

class QmxChatScheme : QmxScheme {

    companion object {
        private const val PATH = "chat"
    }

    override fun handlerScheme(context: Context, uri: Uri): Boolean {
        if (PATH != uri.lastPathSegment) {
            return false
        } else {
            val conversationId = uri.getQueryParameter("conversationId")
            val url =
                if (conversationId.isNullOrEmpty()) "#/im/chat" else "#/im/chat/$conversationId"
            FullScreenWebViewActivityV2.toFullScreenWebViewActivityBySuffix(
                context,
                url
            )
            return true
        }
    }
}
