/*
 * Hosts a WebFragment that loads the "url" extra. The toolbar text comes from the "title" extra,
 * else from the URL's "title" query parameter, else from the page's own title. The back button and
 * the back key first step back through web history. When the "jump_to_main" extra is set, they
 * route to "/app/main" instead. The fragment calls back through IWebViewActivity to finish this
 * activity or recolour the status bar.
 */
package com.zenvora.qmx.activity

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf

import com.alibaba.android.arouter.launcher.ARouter
import com.githang.statusbar.StatusBarCompat
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.net.splitQueryParameters
import com.zenvora.base.ktx.view.gone
import com.zenvora.qmx.R

import kotlinx.android.synthetic.main.activity_web.*

open class WebActivity : BaseActivity(), IWebViewActivity {
    private var isToMainPage = false;
    private val fragment: WebFragment by lazy {
        WebFragment()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // initView runs before the fragment arguments and isToMainPage are set. Its click listener
        // reads isToMainPage only when clicked, so it sees the later value.
        initView()

        fragment.arguments = bundleOf("url" to intent.getStringExtra("url"))
        isToMainPage = intent.getBooleanExtra("jump_to_main", false)
        supportFragmentManager.beginTransaction().replace(R.id.fl_web, fragment)
            .commitNowAllowingStateLoss()
    }

    private fun initView() {
        val uri = Uri.parse(intent?.getStringExtra("url"))
        val paramsMap = uri.splitQueryParameters()
        var title = getIntent().getStringExtra("title")
        if (title == null) {
            title = paramsMap["title"]
        }
        if (title.isNullOrEmpty()) {
            title_root.gone()
        } else {
            // "url_title" means the title should come from the page: the toolbar starts empty and
            // the fragment's titleBlock fills it.
            if ("url_title" == title) {
                findViewById<TextView>(R.id.toolbar_title).text = ""
                fragment.titleBlock = { text ->
                    findViewById<TextView>(R.id.toolbar_title).text = text
                }
            } else {
                findViewById<TextView>(R.id.toolbar_title).text = title
            }
        }
        findViewById<ImageView>(R.id.ic_back).setOnClickListener {
            if (isToMainPage) {
                ARouter.getInstance().build("/app/main").navigation()
            } else {
                // canGoBack already performs goBack when history exists, so returning here keeps
                // the activity open on the previous page.
                if (fragment.canGoBack()) {
                    return@setOnClickListener
                }
                onBackPressed()
            }
        }

        // With no title, the toolbar row is hidden, but titleBlock still writes page titles into
        // it.
        if (title.isNullOrEmpty()) {
            fragment.titleBlock = { text ->
                findViewById<TextView>(R.id.toolbar_title).text = text
            }
        }
    }


    //拦截返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && isToMainPage) {
            ARouter.getInstance().build("/app/main").navigation()
        } else {
            //放后退键
            if (keyCode == KeyEvent.KEYCODE_BACK && fragment.canGoBack()) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun quit() {
        finish()
    }

    override fun setStatusBarBackgroundColor(color: Int) {
        StatusBarCompat.setStatusBarColor(this, color)
    }

}
