/*
 * Feeds a banner carousel with one full-size, rounded ImageView per BannerData item and opens the
 * item's link when the item is tapped. onCreateHolder builds and styles each view. onBindView
 * loads the image and attaches a click listener. On a tap, the listener records an event and
 * routes to "/app/filter", passing the link as a Uri with a title query added.
 */
package com.zenvora.common.adapter

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.R
import com.zenvora.base.bean.BannerData
import com.zenvora.base.ktx.view.setImageGif
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.common.BuryService
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

import unnamed.addQuery

/**
 * 封装banner需要的adapter
 *
 */
class ImageAdapter(imageUrls: List<BannerData>) : BannerAdapter<BannerData, ImageAdapter.ImageHolder>(imageUrls) {
    /**
     * Corner radius passed to BannerUtils.setBannerRound. It is read only in onCreateHolder, so
     * changing it affects only holders created after the change.
     */
    var radius = 10f
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        val context = parent!!.context
        val imageView = ImageView(context)
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        BannerUtils.setBannerRound(imageView, radius)
        return ImageHolder(imageView)

    }

    override fun onBindView(holder: ImageHolder, bannerData: BannerData, position: Int, size: Int) {
        val img = bannerData.ad?.img
        // A null image address goes to setImageUrl with the default banner drawable. Only a
        // non-null address ending in ".gif" takes the GIF path.
        if (img != null && img.endsWith(".gif")) {
            holder.imageView.setImageGif(img, R.drawable.ic_default_banner)
        } else {
            holder.imageView.setImageUrl(img, R.drawable.ic_default_banner)
        }
        holder.imageView.run {
            setOnClickListener {
                val url = bannerData.ad?.url
                // A banner with a null or empty link does nothing on tap and records no event.
                if (url.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                BuryService.bury("app_activity")
                ARouter.getInstance().build("/app/filter")
                    .withParcelable(
                        "scheme_uri",
                        Uri.parse(bannerData.ad?.url).addQuery("title", bannerData.ad?.title ?: "启明星股票")
                    )
                    .navigation()
            }
        }
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because onCreateHolder always passes an ImageView.
         */
        var imageView: ImageView = view as ImageView
    }


}
