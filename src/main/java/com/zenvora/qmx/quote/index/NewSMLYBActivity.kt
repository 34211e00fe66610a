/*
 * Opens a web page with a fixed base URL and suffix. When the launching intent carries both
 * `INST_ID` and `INST_NAME`, it also supplies a detail URL built by filling placeholders in a
 * template.
 */
package com.zenvora.qmx.quote.index

import com.blankj.utilcode.util.EncodeUtils
import com.zenvora.http.RetrofitManager
import com.zenvora.qmx.quote.BaseWebViewActivity

class NewSMLYBActivity : BaseWebViewActivity() {
    override fun getUrl(): String {
        return URL
    }

    override fun getLoadUrl(): String? {
        val instId = intent.getStringExtra("INST_ID")
        val instName = intent.getStringExtra("INST_NAME")
        // If either extra is null or empty, the method returns null.
        if (instId.isNullOrEmpty() || instName.isNullOrEmpty()) {
            return null
        }
        // A null token becomes empty, and a timestamp parameter follows it. The whole URL is
        // decoded after every placeholder is filled.
        return EncodeUtils.urlDecode(
            DETAIL_URL
                .replace("[token]", (RetrofitManager.token ?: "") + "&t=${System.currentTimeMillis()}")
                .replace("[instId]", instId)
                .replace("[name]", instName)
        )
    }


    override fun getUrlSuffix(): String {
        return URL_SUFFIX
    }

    companion object {
        private const val URL_SUFFIX = "#/privates"
        private const val URL = "https://h5.webapp.example/h5/app.html?${URL_SUFFIX}"
        private const val DETAIL_URL =
            "https://h5.webapp.example/h5/app.html?home=1&_token=[token]#privates-funds/[instId]?name=[name]"
    }
}
