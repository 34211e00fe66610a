/*
 * Web view screen that gives BaseWebViewActivity a fixed page address, the route fragment that
 * address ends with, and its own status bar background drawable.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.zenvora.qmx.quote.BaseWebViewActivity
import com.zenvora.qmx.quote.R

class NewBxzjActivity: BaseWebViewActivity() {

    override fun getStatusBarDrawable(): Drawable? {
        return ContextCompat.getDrawable(this, R.drawable.bg_bxzj_status_bar)
    }

    override fun getUrlSuffix(): String = URL_SUFFIX

    override fun getUrl(): String = URL

    companion object{
        private const val URL = "https://h5.quotes.example/web/app.html?#/north"
        private const val URL_SUFFIX = "#/north"
    }
}
