/*
 * Lets a web page pick a photo from the device and send it as an IM image message to a given
 * session, then tells the page once the send succeeds. handleEvent checks the command, stores the
 * session id and a weak reference to the calling WebView, and launches the picker. The launcher
 * registered at construction calls handleImageResult, which copies the picked image, reads its
 * display name and pixel size, builds an image message and passes it to sendMessage. On success,
 * onSendIMMessage evaluates a JavaScript callback in the stored WebView. mSessionId and mWebView
 * carry state from the request to the later result, so a second request made before the first
 * result arrives replaces them.
 */
package com.zenvora.qmx.quote.jsbridge.js

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback
import com.netease.nimlib.sdk.v2.V2NIMProgressCallback
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageCreator
import com.netease.nimlib.sdk.v2.message.V2NIMMessageService
import com.netease.nimlib.sdk.v2.message.params.V2NIMSendMessageParams
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult
import com.tencent.smtt.sdk.WebView
import com.zenvora.http.bean.JsCommand
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Construct it while the host is still being created: registerForActivityResult must be called
 * before the host reaches STARTED, and this happens in the field initializer.
 */
class DoSendIMMessagePhoto(host: Any) : QmxJavascriptInterface {

    companion object {
        private const val JS_INTERFACE_NAME = "doSendIMMessage"
        private const val TAG = "doSendIMMessage"
    }

    private val selectImageLauncher: ActivityResultLauncher<Intent> =
        when (host) {
            is Fragment -> {
                host.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    handleImageResult(it)
                }
            }

            is ComponentActivity -> {
                host.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    handleImageResult(it)
                }
            }

            else -> {
                // Any other host type makes construction fail, so no instance exists without a
                // working launcher.
                throw IllegalArgumentException("Host must be a Fragment or Activity")
            }
        }
    /**
     * Empty until a photo command is handled; the picker result is always sent to whatever value
     * was stored last.
     */
    private var mSessionId: String = ""
    /**
     * Held weakly so the bridge does not keep the WebView alive; once it is collected, getContext
     * returns null and a picker result is dropped.
     */
    private var mWebView: WeakReference<WebView>? = null

    /**
     * Returns false when the key differs, so other interfaces can claim the command. It also
     * returns false when type is missing or not "photo", or when sessionId is missing; for
     * example, {type:"video"} gives false.
     */
    override fun handleEvent(context: Context, webView: WebView, command: JsCommand): Boolean {
        if (command.key != JS_INTERFACE_NAME) {
            return false
        }
        val type = command.data["type"]?.toString() ?: return false
        if ("photo" != type) {
            return false
        }
        // Stored before the picker opens because the result arrives later through the launcher
        // callback, not through this call.
        mSessionId = command.data["sessionId"]?.toString() ?: return false
        mWebView = WeakReference(webView)
        selectPhotos()
        return true
    }

    private fun selectPhotos() {
        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.type = "image/*"
        selectImageLauncher.launch(pickIntent)
    }

    private fun handleImageResult(result: ActivityResult) {
        // A cancelled pick gives a result code other than RESULT_OK, so nothing is sent and the
        // page gets no callback.
        if (result.resultCode == Activity.RESULT_OK) {
            val ctx = getContext() ?: return
            result.data?.data?.let {
                // Second-level timestamp, so two picks within the same second produce the same
                // file name.
                val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                val imageFileName = "IMG_${timeStamp}.jpg"
                val file = copyUriToLocalStorage(ctx, it, imageFileName).toString()
                // A failed or empty name query gives an empty string, and the message is still
                // sent.
                val name = getImageName(it) ?: ""
                // Both values are 0 when reading the stream throws.
                val (width, height) = getImageDimensions(it)
                val imageMessage =
                    V2NIMMessageCreator.createImageMessage(
                        file,
                        name,
                        "",
                        width,
                        height,
                    )
                sendMessage(imageMessage, mSessionId)
            }
        }
    }

    fun sendMessage(
        iMMessage: V2NIMMessage,
        sessionId: String,
    ) {
        // Uses default send params; failure and progress are only logged, so the page hears back
        // only on success.
        NIMClient
            .getService(V2NIMMessageService::class.java)
            .sendMessage(
                iMMessage,
                sessionId,
                V2NIMSendMessageParams.V2NIMSendMessageParamsBuilder.builder().build(),
                object : V2NIMSuccessCallback<V2NIMSendMessageResult> {
                    override fun onSuccess(t: V2NIMSendMessageResult?) {
                        Log.i(TAG, "onSuccess: $t")
                        // If the result carries no message, the page gets no callback.
                        t?.message?.let {
                            onSendIMMessage(
                                it.messageClientId,
                                it.messageType.value.toString(),
                                it.createTime,
                            )
                        }
                    }
                },
                object : V2NIMFailureCallback {
                    override fun onFailure(error: V2NIMError?) {
                        Log.i(TAG, "onFailure: $error")
                    }
                },
                object : V2NIMProgressCallback {
                    override fun onProgress(progress: Int) {
                        Log.i(TAG, "onProgress: $progress")
                    }
                },
            )
    }

    fun onSendIMMessage(
        messageClientId: String,
        messageType: String,
        createTime: Long,
    ) {
        // Builds a JavaScript object literal with each value in single quotes, so createTime
        // arrives as a string; nothing runs if the WebView has been collected.
        mWebView?.get()?.evaluateJavascript(
            "window.onSendIMMessage({" +
                "messageClientId:'$messageClientId'," +
                "messageType:'$messageType'," +
                "createTime:'$createTime'" +
                "})",
            null,
        )
    }

    private fun getContext(): Context? = mWebView?.get()?.context

    private fun getImageName(imageUri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.ImageColumns.DISPLAY_NAME)
        val cursor = getContext()?.contentResolver?.query(imageUri, projection, null, null, null)

        // use closes the cursor; the result is null when the query returns no cursor or no rows.
        return cursor?.use { ct ->
            if (ct.moveToFirst()) {
                // Throws if the provider does not return the DISPLAY_NAME column.
                val index = ct.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                ct.getString(index)
            } else {
                null
            }
        }
    }

    private fun getImageDimensions(imageUri: Uri): Pair<Int, Int> {
        try {
            val inputStream = getContext()?.contentResolver?.openInputStream(imageUri)
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds only the header is read and no bitmap is allocated;
            // BitmapFactory fills outWidth and outHeight, or leaves -1 in both when the image
            // cannot be decoded.
            options.inJustDecodeBounds = true
            inputStream.use { BitmapFactory.decodeStream(it, null, options) }
            return Pair(options.outWidth, options.outHeight)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception; a stream that opens but cannot be decoded returns the
        // -1 values instead.
        return Pair(0, 0)
    }
}
