/*
 * Loads the full rotation page of the portal through BaseWebViewActivity and answers its
 * stock-favorite command locally.
 */
package com.zenvora.qmx.quote.index.zlql

import com.zenvora.common.service.StockService
import com.zenvora.http.bean.JsCommand
import com.zenvora.qmx.quote.BaseWebViewActivity

class ZlqlActivity : BaseWebViewActivity() {
    companion object {
        private const val JI_KEY_STOCK_FAVORITE = "stock-favorite"
        private const val URL = "https://h5.stock-portal.example/portal/app.html?#/rotation/full"
        private const val URL_SUFFIX = "#/rotation/full"
    }

    override fun getUrl(): String {
        return URL
    }

    override fun getUrlSuffix(): String {
        return URL_SUFFIX
    }


    override fun handleEvent(command: JsCommand): Boolean {

        // Only the "stock-favorite" key is handled here: it calls StockService.getFavorStock() and
        // returns true, while other commands go to the inherited handleEvent.
        if (JI_KEY_STOCK_FAVORITE == command.key) {
            StockService.getFavorStock()
            return true
        } else {
            return super.handleEvent(command)
        }
    }
}
