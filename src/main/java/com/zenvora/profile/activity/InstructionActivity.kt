/*
 * Shows a discount introduction from the server. onCreate wires the back button and starts the
 * request, and the "intro" string under the response's "info" object fills the content view.
 */
package com.zenvora.profile.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.zenvora.base.BaseActivity
import com.zenvora.base.widget.TitleView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.profile.R

class InstructionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instruction)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            finish()
        }
        getDiscountIntro()
    }

    /**
     * The request is disposed on destroy. If "info" is missing, content is null and the text view
     * is set to null, which leaves it empty.
     */
    private fun getDiscountIntro() {
        RetrofitManager.model
            .getDiscountIntro()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onNext = {
                    val content = it.optJSONObject("info")?.optString("intro")
                    findViewById<TextView>(R.id.tv_content).text = content
                }
            )
    }
}
