/*
 * Handles a page's request to share to WeChat. handleEvent reads the content type and target
 * scene, maps the scene name to a number, and hands off to one of the top-level share functions.
 * Text, webpage and mini program shares are sent at once. Image and file shares first download
 * mediaUrl to a local file, expose it through a FileProvider URI with read access granted to the
 * WeChat package, and then share it. Each share function checks that WeChat is installed, builds a
 * WXMediaMessage with the same bundled thumbnail, and sends the request through
 * UserServiceImpl.wechatApi.
 */
package com.zenvora.qmx.quote.jsbridge.js

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.tencent.smtt.sdk.WebView
import com.zenvora.base.utils.HandlerHelper
import com.zenvora.http.bean.JsCommand
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.zenvora.base.ktx.app.ToastUtils
import com.zenvora.qmx.user.R
import com.zenvora.qmx.user.UserServiceImpl
import com.zenvora.qmx.user.bmpToByteArray

class DoShareToWechat : QmxJavascriptInterface {
    companion object {
        private const val JS_INTERFACE_NAME = "doShareToWechat"
    }

    /**
     * Returns false only for a different key. Once the key matches, it always returns true, even
     * when a field is missing and nothing is shared; for example, scene "WXSceneX" returns true
     * with no share.
     */
    override fun handleEvent(context: Context, webView: WebView, command: JsCommand): Boolean {
        if (command.key != JS_INTERFACE_NAME) {
            return false
        }
        val type = command.data["type"]?.toString() ?: return true
        val scene = command.data["scene"]?.toString() ?: return true
        val wx_scene =
            when (scene) {
                "WXSceneSession" -> 0 // 对应Java中的SendMessageToWX.Req.WXSceneSession
                "WXSceneTimeline" -> 1 // 对应Java中的SendMessageToWX.Req.WXSceneTimeline
                "WXSceneFavorite" -> 2 // 对应Java中的SendMessageToWX.Req.WXSceneFavorite
                else -> return true
            }
        if ("text" == type) {
            val text = command.data["text"]?.toString() ?: return true
            // A missing title becomes empty, which makes shareTextWx fall back to the text itself.
            val title = command.data["title"]?.toString() ?: ""
            shareTextWx(
                context,
                title,
                text,
                wx_scene,
            )
            return true
        }
        if ("image" == type || "file" == type) {
            // message must be a Map. Each field uses a cast to String?, so a non-string value such
            // as a number throws ClassCastException here, outside the try block.
            val mes = command.data["message"] as? Map<*, *> ?: return true
            val title = mes["title"] as String? ?: ""
            val desc = mes["description"] as String? ?: ""
            val mediaUrl = mes["mediaUrl"] as String? ?: ""

            // A blank mediaUrl shares nothing, yet the command still counts as handled.
            if (mediaUrl.isNotBlank()) {
                // 下载文件或者图片，再分享出去
                downloadExecutor.submit {
                    // The download and the file path lookup happen inside the submitted task; the
                    // share runs only after downloadFile returns.
                    try {
                        val file = getFileSavePath(context, title, mediaUrl)
                        downloadFile(mediaUrl, file.absolutePath)

                        HandlerHelper.post {
                            // 分享到微信
                            val fileUri = FileProvider.getUriForFile(context, "com.norroro.stock.provider", file)
                            // 给微信读权限
                            context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // For images the downloaded file's name becomes the title, not the
                            // page's title, and the content URI string is passed as the image
                            // path.
                            if ("image" == type) { // 图片
                                shareImageToWx(
                                    context,
                                    file.name,
                                    desc,
                                    fileUri.toString(),
                                    wx_scene,
                                )
                            } else { // 文件
                                // For files the page's title is used, and the URI goes in the
                                // filePath position, ahead of the description.
                                shareFileToWx(
                                    context,
                                    title,
                                    fileUri.toString(),
                                    desc,
                                    wx_scene,
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception from the path lookup, download, URI creation or share
                        // lands here and shows a failure toast through HandlerHelper.
                        e.printStackTrace()
                        HandlerHelper.post {
                            ToastUtils.showCustomToast("分享失败", R.drawable.ic_white_wrong)
                        }
                    }
                }
            }
            return true
        }

        if ("webpage" == type) {
            // A webpage share uses the mediaUrl key as the link.
            val message = command.data["message"] as? Map<*, *> ?: return true
            val title = message["title"] as String? ?: ""
            val desc = message["description"] as String? ?: ""
            val url = message["mediaUrl"] as String? ?: ""
            shareWx(context, title, desc, url, wx_scene)
            return true
        }

        if ("wxapp" == type) {
            val message = command.data["message"] as? Map<*, *> ?: return true
            val title = message["title"] as String? ?: ""
            val desc = message["description"] as String? ?: ""
            // A mini program share reads its fallback link from the "url" key, not mediaUrl. A
            // missing path becomes "", so null never reaches shareWxappToWx from here.
            val url = message["url"] as String? ?: ""
            val userName = message["userName"] as String? ?: ""
            val path = message["path"] as String? ?: ""
            shareWxappToWx(
                context,
                title,
                desc,
                url,
                wx_scene,
                userName,
                path,
            )
            return true
        }

        // An unrecognised type is also claimed and ignored.
        return true
    }
}

/**
 * Shares a web link. If WeChat is not installed, a toast is shown and no request is sent. A
 * description over 50 characters is cut to its first 30, so a 60-character text becomes 30, while
 * a 50-character one passes unchanged.
 */
fun shareWx(context: Context, title: String, description: String, url: String, targetScene: Int) {
    // Every share function reads the same shared API object and repeats the same installation
    // check before building anything.
    val wxapi = UserServiceImpl.wechatApi

    if (!wxapi.isWXAppInstalled) {
        ToastUtils.showCustomToast("分享失败\n您还没有安装微信", R.drawable.ic_white_wrong)
        return
    }

    val webObject = WXWebpageObject().apply {
        webpageUrl = url
    }
    val msg = WXMediaMessage(webObject).apply {
        // An empty title is replaced with a fixed default string.
        this.title = title.ifEmpty { "启明星股票" }
        this.description = if (description.length > 50) description.substring(0, 30) else description
        // The thumbnail is always the same bundled drawable, whatever is being shared.
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_share_thumb_data)
        thumbData = bmpToByteArray(bitmap, true)
    }
    // Every share request here uses the same transaction string, so it does not tell one share
    // from another.
    val req = SendMessageToWX.Req().apply {
        transaction = "qmx-share"
        message = msg
        scene = targetScene
    }
    // The result of sendReq is ignored, so a rejected request gives the caller no feedback.
    wxapi.sendReq(req)
}

/**
 * The full content goes into the text object; only the title and description are shortened. For
 * example, an 80-character content with an empty title gives both a title and a description of its
 * first 30 characters.
 */
fun shareTextWx(context: Context, title: String, content: String, targetScene: Int) {
    val wxapi = UserServiceImpl.wechatApi

    if (!wxapi.isWXAppInstalled) {
        ToastUtils.showCustomToast("分享失败\n您还没有安装微信", R.drawable.ic_white_wrong)
        return
    }

    val textObject = WXTextObject().apply {
        text = content
    }

    val msg = WXMediaMessage(textObject).apply {
        // An empty title falls back to the content, cut by the same 50/30 rule as the description.
        this.title = title.ifEmpty { if (content.length > 50) content.substring(0, 30) else content }
        this.description = if (content.length > 50) content.substring(0, 30) else content
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_share_thumb_data)
        thumbData = bmpToByteArray(bitmap, true)
    }

    val req = SendMessageToWX.Req().apply {
        transaction = "qmx-share"
        message = msg
        scene = targetScene
    }
    wxapi.sendReq(req)
}

/**
 * title and description are shown as given, apart from the description cut; imagePath is whatever
 * string the caller passes, which here is a content URI.
 */
fun shareImageToWx( context: Context,title: String, description: String, imagePath: String,   targetScene: Int) {
    val wxapi = UserServiceImpl.wechatApi

    if (!wxapi.isWXAppInstalled) {
        ToastUtils.showCustomToast("分享失败\n您还没有安装微信", R.drawable.ic_white_wrong)
        return
    }

    val imageObject = WXImageObject().apply { this.imagePath = imagePath }
    val msg = WXMediaMessage(imageObject).apply {
        // Unlike shareWx, an empty title is not replaced with a default here.
        this.title = title
        this.description = if (description.length > 50) description.substring(0, 30) else description
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_share_thumb_data)
        thumbData = bmpToByteArray(bitmap, true)
    }
    val req = SendMessageToWX.Req().apply {
        transaction = "qmx-share"
        message = msg
        scene = targetScene
    }
    wxapi.sendReq(req)
}

/**
 * Parameter order differs from shareImageToWx: filePath comes before description.
 */
fun shareFileToWx( context: Context,title: String, filePath: String, description: String, targetScene: Int) {
    val wxapi = UserServiceImpl.wechatApi

    if (!wxapi.isWXAppInstalled) {
        ToastUtils.showCustomToast("分享失败\n您还没有安装微信", R.drawable.ic_white_wrong)
        return
    }

    // WXFileObject reads the file from the path set here; no bytes are attached.
    val fileObject = WXFileObject().apply { setFilePath(filePath) }
    val msg = WXMediaMessage(fileObject).apply {
        this.title = title
        this.description = if (description.length > 50) description.substring(0, 30) else description
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_share_thumb_data)
        thumbData = bmpToByteArray(bitmap, true)
    }
    val req = SendMessageToWX.Req().apply {
        transaction = "qmx-share"
        message = msg
        scene = targetScene
    }
    wxapi.sendReq(req)
}

/**
 * Sends a mini program card for miniProgramId at path, with webpageUrl as its fallback link; the
 * title defaults as in shareWx.
 */
fun shareWxappToWx(context: Context,  title: String, description: String,   webpageUrl: String,targetScene: Int, miniProgramId: String, path: String?
) {
    val wxapi = UserServiceImpl.wechatApi

    if (!wxapi.isWXAppInstalled) {
        ToastUtils.showCustomToast("分享失败\n您还没有安装微信", R.drawable.ic_white_wrong)
        return
    }

    val miniProgramObject = WXMiniProgramObject().apply {
        this.webpageUrl = webpageUrl
        miniprogramType = 0
        userName = miniProgramId
        // path is nullable and passed through as given.
        this.path = path
    }

    val msg = WXMediaMessage(miniProgramObject).apply {
        this.title = title.ifEmpty { "启明星股票" }
        this.description = if (description.length > 50) description.substring(0, 30) else description
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_share_thumb_data)
        thumbData = bmpToByteArray(bitmap, true)
    }

    val req = SendMessageToWX.Req().apply {
        transaction = "qmx-share"
        message = msg
        scene = targetScene
    }
    wxapi.sendReq(req)
}
