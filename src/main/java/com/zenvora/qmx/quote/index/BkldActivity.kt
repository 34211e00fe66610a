/*
 * Shows a web page opened at the rotation route and intercepts one JS command: the
 * "stock-favorite" key calls StockService.getFavorStock() and is reported as handled, and every
 * other command is passed to the base class's handleEvent.
 */
package com.zenvora.qmx.quote.index

import com.zenvora.common.service.StockService
import com.zenvora.http.bean.JsCommand
import com.zenvora.qmx.quote.BaseWebViewActivity

class BkldActivity :BaseWebViewActivity() {
    companion object {
        private const val URL = "https://h5.quotes.example/web/app.html?#/rotation"
        private const val URL_SUFFIX = "#/rotation"
        private const val JI_KEY_STOCK_FAVORITE = "stock-favorite"
    }
    
    
    override fun getUrl(): String= URL
    override fun getUrlSuffix(): String= URL_SUFFIX
    
    override fun handleEvent(command: JsCommand): Boolean {
        when (command.key) {
            JI_KEY_STOCK_FAVORITE -> {
                StockService.getFavorStock()
                return true
            }
        }
        return super.handleEvent(command)
    }
}
