/*
 * Inflates a panel holding an image banner and a close icon, and tapping the close icon destroys
 * the banner and then hides the whole view.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvora.base.bean.BannerData
import com.zenvora.base.ktx.view.gone
import com.zenvora.common.adapter.ImageAdapter
import com.zenvora.qmx.home.R
import com.youth.banner.Banner

class FreshmanWelfare @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        // Inflating into this view first is what lets the findViewById calls below find the banner
        // and close icon.
        View.inflate(context, R.layout.view_freshman_welfare, this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // The banner is destroyed before the view is hidden, so it is released rather than
            // left running out of sight.
            findViewById<Banner<BannerData, ImageAdapter>>(R.id.banner).destroy()
            gone()
        }
        val banner by lazy { findViewById<View>(R.id.banner) as Banner<BannerData, ImageAdapter> }
    }

    var imageUrls = listOf(
        "https://img.zcool.cn/community/01b72057a7e0790000018c1bf4fce0.png",
        "https://img.zcool.cn/community/016a2256fb63006ac7257948f83349.jpg",
        "https://img.zcool.cn/community/01233056fb62fe32f875a9447400e1.jpg",
        "https://img.zcool.cn/community/01700557a7f42f0000018c1bd6eb23.jpg"
    )

    fun setData() {
    }
}
