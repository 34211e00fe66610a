/*
 * Shows the app's name and version, plus three rows that open other screens through ARouter paths
 * under /me; it makes no network requests.
 */
package com.zenvora.profile.activity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.zenvora.base.BaseActivity
import com.zenvora.base.widget.TitleView
import com.zenvora.profile.R

class AboutUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        findViewById<TitleView>(R.id.title_view)
            .setOnBackClickListener {
                finish()
            }
        // The name and version are read from AppUtils at runtime, so a version name of 1.2.0 is
        // shown as V1.2.0.
        findViewById<TextView>(R.id.tv_name).run {
            text = AppUtils.getAppName()
        }
        findViewById<TextView>(R.id.tv_version).run {
            text = "V" + AppUtils.getAppVersionName()
        }
        /**
         * 用户协议
         */
        findViewById<FrameLayout>(R.id.fl_protocal).setOnClickListener {
            // Each row builds an ARouter route by path and navigates with no extras; the path has
            // to match a registered route for anything to open.
            ARouter.getInstance().build("/me/about-protocal").navigation()
        }
        /**
         *  权限声明
         */
        findViewById<FrameLayout>(R.id.fl_copyright).setOnClickListener {
            ARouter.getInstance().build("/me/about-copyright").navigation()
        }
        /**
         * 关于我们
         */
        findViewById<FrameLayout>(R.id.fl_qmx).setOnClickListener {
            ARouter.getInstance().build("/me/about-qmx").navigation()
        }
    }
}
