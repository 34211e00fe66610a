package com.zenvora.qmx.quote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A BaseWebViewFragment for pages of a ViewPager: its layout holds a ViewPagerX5WebView, so the
 * page keeps the pager's swipe while the web view scrolls.
 */
abstract class BaseViewPagerWebViewFragment : BaseWebViewFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_base_view_pager_web_view, container, false)
    }
}
