/*
 * Shows the news home fragment, with its "type" argument set to true, together with an enter
 * button. Leaving by the button posts ShowDialogEvent(false), while leaving by back posts
 * ShowDialogEvent(true); either way the activity then closes.
 */
package com.zenvora.qmx.activity

import android.os.Bundle

import androidx.core.os.bundleOf

import com.zenvora.base.BaseActivity
import com.zenvora.common.model.ShowDialogEvent
import com.zenvora.qmx.R
import com.zenvora.qmx.home.news.NewsHomeFragment

import kotlinx.android.synthetic.main.activity_tourist.*

import org.greenrobot.eventbus.EventBus

class TouristActivity : BaseActivity() {

    private val fragment: NewsHomeFragment by lazy {
        NewsHomeFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(R.color.white)
        setContentView(R.layout.activity_tourist)
        fragment.arguments = bundleOf("type" to true)
        // The commit runs synchronously, so the fragment is attached before onCreate returns.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment)
            .commitNowAllowingStateLoss()
        btn_enter.setOnClickListener {
            EventBus.getDefault().post(ShowDialogEvent(false))
            finish()
        }
    }

    override fun onBackPressed() {
        EventBus.getDefault().post(ShowDialogEvent(true))
        super.onBackPressed()
    }
}
