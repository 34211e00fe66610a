package com.zenvora.qmx.quote.jsbridge.js

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.tencent.smtt.sdk.WebView
import com.zenvora.base.utils.HandlerHelper
import com.zenvora.http.bean.JsCommand

class DoShareToWechat : QmxJavascriptInterface {
    companion object {
        private const val JS_INTERFACE_NAME = "doShareToWechat"
    }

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
            val mes = command.data["message"] as? Map<*, *> ?: return true
            val title = mes["title"] as String? ?: ""
            val desc = mes["description"] as String? ?: ""
            val mediaUrl = mes["mediaUrl"] as String? ?: ""

            if (mediaUrl.isNotBlank()) {
                // 下载文件或者图片，再分享出去
                downloadExecutor.submit {
                    try {
                        val file = getFileSavePath(context, title, mediaUrl)
                        try {
                            downloadFile(mediaUrl, file.absolutePath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        HandlerHelper.post {
                            // 分享到微信
                            val fileUri = FileProvider.getUriForFile(context, "com.norroro.stock.provider", file)
                            // 给微信读权限
                            context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            if ("image" == type) { // 图片
                                shareImageToWx(
                                    context,
                                    file.name,
                                    desc,
                                    fileUri.toString(),
                                    wx_scene,
                                )
                            } else { // 文件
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
                    }
                }
            }
            return true
        }

        if ("webpage" == type) {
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

        return true
    }
}
