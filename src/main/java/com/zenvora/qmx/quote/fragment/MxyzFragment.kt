/*
 * Web page fragment that gives the base view-pager web view class a fixed page address and its
 * hash-route suffix.
 */
package com.zenvora.qmx.quote.fragment

import com.zenvora.qmx.quote.BaseViewPagerWebViewFragment

class MxyzFragment : BaseViewPagerWebViewFragment() {
    companion object {
        private const val URL = "https://h5.market.example/app/app.html?#/lhb-star"
        /**
         * Repeats the route at the end of URL, so both constants must change together.
         */
        private const val URL_SUFFIX = "#/lhb-star"
    }

    override fun getUrl(): String {
        return URL
    }

    override fun getUrlSuffix(): String {
        return URL_SUFFIX
    }
}
