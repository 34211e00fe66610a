package com.zenvora.design

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.kingja.loadsir.callback.Callback
import com.zenvora.base.utils.GlideUtils

/**
 * 加载中页面
 */
class LoadingCallback : Callback() {
    /**
     * Shown by showLoading, and the default state of every LoadSir target.
     */
    override fun onCreateView(): Int {
        return R.layout.layout_loading
    }

    /**
     * The loading image in the layout plays the loading GIF.
     */
    override fun onViewCreate(context: Context, view: View) {
        val ivLoading = view.findViewById<ImageView>(R.id.loading) ?: return
        GlideUtils.loadGif(ivLoading, R.drawable.ic_loading_gif)
    }
}
