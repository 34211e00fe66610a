/*
 * Records a video when the web page asks for one, then sends it as an IM video message and reports
 * the sent message back to the page. handleEvent stores the session id and a weak WebView
 * reference. startVideoCapture creates a temporary mp4 file and opens the camera, which writes to
 * that file's Uri. After a successful capture, getVideoInfo reads the video's size and length,
 * builds a video message and sends it, and a successful send calls window.onSendIMMessage in the
 * page. The WebView must be stored before capture starts, because the Context is taken from it.
 */
package com.zenvora.qmx.quote.jsbridge.js

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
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
import com.zenvora.http.bean.JsCommand
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * @desc: 点击录制视频
 */
class DoSendIMMessageCameraVideo(host: Fragment) : QmxJavascriptInterface {

    companion object {
        private const val JS_INTERFACE_NAME = "doSendIMMessage"
        private const val TAG = "doSendIMMessage"
    }

    /**
     * Registered once in init, since a Fragment only accepts result registrations early in its
     * lifecycle.
     */
    private val takeVideoLauncher: ActivityResultLauncher<Uri>

    init {
        takeVideoLauncher =
            host.registerForActivityResult(object : ActivityResultContract<Uri, Boolean>() {
                override fun createIntent(
                    context: Context,
                    input: Uri?
                ): Intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, input)

                // Only RESULT_OK counts as success; the returned Intent is ignored because the
                // output file was chosen before launch.
                override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
                    resultCode == Activity.RESULT_OK

            }) {
                //拍摄成功后获取视频信息并发送
                if (it) {
                    // Uses the file stored by startVideoCapture, not anything returned by the
                    // camera.
                    getVideoInfo()
                }
            }
    }

    //录制视频的文件
    private var videoFile: File? = null
    private var videoUri: Uri? = null
    private var mSessionId: String = ""

    /**
     * Held weakly so the bridge does not keep the WebView alive; once it is collected, getContext
     * returns null and the page callback is skipped.
     */
    private var mWebView: WeakReference<WebView>? = null

    override fun handleEvent(context: Context, webView: WebView, command: JsCommand): Boolean {
        return when (command.key) {
            JS_INTERFACE_NAME -> {
                // Returning false for a missing or different type leaves the command for other
                // handlers.
                val type = command.data["type"]?.toString() ?: return false
                if ("camera-video" != type) return false
                // A missing sessionId returns false before mWebView is replaced or capture starts.
                mSessionId = command.data["sessionId"]?.toString() ?: return false
                // Must be set before startVideoCapture, whose getContext()!! reads it.
                mWebView = WeakReference<WebView>(webView)
                startVideoCapture()
                true
            }

            else -> false
        }
    }

    //启动视频录制Intent
    private fun startVideoCapture() {
        val file = createVideoFile()
        val videoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                getContext()!!,
                "com.norroro.stock.provider",
                file
            )
        } else {
            Uri.fromFile(file)
        }
        // Kept in fields so the result callback can find the recorded file.
        this.videoUri = videoUri
        this.videoFile = file
        takeVideoLauncher.launch(videoUri)
    }

    /**
     * 发送消息
     */
    fun sendMessage(iMMessage: V2NIMMessage, conversationId: String) {
        // Sends with default params; failure and progress are only logged.
        NIMClient.getService(V2NIMMessageService::class.java).sendMessage(
            iMMessage, conversationId, V2NIMSendMessageParams.V2NIMSendMessageParamsBuilder.builder().build(),
            object : V2NIMSuccessCallback<V2NIMSendMessageResult?> {
                override fun onSuccess(t: V2NIMSendMessageResult?) {
                    Log.i(TAG, "onSuccess: $t")
                    t?.let {
                        t.message?.apply {
                            onSendIMMessage(messageClientId, messageType.value.toString(), createTime)
                        }
                    }
                }
            },
            object : V2NIMFailureCallback {
                override fun onFailure(v2: V2NIMError?) {
                    Log.i(TAG, "onFailure: $v2")
                }
            },
            object : V2NIMProgressCallback {
                override fun onProgress(progress: Int) {
                    Log.i(TAG, "onProgress: $progress")
                }
            })
    }


    fun onSendIMMessage(messageClientId: String, messageType: String, createTime: Long) {
        // Values are placed inside single-quoted JS strings, so createTime reaches the page as a
        // string; the evaluation result is ignored.
        mWebView?.get()?.evaluateJavascript(
            "window.onSendIMMessage({messageClientId:'${messageClientId}',messageType:'${messageType}',createTime:'${createTime}'})",
            null
        )
    }

    private fun getContext() = mWebView?.get()?.context

    /**
     * 获取视频时长,宽高 启动消息发送
     */
    private fun getVideoInfo() {
        // Returns early when no capture has set a file.
        val videoFile = videoFile ?: return
        val mmr = MediaMetadataRetriever()
        var width = 0
        var height = 0
        var duration = 0
        try {
            mmr.setDataSource(videoFile.toString())
            width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
            height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
            // Metadata duration is in milliseconds; integer division gives whole seconds, e.g.
            // 5900 becomes 5.
            duration = (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0) / 1000

        } catch (e: Exception) {
            // If reading fails, width, height and duration stay 0 and the message is still built
            // and sent.
            e.printStackTrace()
        } finally {
            mmr.release()
        }
        val message = V2NIMMessageCreator.createVideoMessage(
            this.videoFile.toString(),
            videoFile.name,
            null,
            duration,
            width,
            height
        )
        sendMessage(message, mSessionId)
    }

    private fun createVideoFile(): File {
        // createTempFile adds a random part to the prefix, so two recordings in the same second
        // still get different names.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // If this is null, createTempFile falls back to the system temporary directory.
        val storageDir = getContext()?.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        return File.createTempFile("Video_${timeStamp}_", ".mp4", storageDir)
    }
}
