/*
 * Hosts the rotation-cloud portal page in the shared web-view base and handles one command from
 * that page itself.
 */
package com.zenvora.qmx.quote.index.zlql

import com.zenvora.common.service.StockService
import com.zenvora.http.bean.JsCommand
import com.zenvora.qmx.quote.BaseWebViewActivity

class LtjkActivity : BaseWebViewActivity() {
    companion object {
        private const val JI_KEY_STOCK_FAVORITE = "stock-favorite"
        private const val URL = "https://h5.stock-portal.example/portal/app.html?#/rotation-cloud"
        private const val URL_SUFFIX = "#/rotation-cloud"
    }

    override fun getUrl(): String {
        return URL
    }

    override fun getUrlSuffix(): String {
        return URL_SUFFIX
    }


    override fun handleEvent(command: JsCommand): Boolean {

        // A "stock-favorite" command calls StockService.getFavorStock() and returns true, and
        // every other key goes on to the base class handler.
        if (JI_KEY_STOCK_FAVORITE == command.key) {
            StockService.getFavorStock()
            return true
        } else {
            return super.handleEvent(command)
        }
    }
}
