/*
 * Sends content to WeChat through its open SDK. shareWx posts a web page link with a title, a
 * description and a fixed thumbnail to the chat or Moments scene picked by the WxShareUtils
 * wrappers, while shareImageToWx posts a bitmap to a chat. Both create the API client with the app
 * id from ConfigCenter, stop with a toast when WeChat is not installed, and encode thumbnails
 * through bmpToByteArray.
 */
package com.zenvora.qmx.user

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenvora.base.ktx.app.ToastUtils
import com.zenvora.base.utils.ConfigCenter

import java.io.ByteArrayOutputStream

/**
 * Web-page shares addressed by scene: a WeChat chat or Moments.
 */
object WxShareUtils {
    fun shareWxSession(context: Context, title: String, content: String, url: String) =
        shareWx(context, title, content, url, SendMessageToWX.Req.WXSceneSession)

    fun shareWxTimeline(context: Context, title: String, content: String, url: String) =
        shareWx(context, title, content, url, SendMessageToWX.Req.WXSceneTimeline)
}

fun shareWx(
    context: Context, title: String, content: String, url: String, mTargetScene: Int
) {
    val wxApi = WXAPIFactory.createWXAPI(context, ConfigCenter.getString("weichat_appid"))
    if (!wxApi.isWXAppInstalled) {
        ToastUtils.showCustomToast("分享失败\n您还没有安装微信", R.drawable.ic_white_wrong)
        return
    }
    val webpage = WXWebpageObject()
    webpage.webpageUrl = url
    val msg = WXMediaMessage(webpage)

    // Content over 50 characters is cut to its first 30: a 60-character text becomes 30
    // characters, while a 50-character one is kept whole.
    var mContent = if (content.length > 50) {
        content.substring(0, 30)
    } else {
        content
    }
    // An empty title falls back to the possibly shortened content.
    msg.title = if (title.isEmpty()) mContent else title
    msg.description = mContent

    val bmp = BitmapFactory.decodeResource(context.resources, R.drawable.ic_share_thumb_data)
    // The decoded drawable is recycled inside bmpToByteArray once its bytes are written.
    msg.thumbData = bmpToByteArray(bmp, true)  // 设置缩略图
    val req = SendMessageToWX.Req()
    // A fixed transaction string means every link share carries the same identifier.
    req.transaction = "qmx-share"

    req.message = msg
    req.scene = mTargetScene
    wxApi.sendReq(req)
}

fun shareImageToWx(context: Context, bitmap: Bitmap) {
    val wxApi = WXAPIFactory.createWXAPI(context, ConfigCenter.getString("weichat_appid"))
    if (!wxApi.isWXAppInstalled) {
        ToastUtils.showCustomToast(
            "您还没有安装微信",
            R.drawable.ic_white_wrong
        )
        return
    }
    //初始化 WXImageObject 和 WXMediaMessage 对象
    val wxImg = WXImageObject(bitmap)
    val msg = WXMediaMessage(wxImg)


    // The 150 by 150 scaled bitmap is what gets encoded and recycled as the thumbnail; the source
    // aspect ratio is not kept.
    val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)

    msg.thumbData = bmpToByteArray(thumbBmp, true) // 设置缩略图

    //构造一个 Req
    val req = SendMessageToWX.Req()
    //transaction 字段用与唯一标示一个请求
    req.transaction = ("qmx-img")
    req.message = (msg)

    //发送到聊天界面 —— WXSceneSession
    //发送到朋友圈 —— WXSceneTimeline
    //发送到收藏 —— WXSceneFavorite
    req.scene = SendMessageToWX.Req.WXSceneSession
    //调用api接口，发送数据到微信
    wxApi.sendReq(req)
}


fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
    val output = ByteArrayOutputStream()
    // Encodes as PNG at quality 100; the bitmap must still be valid here, which is why recycling
    // comes only after compress.
    bmp.compress(
        Bitmap.CompressFormat.PNG, 100, output
    )
    if (needRecycle) {
        bmp.recycle()
    }

    // Bytes are copied out before close; a failure to close is only printed, and the result is
    // returned either way.
    val result = output.toByteArray()
    try {
        output.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return result
}
