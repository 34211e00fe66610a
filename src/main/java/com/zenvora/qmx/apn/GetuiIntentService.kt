/*
 * Receives Getui push payloads and turns them into UI. A JSON payload is handed to the bundled H5
 * page when that page is on top. Otherwise it is shown as an in-app dialog plus a system
 * notification, both of which open SchemeFilterActivity with the payload's url. Open dialogs are
 * tracked in messageView so that a newer message dismisses older ones before showing its own. The
 * service also stores the client id in Hawk under "client_id" and exposes the latest device token
 * through its companion object.
 */
package com.zenvora.qmx.apn

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTTransmitMessage
import com.orhanobut.hawk.Hawk
import com.zenvora.base.BaseDialog
import com.zenvora.base.ktx.sendNotification
import com.zenvora.base.utils.ActivityManager
import com.zenvora.base.utils.JSONUtils
import com.zenvora.design.AlertDialog
import com.zenvora.qmx.R
import com.zenvora.qmx.quote.FullScreenWebViewActivityV2
import com.zenvora.qmx.scheme.SchemeFilterActivity
import org.json.JSONException
import org.json.JSONObject

class GetuiIntentService : GTIntentService() {


    /**
     * Holds the dialogs shown by this service. Its entries are dismissed when a new message
     * arrives, and the list is cleared when a dialog button is pressed.
     */
    private val messageView by lazy {
        ArrayList<BaseDialog>()
    }

    /**
     * 这里的逻辑是：
     *
     * 如果在H5界面就交给H5处理，否则弹出消息对话框并发送通知
     *
     * 详情请查阅
     * [FullScreenWebViewActivityV2]
     * @param context
     * @param msg
     */
    @Throws(JSONException::class)
    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        // Feedback is sent before the payload is checked, so even a message that is dropped below
        // is acknowledged.
        PushManager.getInstance().sendFeedbackMessage(context, msg?.taskId, msg?.messageId, 90001)
        // A null message or payload ends handling here. Otherwise the bytes are decoded as UTF-8.
        val json = String(msg?.payload ?: return)
        // When parsing yields null, the message is dropped with no dialog and no notification.
        val jsonObject = JSONUtils.parseJSONObject(json) ?: return
        val topActivity = ActivityManager.getTopActivity()
        // This branch applies only when the top activity is this web activity showing exactly this
        // asset URL. Any other page in the same activity falls through to the dialog handling.
        if (topActivity is FullScreenWebViewActivityV2 && "file:///android_asset/gpkx_qmx/dist/index.html" == topActivity.getIntentFullUrl()) {
            // The raw payload text is wrapped as {"source":"qmx","data":<payload>}, where data is
            // a string rather than a nested object. No notification is sent in this branch.
            topActivity.onReceivedNotification(JSONObject().apply { put("source", "qmx");put("data", json) }.toString())
            return
        }
        var title = jsonObject.optString("title")
        // A missing or empty title is replaced by the app name, for both the dialog and the
        // notification.
        if (title.isNullOrEmpty()) {
            title = resources.getString(R.string.app_name)
        }
        val content = jsonObject.optString("content")
        val action = jsonObject.optString("action")
        val url = jsonObject.optString("url")
        val intent = Intent(application, SchemeFilterActivity::class.java)
        intent.putExtra("__title", title)
        intent.putExtra("scheme_uri", Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Earlier dialogs are dismissed first, so only the newest message stays on screen.
        if (messageView.isNotEmpty()) {
            for (messageDialog in messageView) {
                messageDialog.dismiss()
            }
        }
        // Only "none" and "forward" show a dialog. Any other action, including a missing one,
        // skips the dialog, but the notification below is still sent.
        when (action) {
            "none" -> {
                showIKnowMessageNoticeDialog(title, content)
            }

            "forward" -> {
                showMessageNoticeDialog(title, content, intent)
            }

            else -> {
            }
        }
        // Sent for every message that reaches this point, even when a dialog is also shown.
        // Tapping it starts the same intent as the view button.
        sendNotification(
                this,
                R.mipmap.ic_launcher,
                title,
                content,
                intent
        )
    }

    /**
     * Null or empty ids are ignored, which keeps any previously stored value.
     */
    override fun onReceiveClientId(context: Context?, clientid: String?) {
        if (!clientid.isNullOrEmpty()) {
            Hawk.put("client_id", clientid)
        }
    }

    override fun onReceiveDeviceToken(context: Context?, deviceToken: String?) {
        super.onReceiveDeviceToken(context, deviceToken)
        // Kept in the companion object so other code can read it, while only this class can set
        // it.
        Companion.deviceToken = deviceToken
    }

    companion object {
        var deviceToken: String? = null
            private set
    }


    /**
     * Both buttons clear the tracked list and close the dialog. Only the view button starts the
     * intent, which goes through the application context and relies on the NEW_TASK flag set
     * earlier.
     */
    private fun showMessageNoticeDialog(title: String, content: String, intent: Intent) {
        val topActivity = ActivityManager.getTopActivity() ?: return
        AlertDialog.Builder(topActivity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setMessageStyle(Gravity.START, 13f, R.color.gray)
                .setPositiveButton(topActivity.getString(R.string.later_say)) { dialog, _ ->
                    messageView.clear()
                    dialog.dismiss()
                }
                .setNegativeButton(topActivity.getString(R.string.view_now)) { dialog, _ ->
                    application.startActivity(intent)
                    messageView.clear()
                    dialog.dismiss()
                }.create().apply {
                    messageView.add(this)
                    show()
                }
    }

    /**
     * A single-button variant used for the "none" action, when there is nothing to open.
     */
    private fun showIKnowMessageNoticeDialog(title: String, content: String) {
        val topActivity = ActivityManager.getTopActivity() ?: return
        AlertDialog.Builder(topActivity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setMessageStyle(Gravity.START, 13f, R.color.gray)
                .setNegativeButton(topActivity.getString(R.string.i_known)) { dialog, _ ->
                    dialog.dismiss()
                    messageView.clear()
                }.create().apply {
                    messageView.add(this)
                    show()
                }
    }


}
