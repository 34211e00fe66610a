/*
 * Displays a result page whose two lines of text come from the caller. The companion's starter
 * puts both strings into the Intent under private keys, and onCreate reads them back with the same
 * keys, so the two must stay in step. The back icon and the submit button both just finish the
 * activity.
 */
package com.zenvora.profile.feedback

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.githang.statusbar.StatusBarCompat
import com.zenvora.base.BaseActivity
import com.zenvora.profile.R

class FeedbackResultActivity : BaseActivity() {
    companion object {
        private const val INTENT_KEYS_TIPS = "tips"
        private const val INTENT_KEYS_SUB_TIPS = "subTips"
        fun toFeedbackResultActivity(context: Context, tips: String, subTips: String) {
            val intent = Intent(context, FeedbackResultActivity::class.java)
            intent.putExtra(INTENT_KEYS_TIPS, tips)
            intent.putExtra(INTENT_KEYS_SUB_TIPS, subTips)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_result)
        // Paints the status bar white; the true flag selects light-status-bar mode so its icons
        // stay visible on white.
        StatusBarCompat.setStatusBarColor(this,Color.WHITE,true)
        // A missing extra yields null, which the TextView shows as empty text.
        val tips = intent.getStringExtra(INTENT_KEYS_TIPS)
        val subTips = intent.getStringExtra(INTENT_KEYS_SUB_TIPS)
        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.btn_submit).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tips).text = tips
        findViewById<TextView>(R.id.sub_tips).text = subTips
    }
}
