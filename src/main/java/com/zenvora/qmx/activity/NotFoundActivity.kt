/*
 * Placeholder screen with a title bar whose back button acts as a normal back press, and a
 * background chosen by isPcFunction. ARouter injection fills that flag from the launching intent
 * before the image is picked, so a missing extra keeps false and shows the app image.
 */
package com.zenvora.qmx.activity

import android.os.Bundle
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.widget.TitleView
import com.zenvora.qmx.R

class NotFoundActivity : BaseActivity() {
    /**
     * Exposed as a plain field so the injector can assign it directly.
     */
    @JvmField
    var isPcFunction = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_not_found)
        // Must run before the image is chosen below, or the extra would be ignored.
        ARouter.getInstance().inject(this)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.iv_bg)
            .setImageResource(when (isPcFunction) {
                true -> {
                    R.drawable.bg_function_pc
                }
                else -> {
                    R.drawable.bg_function_app
                }
            })
    }
}
