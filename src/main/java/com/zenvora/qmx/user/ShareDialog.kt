/*
 * Bottom dialog that passes one piece of content to shareWx for two targets. onCreate works out
 * the share link and the summary once from shareContent. Both share buttons dismiss the dialog,
 * log, and call shareWx with the same title, summary and link; they differ only in the last
 * argument, 0 or 1. setWindowParams places the window full width at the bottom with its animation
 * style.
 */
package com.zenvora.qmx.user

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.LogUtils
import com.zenvora.base.BaseDialog
import com.zenvora.base.utils.ConfigCenter
import com.zenvora.http.bean.ShareContent

/**
 *分享到微信好友或朋友圈
 */
class ShareDialog(context: Context, private val shareContent: ShareContent?) : BaseDialog(context) {
    private val TAG = "ShareDialog"

    override fun getLayoutId() = R.layout.dialog_share

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false)

        // Without a courseId, the link is the article page under the share_api config prefix, with
        // the content id. With a courseId, it is a redirect whose URL-encoded target points at the
        // live lesson for courseId and lessonId.
        val shareUrl = if(shareContent?.courseId.isNullOrEmpty()) {
            "${ConfigCenter.getString("share_api")}qmx/article.html?id=${shareContent?.id}"
        }else{
            "https://gw.share.example/api/public/oauth/wechat/apps/qmx-rj/redirect?target=" +
                    EncodeUtils.urlEncode("https://h5.share.example/qmx/index.html?wxapp=qmx-rj#/live/" +
                            "${shareContent?.courseId}?lessonId=${shareContent?.lessonId}&_code=__token__")
        }

        // Only an empty summary triggers the fallback: the body is used when contentType is
        // text/plain, and an empty string otherwise. A null summary yields null here and becomes
        // empty at the shareWx call.
        val summary = if(shareContent?.summary?.isEmpty() == true){
            if(shareContent?.contentType == "text/plain") shareContent.content else ""
        }else shareContent?.summary

        findViewById<TextView>(R.id.tv_weichat).setOnClickListener {
            dismiss()
            LogUtils.d(TAG, "title: ${shareContent?.title}, content: ${shareContent?.content}, shareurl: ${shareUrl}")
            shareWx(context, shareContent?.title ?: "", summary ?: "", shareUrl, 0)
        }
        findViewById<TextView>(R.id.tv_weichat_moment).setOnClickListener {
            dismiss()
            LogUtils.d(TAG, "title: ${shareContent?.title}, content: ${shareContent?.content}, shareurl: ${shareUrl}")
            shareWx(context, shareContent?.title ?: "", summary ?: "", shareUrl, 1)
        }
        findViewById<ImageView>(R.id.ic_close).setOnClickListener { dismiss() }

    }

    fun createBitmapFromView(view: View): Bitmap? {
        // 设置view的drawing cache能够被用于生成一个bitmap
        view.setDrawingCacheEnabled(true)

        // 设置 drawing cache quality为最高
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)

        // 获取view的drawing cache
        val bitmap = view.getDrawingCache()
        // Null when the drawing cache could not be built or is already recycled.
        val bmpCache =
            if (bitmap == null || bitmap.isRecycled) null else Bitmap.createBitmap(bitmap)

        // 释放并回收内存
        view.destroyDrawingCache()
        view.setDrawingCacheEnabled(false)
        return bmpCache
    }

    override fun setWindowParams() {
        val window = window
        if(window != null) {
            val layoutParams = window.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.windowAnimations = R.style.bottom_in_out
            // The attributes are written back so that the window applies the changes.
            window.attributes = layoutParams
        }
    }
}
