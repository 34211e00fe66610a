/*
 * Shows HTML in a TextView, taken either from the content extra or, when eventId is set, from
 * querySurveyRecord called with stockId and eventId. ARouter injection fills the three fields from
 * intent extras before onCreate reads them, and MyImageGetter is handed to Html.fromHtml for image
 * tags.
 */
package com.zenvora.qmx.activity

import android.os.Bundle
import android.text.Html
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.MyImageGetter
import com.zenvora.base.widget.TitleView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.R

class ContentActivity : BaseActivity() {
    @JvmField
    var content = ""

    @JvmField
    var stockId = ""

    @JvmField
    var eventId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content)

        // Must run before eventId is checked; otherwise every field keeps its empty default.
        ARouter.getInstance().inject(this)

        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }

        // A non-empty eventId takes precedence and the content extra is then ignored.
        if (eventId.isNotEmpty()) {
            loadData()
        } else {
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(
                content,
                MyImageGetter(findViewById<TextView>(R.id.tv_content)),
                null
            )
        }

    }

    private fun loadData() {
        // bindUntilEvent ties the request to ON_DESTROY so no result reaches a destroyed activity;
        // filterApiError sits before the handler, which renders it.info.content.
        RetrofitManager.model.querySurveyRecord(stockId, eventId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {

                findViewById<TextView>(R.id.tv_content).text =
                    Html.fromHtml(
                        it.info.content,
                        MyImageGetter(findViewById<TextView>(R.id.tv_content)),
                        null
                    )
            }
    }
}
