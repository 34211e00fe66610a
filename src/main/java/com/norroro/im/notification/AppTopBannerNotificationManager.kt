/*
 * Shows an in-app banner for an incoming IM message over the activity currently on top. A tap on
 * the banner routes to the "/app/filter" screen with a scheme URI that carries the conversation.
 * showImNotification builds and shows the banner, and createUri builds the URI that the tap passes
 * along.
 */
package com.norroro.im.notification

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.norroro.im.ImRouterImpl
import com.norroro.im.R
import com.zenvora.base.utils.ActivityManager
import com.zenvora.base.utils.HandlerHelper
import org.json.JSONObject

object AppTopBannerNotificationManager {

    @JvmStatic
    fun showImNotification(title: CharSequence, message: CharSequence, conversationId: String) {
        // With no top activity, no banner is shown; that same activity is later the context for
        // navigation.
        ActivityManager.getTopActivity()?.apply {
            HandlerHelper.post {
                TopBannerNotificationDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher_round)
                    .setTitle(title.ifEmpty { "启明星股票" })
                    .setMessage(message.ifEmpty { "您有新的消息，请注意查收" })
                    .setBottom {
                        // The unread total is cleared before navigation, so it is reset even if
                        // routing then fails.
                        ImRouterImpl.clearTotalUnreadCount()
                        ARouter.getInstance().build("/app/filter").withParcelable("scheme_uri", Uri.parse(createUri(conversationId))).navigation(this)
                    }
                    .show()
            }
        }
    }

    /**
     * Writes type "im" and the conversation id as JSON and percent-encodes it into the single
     * onReceivedNotification query parameter, so its quotes and braces survive parsing.
     */
    fun createUri(conversationId: String): String = JSONObject().run {
        put("type", "im")
        put("conversationId", conversationId)

        "app://o.notify.example/html-app-v3?onReceivedNotification=${Uri.encode(this.toString())}"
    }
}
