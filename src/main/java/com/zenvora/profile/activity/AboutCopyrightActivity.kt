/*
 * Shows a static screen inflated from activity_about_copyright; it loads no data, and its only
 * wiring is the title-bar back button, which finishes the activity.
 */
package com.zenvora.profile.activity

import android.os.Bundle
import com.zenvora.base.BaseActivity
import com.zenvora.base.widget.TitleView
import com.zenvora.profile.R

class AboutCopyrightActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_copyright)

        findViewById<TitleView>(R.id.title_view)
            .setOnBackClickListener {
                finish()
            }
    }
}
