/*
 * Points the shared web-view screen at the portal's monitor-xiwei page by returning two fixed
 * strings from the BaseWebViewActivity URL hooks.
 */
package com.zenvora.qmx.quote.index.xiwei

import com.zenvora.qmx.quote.BaseWebViewActivity

class XiweiActivity : BaseWebViewActivity() {
    companion object {
        private const val URL = "https://h5.stock-portal.example/portal/app.html?#/monitor-xiwei"
        private const val URL_SUFFIX = "#/monitor-xiwei"
    }

    override fun getUrl(): String {
        return URL
    }

    override fun getUrlSuffix(): String {
        return URL_SUFFIX
    }
}
