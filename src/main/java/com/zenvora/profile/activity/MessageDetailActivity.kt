/*
 * Shows one message fetched by its id. onCreate sets the layout and back button, has ARouter fill
 * `id` from the launching intent, then calls loadData. loadData requests the message detail, stops
 * listening at ON_DESTROY, drops API errors and hands the result to setData, which fills the
 * content, image and time views. Leaving by back always returns RESULT_OK to the caller.
 */
package com.zenvora.profile.activity

import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.widget.TitleView
import com.zenvora.common.watchBigImage
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Message
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.profile.R

class MessageDetailActivity : BaseActivity() {

    @JvmField
    var id: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_detail)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }

        // Must run before loadData, which reads `id`; if the order were swapped, the request would
        // go out with the empty default.
        ARouter.getInstance().inject(this)
        loadData()
    }

    private fun loadData() {
        RetrofitManager.model.getMessageDetail(id)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                setData(it.info)
            }
    }

    private fun setData(info: Message) {
        // Turns each two-character backslash-n sequence in the server text into a real line break.
        findViewById<TextView>(R.id.tv_content).text = info.content?.replace("\\n", "\n")
        findViewById<ImageFilterView>(R.id.iv_img).setOnClickListener { it.watchBigImage(info.data?.image) }
        // The image view's visibility depends on whether the image URL is null or empty.
        findViewById<ImageFilterView>(R.id.iv_img).goneElseShow { info.data?.image.isNullOrEmpty() }
        findViewById<ImageFilterView>(R.id.iv_img).setImageUrl(info.data?.image)
        // A null createTime falls back to 0, and only the time of day is shown.
        findViewById<TextView>(R.id.tv_time).text = FormatUtil.time2Str(info.createTime ?: 0, "HH:mm:ss")
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK.
        setResult(RESULT_OK)
        super.onBackPressed()
        finish()
    }

}
