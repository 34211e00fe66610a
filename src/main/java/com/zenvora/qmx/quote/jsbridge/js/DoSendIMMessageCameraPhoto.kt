/*
 * Lets a page in the WebView ask for a camera photo to be taken and sent as an image message to a
 * given conversation. A matching command stores the session id and a weak reference to the
 * WebView, then posts the capture step. That step creates a temporary JPEG, turns it into a URI
 * and launches the camera contract registered on the host fragment. On success the photo's name
 * and size are read, an image message is built and sent, and the sent message's id, type and time
 * are passed back to the page. photoFile, photoUri and mSessionId carry state between these steps,
 * so a second request before the first result overwrites them.
 */
package com.zenvora.qmx.quote.jsbridge.js

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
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
import com.zenvora.base.utils.HandlerHelper
import com.zenvora.http.bean.JsCommand
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DoSendIMMessageCameraPhoto(private val host: Fragment) : QmxJavascriptInterface {
    /**
     * Held weakly so this object does not keep the WebView alive; if the WebView has been
     * collected, the reply to the page is skipped.
     */
    private var mWebView:WeakReference<WebView>? = null
    /**
     * registerForActivityResult has to be called while the fragment is being set up, so this
     * object must be built early in the host's lifecycle. A failed or cancelled capture is
     * ignored.
     */
    private val takePictureLauncher = host.registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success) {
            handlePhotoResult()
        }
    }
    private var photoUri: Uri? = null
    private var photoFile: File? = null
    private var mSessionId:String = ""
    companion object {
        private const val JS_INTERFACE_NAME = "doSendIMMessage"
        private const val TAG = "DoSendIMMessage"

    }

    override fun handleEvent(
        context: Context,
        webView: WebView,
        command: JsCommand
    ): Boolean {
        if (command.key != JS_INTERFACE_NAME)return false
        val type = command.data["type"]?.toString()?:return false
        if ("camera-photo" != type) return false
        // Only doSendIMMessage with type camera-photo and a sessionId gets past these checks.
        mSessionId = command.data["sessionId"]?.toString()?:return false
        mWebView = WeakReference(webView)
        // The camera launch runs later through HandlerHelper.post, so true is returned before any
        // photo exists.
        HandlerHelper.post {
            // 执行启动 Activity 的操作
            takePhoto()
        }
        return true
    }

    private fun takePhoto() {

        try {
            photoFile = createImageFile()
            photoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 适配 Android 7.0 及以上的内容 URI 处理
                FileProvider.getUriForFile(getContext(), "com.norroro.stock.provider", photoFile!!)
            } else {
                Uri.fromFile(photoFile)
            }
            // The camera app writes the full image into photoUri; the callback receives only a
            // success flag.
            takePictureLauncher.launch(photoUri)
        } catch (e: IOException) {
            // Only IOException is caught, such as one from createTempFile; then no camera opens
            // and the page gets no reply.
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
            Date()
        )
        val storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile inserts a unique part between the prefix and .jpg, so two photos taken in
        // the same second still get separate files.
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    }

    private fun handlePhotoResult() {

        // The message is built from the file path; the URI is used only to look up the name and
        // dimensions.
        val path = photoFile?.toString()               // 本地路径
        val displayName = photoUri?.let { getImageName(it) } ?: "" // 从 Uri 获取文件名
        // If the decode fails, getImageDimensions returns 0 to 0, so the message carries zero
        // dimensions.
        val (width, height) = photoUri?.let { getImageDimensions(it) } ?: (0 to 0) // 获取图片尺寸

        val message = V2NIMMessageCreator.createImageMessage(
            path,
            displayName,
            null,
            width,
            height
        )

        sendMessage(message, mSessionId)

    }

    private fun getContext(): Context = host.requireContext()

    private fun getImageName(uri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.Media.DISPLAY_NAME)
        val cursor = getContext().contentResolver?.query(uri, projection, null, null, null)
        // The returns inside use leave getImageName right after the cursor is closed. An empty
        // result gives null, which the caller turns into an empty name.
        return cursor?.use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                return it.getString(index)
            }
            return null
        }
    }

    private fun getImageDimensions(uri: Uri): Pair<Int, Int> {
        val contentResolver = getContext().contentResolver
        return try {
            val inputStream = contentResolver.openInputStream(uri)
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds, decodeStream reads only enough to fill outWidth and
            // outHeight and allocates no bitmap.
            options.inJustDecodeBounds = true
            inputStream.use { BitmapFactory.decodeStream(it, null, options) }
            Pair(options.outWidth, options.outHeight)
        } catch (e: Exception) {
            e.printStackTrace()
            Pair(0, 0)
        }
    }

    fun sendMessage(iMMessage: V2NIMMessage, conversationId: String) {
        // The message is sent with default parameters. Only success reaches the page; failure and
        // progress are just logged.
        NIMClient.getService(V2NIMMessageService::class.java)
            .sendMessage(
                iMMessage,
                conversationId,
                V2NIMSendMessageParams.V2NIMSendMessageParamsBuilder.builder().build(),
                object : V2NIMSuccessCallback<V2NIMSendMessageResult?> {
                    override fun onSuccess(result: V2NIMSendMessageResult?) {
                        Log.i(TAG, "onSuccess: ${result}")
                        result?.message?.let {
                            // The numeric message type is passed on as its string form.
                            onSendIMMessage(it.messageClientId,it.messageType.value.toString(),it.createTime)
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
                        Log.i(TAG, "onProgress: ${progress}")
                    }
                }
            )
    }

    fun onSendIMMessage(messageClientId:String,messageType:String,createTime:Long){
        mWebView?.get()?.let {
            // Calls the page's global window.onSendIMMessage with an object whose three values are
            // all quoted as strings, including the numeric createTime.
            it.evaluateJavascript("window.onSendIMMessage({messageClientId:'$messageClientId',messageType:'$messageType',createTime:'$createTime'})",null)
        }
    }

}
