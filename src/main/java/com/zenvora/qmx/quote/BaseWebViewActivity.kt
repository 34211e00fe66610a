/*
 * Hosts a web page in an X5WebView for subclasses that provide the address, an optional status-bar
 * drawable and extra JavaScript command handling through open hooks. onCreate picks a layout and
 * wires the "bridge" JavaScript interface. It then applies settings, loads the page and attaches
 * clients that hide the loading GIF and copy the page title. The view is stored in mX5WebView only
 * at the end, so login and canGoBack do nothing before that. Page commands reach handleEvent first
 * and fall back to the built-in keys only when it returns false.
 */
package com.zenvora.qmx.quote

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import com.blankj.utilcode.util.BarUtils
import com.githang.statusbar.StatusBarCompat
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageGif
import com.zenvora.base.utils.StatusBarUtil
import com.zenvora.common.Login
import com.zenvora.common.goSchemeFilter
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.JsCommand
import com.zenvora.jsbridge.X5WebView

abstract class BaseWebViewActivity : BaseActivity() {

    /**
     * Null until the end of onCreate and destroyed in onDestroy; login and canGoBack check it for
     * null before use.
     */
    private var mX5WebView: X5WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val statusBarDrawable = getStatusBarDrawable()

        // With no drawable the plain layout is used. Otherwise an ImageView is sized to the status
        // bar height and painted with the drawable, and the bar is made transparent so the image
        // shows behind it.
        if (statusBarDrawable == null) {
            setContentView(R.layout.activity_base_web_view)
        } else {
            setContentView(R.layout.activity_base_web_view_status_bar)
            val statusBar = findViewById<ImageView>(R.id.status_bar)
            val layoutParams = statusBar.layoutParams
            layoutParams.height = BarUtils.getStatusBarHeight()
            statusBar.layoutParams = layoutParams
            statusBar.background = statusBarDrawable
            StatusBarUtil.transparencyBar(this)
        }


        val ivLoading: ImageView = findViewById(R.id.iv_loading)
        val x5WebView: X5WebView = findViewById(R.id.web_x5)

        ivLoading.setImageGif(R.drawable.bg_web_loading)

        x5WebView.addJavascriptInterface(object : MyJavascriptInterface() {
            override fun handleEvent(command: JsCommand) {
                // A subclass that returns true takes over the command entirely, so none of the
                // built-in keys below run for it.
                if (this@BaseWebViewActivity.handleEvent(command)) {
                    return
                }
                when (command.key) {
                    JI_KEY_SET_STATUS_COLOR -> {
                        // The colour must be a string Color.parseColor accepts, such as "#FF0000".
                        // A missing, empty or unparseable value leaves the bar unchanged.
                        val color = command.data["color"]?.toString()
                        if (color.isNullOrEmpty()) {
                            return
                        }
                        val colorInt = try {
                            Color.parseColor(color)
                        } catch (e: IllegalArgumentException) {
                            return
                        }
                        setStatusBarBackgroundColor(colorInt)
                    }
                    JI_KEY_QUIT -> finish()
                    JI_KEY_DO_SERVICE -> {
                        // Commands without a "vip" entry are ignored.
                        val productKey = command.data["vip"]?.toString()
                        if (productKey == null) return
                        ToolsPermissionHelper.gotoToolDetailByProductKey(productKey)
                    }
                    JI_KEY_DO_LINK -> {
                        val url = command.data["url"]
                        x5WebView.goSchemeFilter(url as String)
                    }
                }
            }


        }, "bridge")
        x5WebView.settings?.apply {
            javaScriptEnabled = true
            setAppCacheEnabled(false)
            domStorageEnabled = true
        }

        // A non-empty getLoadUrl is loaded as is. Otherwise getUrl gets the session token and a
        // timestamp added, and nothing loads when both are empty.
        val loadUrl = getLoadUrl()
        if (!loadUrl.isNullOrEmpty()) {
            x5WebView.loadUrl(loadUrl)
        } else {
            val url = getUrl()

            if (url.isNotEmpty()) {

                val suffix = getUrlSuffix()

                val newUrl = if (suffix.isEmpty()) "$url&_token=${RetrofitManager.token}&t=${System.currentTimeMillis()}" else url.replace(
                    suffix,
                    "&_token=${RetrofitManager.token}&t=${System.currentTimeMillis()}${suffix}"
                )
                x5WebView.loadUrl(newUrl)
            }
        }
        x5WebView.webViewClient = object : WebViewClient() {
            // The loading GIF stays visible until the first page finishes; later loads do not
            // bring it back.
            override fun onPageFinished(p0: WebView?, p1: String?) {
                super.onPageFinished(p0, p1)
                ivLoading.gone()
            }
        }

        x5WebView.webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(p0: WebView?, title: String?) {
                super.onReceivedTitle(p0, title)

                setTitle(title)
            }

        }
        mX5WebView = x5WebView
    }

    override fun onDestroy() {
        super.onDestroy()
        mX5WebView?.destroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back steps through the page history while there is any and consumes the key. Only on the
        // first page does it reach the default handling, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
            && canGoBack()
        ) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    open fun getUrl(): String {
        return ""
    }

    open fun getLoadUrl(): String? {
        return null
    }

    open fun getStatusBarDrawable(): Drawable? {
        return null
    }

    open fun getUrlSuffix(): String {
        return ""
    }

    open fun handleEvent(command: JsCommand): Boolean {
        return false
    }

    fun setStatusBarBackgroundColor(color: Int) {
        // Light colours give true as the third argument and dark ones false, with the cut at 0.5.
        // For example, white (luminance 1.0) gives true and black (0.0) gives false.
        val darkMode = ColorUtils.calculateLuminance(color) >= 0.5
        StatusBarCompat.setStatusBarColor(this, color, darkMode)
    }

    fun login() {
        mX5WebView?.apply {
            Login()
        }
    }

    /**
     * When it returns true it has already performed the goBack, so calling it changes the page.
     */
    private fun canGoBack(): Boolean {
        return if (mX5WebView == null) {
            false
        } else {
            val canGoBack = mX5WebView!!.canGoBack()
            if (canGoBack)
                mX5WebView!!.goBack()

            canGoBack
        }
    }

    companion object {
        /**
         * Keys matched against JsCommand.key sent from the page.
         */
        private const val JI_KEY_SET_STATUS_COLOR = "setStatusColor"
        private const val JI_KEY_QUIT = "quit"
        private const val JI_KEY_DO_SERVICE = "doService"
        private const val JI_KEY_DO_LINK = "doLink"
    }
}
