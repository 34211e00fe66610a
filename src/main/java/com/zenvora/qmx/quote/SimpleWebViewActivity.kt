/*
 * Shows one web page in an X5WebView. startActivity puts the URL and an optional title into the
 * intent, and onCreate reads them back, loads the URL and keeps the view. A loading GIF stays
 * until a page finishes loading. A non-empty title from the intent is kept; otherwise the page's
 * own title is shown. Back presses step back through web history first, and the view is destroyed
 * with the activity.
 */
package com.zenvora.qmx.quote

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zenvora.base.BaseTitleActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageGif
import com.zenvora.jsbridge.X5WebView

/**
 * <pre>
 * desc   : 简单的webView页面
 *
 */
class SimpleWebViewActivity : BaseTitleActivity(){
    companion object {
        private const val INTENT_KEYS_URL = "url"
        private const val INTENT_KEYS_TITLE = "title"
        fun startActivity(context: Context, url: String, title: String? = null) {
            context.startActivity(Intent(context, SimpleWebViewActivity::class.java).apply {
                putExtra(INTENT_KEYS_URL, url)
                putExtra(INTENT_KEYS_TITLE, title)
            })
        }
    }

    private var mX5WebView: X5WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_web_view)
        setTitleColor(ContextCompat.getColor(this, R.color.white))
        val ivLoading = findViewById<ImageView>(R.id.iv_loading)
        val webX5 = findViewById<X5WebView>(R.id.web_x5)
        //加载gif
        ivLoading.setImageGif(R.drawable.bg_web_loading)

        val url = intent.getStringExtra(INTENT_KEYS_URL)
        val intentTitle = intent.getStringExtra(INTENT_KEYS_TITLE)

        if (!intentTitle.isNullOrEmpty()) setTitle(intentTitle)
        webX5.webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                ivLoading.gone()
            }
        }

        webX5.webChromeClient = object : WebChromeClient(){
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)

                if (intentTitle.isNullOrEmpty()) setTitle(title)
            }
        }
        webX5.loadUrl(url)
        mX5WebView = webX5
    }

    override fun onDestroy() {
        super.onDestroy()
        mX5WebView?.destroy()
    }

    /**
     * Returns true to consume the back key only when canGoBack found history and has already
     * navigated back; otherwise the base activity handles the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Besides answering, this calls goBack when history exists. A null view, as before onCreate
     * stores it, yields false.
     */
    private fun canGoBack(): Boolean {
        val canGoBack = mX5WebView?.canGoBack() ?: return false
        if (canGoBack) {
            mX5WebView?.goBack()
        }
        return canGoBack
    }
}
