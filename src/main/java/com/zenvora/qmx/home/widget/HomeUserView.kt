/*
 * Hosts the home screen's user section: a four-column shortcut grid, an image banner and a nested
 * MyClassView. The layout is inflated in init before any lookup. The class-related calls are
 * passed unchanged to MyClassView, which is looked up again on every call.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.bean.BannerData
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.common.adapter.ImageAdapter
import com.zenvora.http.bean.ChatRecord
import com.zenvora.http.bean.ClassShowInfo
import com.zenvora.http.bean.ShortCutData
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.adapter.ShortCutAdapter
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator

class HomeUserView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private val mAdapter by lazy { ShortCutAdapter() }
    /**
     * Lazy so the lookup runs on first use, after init has inflated the layout; an eager
     * initializer declared here would run before inflate and find nothing.
     */
    private val banner by lazy { findViewById<Banner<BannerData, ImageAdapter>>(R.id.banner_ads) }

    init {
        inflate(context, R.layout.view_home_user, this)
        findViewById<RecyclerView>(R.id.rcv_view_index).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = this@HomeUserView.mAdapter
        }
    }

    fun setData(info: List<ShortCutData>) {
        // Only the list's emptiness is read here; it decides whether the shortcut card is shown.
        findViewById<CardView>(R.id.fl_shortcut).goneElseShow { info.isEmpty() }
    }

    fun setBannerData(bannerData: List<BannerData>) {
        // indicator gravity 1: centered
        banner.setAdapter(ImageAdapter(bannerData)).setIndicator(RectangleIndicator(context)).setIndicatorGravity(1)
    }

    fun refreshClassUi() {
        findViewById<MyClassView>(R.id.my_class).refreshUI()
    }

    fun setClassData(classInfo: ClassShowInfo?) {
        findViewById<MyClassView>(R.id.my_class).setClassInfo(classInfo)
    }

    fun setChatData(data: ArrayList<ChatRecord>) {
        findViewById<MyClassView>(R.id.my_class).setChatData(data)
    }

    fun stopAnimation() {
        findViewById<MyClassView>(R.id.my_class).stopAnimation()
    }
}
