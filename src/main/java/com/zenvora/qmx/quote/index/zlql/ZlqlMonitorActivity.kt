/*
 * Opens the services-d4-pool portal page, with its p=1 query, in the shared web-view base; the
 * companion's starter launches it with no extras.
 */
package com.zenvora.qmx.quote.index.zlql

import android.content.Context
import android.content.Intent
import com.zenvora.qmx.quote.BaseWebViewActivity

class ZlqlMonitorActivity: BaseWebViewActivity() {
    companion object {
        private const val URL = "https://h5.stock-portal.example/portal/app.html?#/services-d4-pool?p=1"
        /**
         * The suffix repeats the tail of URL, query included, so the two hooks point at the same
         * page.
         */
        private const val URL_SUFFIX = "#/services-d4-pool?p=1"

        const val TOOLS_KEY_QLZS_MONITOR = "QLZSMONITOR"

        fun startZlqlMonitorActivity(context: Context) {
            context.startActivity(Intent(context, ZlqlMonitorActivity::class.java))
        }
    }

    override fun getUrl(): String {
        return URL
    }

    override fun getUrlSuffix(): String {
        return URL_SUFFIX
    }
}
