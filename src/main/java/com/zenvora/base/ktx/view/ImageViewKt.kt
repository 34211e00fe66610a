/*
 * Glide-based loaders for ImageView, stand-alone targets and rich text. Most calls load a URL
 * asynchronously with a default drawable as placeholder and error image. Several use custom
 * targets that resize the view or the bitmap from the loaded image's dimensions before showing it.
 * setRichTextImage returns a URLDrawable at once and fills in its bitmap and bounds later, so an
 * Html.ImageGetter can hand it to the text before the download finishes.
 */
package com.zenvora.base.ktx.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.zenvora.base.R
import com.zenvora.base.widget.URLDrawable
import java.io.File

/**
 * 给定图资源
 * @param imgUrl String
 */
fun ImageView.setImageUrl(imgUrl: String?) {
    // Falls back to the article placeholder drawable when there is no image or the load fails.
    setImageUrl(imgUrl, R.drawable.ic_default_artical)
}

/**
 * 设置头像
 * @param imgUrl String
 */
fun ImageView.setHeader(imgUrl: String?) {
    setImageUrl(imgUrl, R.drawable.ic_default_header)
}

/**
 * The same resource serves as both the placeholder and the error image, so a null URL ends up
 * showing defaultRes.
 */
fun ImageView.setImageUrl(imgUrl: String?, defaultRes: Int) {
    Glide.with(this.context).load(imgUrl).apply(RequestOptions().placeholder(defaultRes).error(defaultRes)).into(this)
}

fun ImageView.setImageGif(imgUrl: String, defaultRes: Int = R.drawable.ic_default_img) {
    Glide.with(this.context).asGif().load(imgUrl).apply(RequestOptions().placeholder(defaultRes).error(defaultRes)).into(this)
}

/**
 * Plays a bundled GIF resource. It returns early if the hosting Activity is already destroyed,
 * because Glide.with would fail on a destroyed Activity.
 */
fun ImageView.setImageGif(defaultRes: Int = R.drawable.ic_default_img) {
    val context = this.context
    if (context is Activity) {
        if (context.isDestroyed) {
            return
        }
    }
    Glide.with(context).asGif().load(defaultRes).into(this)
}


/**
 * 图片设置灰度
 * @param imgUrl String
 */
fun ImageView.setGrayImage(imgUrl: String) {
    // A saturation of 0 collapses every pixel to its luminance, so the drawable currently in the
    // view is rendered gray.
    val cm = ColorMatrix()
    cm.setSaturation(0f)
    //创建颜色过滤器
    colorFilter = ColorMatrixColorFilter(cm)

}

//加载图片到新建的ImageView 并回调
fun setVideoImageUrl(context: Context, imgUrl: String, method: (View) -> Unit) {
    // The ImageView is created only after the load succeeds, so method is never called on failure.
    // The error drawable goes to this target instead.
    val mTarget: Target<Drawable> = object : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            val ivVideo = ImageView(context)
            ivVideo.scaleType = ImageView.ScaleType.CENTER_CROP
            // The drawable is set as the background, not the image content.
            ivVideo.background = resource
            method.invoke(ivVideo)
        }

        override fun onLoadCleared(placeholder: Drawable?) {

        }
    }
    Glide.with(context).load(imgUrl).apply(RequestOptions().placeholder(R.drawable.ic_default_img).error(R.drawable.ic_default_img)).into(mTarget)
}


/**
 * 按屏幕宽度等比设置控件高度
 */
fun ImageView.setScaleImage(imgUrl: String?, margin: Float) {
    Glide.with(this.context)
            .asBitmap()
            .load(imgUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val width = resource.width
                    val height = resource.height
                    // The height follows the image's aspect ratio across the screen width minus
                    // both margins. For example, a 1080px screen with a margin of 30 and a 500x250
                    // bitmap gives (1080-60)*250/500 = 510.
                    val scaledHeight = (ScreenUtils.getScreenWidth() - 2 * margin) * height / width
                    val lp = layoutParams
                    lp.height = scaledHeight.toInt()
                    setImageBitmap(resource)
                }
            })
}


fun ImageView.setDynamicSize(imgUrl: String?) {
    Glide.with(this.context)
            .asBitmap()
            .load(imgUrl)
            .into(object : ImageViewTarget<Bitmap>(this) {
                override fun setResource(resource: Bitmap?) {
                    val bm = resource ?: return
                    val width = bm.width
                    val height = bm.height
                    if (width <= 0 || height <= 0) {
                        return
                    }
                    // Each side is clamped on its own into the range 80dp to 160dp. At density 2,
                    // a 400px-wide bitmap becomes 320px wide, so xScale is 0.8.
                    val BITMAP_MAX = if (width >= ConvertUtils.dp2px(160f)) ConvertUtils.dp2px(160f) else if (width <= ConvertUtils.dp2px(80f)) ConvertUtils.dp2px(80f) else width
                    val BITMAP_MAX_Height = if (height >= ConvertUtils.dp2px(160f)) ConvertUtils.dp2px(160f) else if (height <= ConvertUtils.dp2px(80f)) ConvertUtils.dp2px(80f) else height
                    val xScale = BITMAP_MAX.toFloat() / width.toFloat()
                    val yScale = BITMAP_MAX_Height.toFloat() / height.toFloat()
                    val matrix = Matrix()
                    matrix.postScale(xScale, yScale)
                    // The two axes scale independently, so the aspect ratio can change. The true
                    // flag enables bilinear filtering.
                    val bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
                    setImageBitmap(bitmap)
                }

            })
}

fun SubsamplingScaleImageView.setGesturePicture(context: Context, url: String) {

    Glide.with(this)
            .load(url)
            .downloadOnly(object : SimpleTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    // Shows the downloaded file at 0.6 scale, centred at (0,0), with no rotation.
                    setImage(ImageSource.uri(Uri.fromFile(resource)), ImageViewState(0.6f, PointF(0f, 0f), SubsamplingScaleImageView.ORIENTATION_0))
                }

            })
}


fun setRichTextImage(textView: TextView, source: String): URLDrawable {
    val urlDrawable = URLDrawable()
    val mTarget = object : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            urlDrawable.bitmap = resource

            val screenWidth = ScreenUtils.getScreenWidth()

            // The ratio is the bitmap width over the screen width. A 540x300 bitmap on a 1080px
            // screen gives a scale of 0.5, which yields a 1080x600 drawable.
            val scale = resource.width.toFloat() / screenWidth
            //根据屏幕宽度等比缩放
            val width = screenWidth
            val height = (resource.height / scale).toInt()
            //设置urlDrawable的bound
            urlDrawable.setBounds(0, 0, width, height)
            urlDrawable.changeBitmapSize(resource, width, height)

            //更新textView显示
            textView.text = textView.text
            textView.invalidate()
        }
    }
    Glide
            .with(textView.context)
            .asBitmap()
            .load(source)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .apply(RequestOptions().fitCenter().override(urlDrawable.getIntrinsicWidth(), urlDrawable.getIntrinsicHeight()))
            .into(mTarget)
    return urlDrawable
}
