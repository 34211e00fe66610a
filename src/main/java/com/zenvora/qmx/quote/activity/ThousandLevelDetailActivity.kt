/*
 * Displays a static detail layout with no arguments or data loading, and the title bar's back
 * button just finishes the activity.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import com.zenvora.base.BaseActivity
import com.zenvora.base.widget.TitleView
import com.zenvora.qmx.quote.R

class ThousandLevelDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thousand_level_detail)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            finish()
        }
    }

}
