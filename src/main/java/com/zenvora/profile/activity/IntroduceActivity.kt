/*
 * Shows a titled web page and an optional "more" button, all driven by three string fields that
 * ARouter fills from intent extras. The title and URL go straight to the title bar and web view,
 * while the type is mapped to an action code that both decides whether the button is shown and
 * travels with the route to "/app/main" on tap. The web view is destroyed together with the
 * activity.
 */
package com.zenvora.profile.activity

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.widget.TitleView
import com.zenvora.jsbridge.X5WebView
import com.zenvora.profile.R

class IntroduceActivity : BaseActivity() {

    @JvmField
    var title: String = ""

    @JvmField
    var url: String = ""

    @JvmField
    var type: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_introduce)
        // Must run before the fields are read below, or title, url and type stay as their empty
        // defaults.
        ARouter.getInstance().inject(this)

        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }

        findViewById<TitleView>(R.id.title_view).setTitle(title)

        findViewById<X5WebView>(R.id.web).loadUrl(url)

        // For example, type "vip" yields its own code, while any unlisted or empty type yields "",
        // which hides the button.
        val action = when (type) {
            "private" -> "sx30"
            "vip" -> "wxjj"
            else -> ""
        }
        findViewById<ShapeButton>(R.id.btn_more).showElseGone { action.isNotEmpty() }
        findViewById<ShapeButton>(R.id.btn_more).setOnClickListener {
            ARouter.getInstance()
                .build("/app/main")
                .withSerializable("action", action)
                .navigation()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<X5WebView>(R.id.web).destroy()
    }
}
