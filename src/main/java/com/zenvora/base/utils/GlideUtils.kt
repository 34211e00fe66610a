/*
 * Wraps Glide calls that load a drawable resource, URL or GIF into an ImageView, optionally
 * cropped to a circle or given rounded corners. Each request is tied to the view's lifecycle
 * through Glide.with(targetView) and replaces whatever that view is currently loading. Overloads
 * that take an error resource load it directly when the URL is null or empty. Otherwise they
 * register it as Glide's error drawable for a failed load. clear cancels the view's pending load.
 */
package com.zenvora.base.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

object GlideUtils {

    /**
     * 加载图片
     * @param imageId  需要加载的图片资源Id
     * @param errorId  错误显示的图片
     */
    fun loadImage(targetView: ImageView, @DrawableRes imageId: Int) {
        Glide.with(targetView).load(imageId).into(targetView)
    }

    fun loadImage(targetView: ImageView, imageUrl: String) {
        Glide.with(targetView).load(imageUrl).into(targetView)
    }

    fun loadImage(
        targetView: ImageView,
        imageUrl: String?,
        @DrawableRes errorId: Int
    ) {
        // A null or empty URL skips the request and shows the error drawable immediately as the
        // main image.
        if (imageUrl.isNullOrEmpty()) {
            loadImage(targetView, errorId)
        } else {
            Glide.with(targetView)
                .load(imageUrl)
                .error(errorId)
                .into(targetView)
        }
    }

    /**
     * 加载圆形图片
     */
    fun loadCircleImage(
        targetView: ImageView,
        imageUrl: String?,
        @DrawableRes errorResourceId: Int
    ) {
        if (imageUrl.isNullOrEmpty()) {
            // An empty URL loads the error resource through the circle-crop overload, so the
            // fallback image is also cropped round.
            loadCircleImage(targetView, errorResourceId)
        } else {
            Glide.with(targetView)
                .load(imageUrl)
                .apply(
                    RequestOptions.bitmapTransform(CircleCrop())
                        .error(errorResourceId)
                )
                .into(targetView)
        }
    }

    fun loadCircleImage(targetView: ImageView, imageId: Int) {
        Glide.with(targetView)
            .load(imageId)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(targetView)
    }

    /**
     * A null URL is passed straight to Glide, and this overload sets no error or fallback image.
     */
    fun loadCircleImage(targetView: ImageView, imageUrl: String?) {
        Glide.with(targetView)
            .load(imageUrl)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(targetView)
    }


    /**
     * 圆角图片
     */
    fun loadRoundedCornersImage(
        targetView: ImageView,
        imageUrl: String?,
        roundingRadius: Int
    ) {
        // roundingRadius is in pixels of the transformed bitmap, so 16 rounds each corner by 16
        // px.
        Glide.with(targetView)
            .load(imageUrl)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(roundingRadius)))
            .into(targetView)
    }

    /**
     * 不同圆角的图片，左上右上一样，左下右下一样
     */
    fun loadGranularRoundedCornersImage(
        targetView: ImageView,
        imageUrl: String?, top: Float, bottom: Float
    ) {
        // Repeats top for both upper corners and bottom for both lower corners, so top 8 with
        // bottom 0 rounds only the upper edge.
        loadGranularRoundedCornersImage(
            targetView,
            imageUrl,
            top,
            top,
            bottom,
            bottom
        )
    }

    /**
     * 不同圆角的图片，左上右上 左下右下
     */
    fun loadGranularRoundedCornersImage(
        targetView: ImageView,
        imageUrl: String?,
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
    ) {
        // GranularRoundedCorners takes its corners clockwise from topLeft through bottomLeft,
        // which matches this method's parameter order.
        Glide.with(targetView)
            .load(imageUrl)
            .apply(
                RequestOptions.bitmapTransform(
                    GranularRoundedCorners(
                        topLeft,
                        topRight,
                        bottomRight, bottomLeft
                    )
                )
            )
            .into(targetView)
    }



    fun loadGif(targetView: ImageView, @DrawableRes imageId: Int) {
        // asGif forces the resource to decode as an animated GIF, so a resource that is not a GIF
        // fails to load.
        Glide.with(targetView).asGif().load(imageId).into(targetView)
    }


    fun clear(targetView: ImageView) {
        // Cancels any pending request for the view and releases its resources, so a later reuse of
        // the view does not receive an older image.
        Glide.with(targetView).clear(targetView)
    }
}
