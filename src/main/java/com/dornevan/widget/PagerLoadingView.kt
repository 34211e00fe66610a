/*
 * A frame layout that shows a loading animation as soon as it is built: it inflates its layout
 * into itself and hands the binding's loading view to GlideUtils to play an animated GIF.
 */
package com.dornevan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zenvora.base.R
import com.zenvora.base.databinding.ViewPagerLoadingBinding
import com.zenvora.base.utils.GlideUtils

class PagerLoadingView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) :
    FrameLayout(context, attributeSet, defStyle) {

    private val binding: ViewPagerLoadingBinding

    init {
        // This is the two-argument inflate with this view as parent, so the inflated views become
        // children of this frame layout.
        binding = ViewPagerLoadingBinding.inflate(LayoutInflater.from(context), this)
        GlideUtils.loadGif(binding.loading, R.drawable.ic_loading_gif)
    }

}
