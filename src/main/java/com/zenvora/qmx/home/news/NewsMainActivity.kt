/*
 * Opens NewsHomeFragment in fragment_root with "hideToolbar" true, so the fragment hides its own
 * title bar.
 */
package com.zenvora.qmx.home.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zenvora.base.NewBaseActivity
import com.zenvora.qmx.home.R

class NewsMainActivity : NewBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_main)
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so this avoids a duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fragment_root,
            NewsHomeFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("hideToolbar",true)
                }
            }).commit()
    }

    companion object {
        /**
         * Started with a plain explicit intent and no extras.
         */
        fun toNewsMainActivity(context: Context) {
            context.startActivity(Intent(context, NewsMainActivity::class.java))
        }
    }
}
