/*
 * Shows a portal page chosen at launch. startCommonToolsWebActivity stores a suffix as an Intent
 * extra. The lazy properties read that suffix back and append it to the portal address that
 * BaseWebViewActivity is given.
 */
package com.zenvora.qmx.quote.index.zlql

import android.content.Context
import android.content.Intent
import com.zenvora.qmx.quote.BaseWebViewActivity

class CommonSchemeWebActivity : BaseWebViewActivity() {

    companion object {
        private const val INTENT_KEYS_URL_SUFFIX = "URL_SUFFIX"

        fun startCommonToolsWebActivity(context: Context, urlSuffix: String) {
            val intent = Intent(context, CommonSchemeWebActivity::class.java)
            intent.putExtra(INTENT_KEYS_URL_SUFFIX, urlSuffix)
            context.startActivity(intent)
        }
    }

    private val mUrlSuffix : String by lazy {
        // With no extra, the suffix is empty, so mUrl ends at the bare "?".
        intent.getStringExtra(INTENT_KEYS_URL_SUFFIX) ?: ""
    }

    private val mUrl: String by lazy {
        "https://h5.stock-portal.example/portal/app.html?${mUrlSuffix}"
    }

    override fun getUrl(): String {
        return mUrl
    }

    override fun getUrlSuffix(): String {
        return mUrlSuffix
    }
}
