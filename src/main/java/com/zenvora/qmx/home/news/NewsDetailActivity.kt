/*
 * Shows one article. onCreate lays out the screen, lets the router fill `id` from the intent, puts
 * a NewsFragment holding the "qmx-zixun-hot" list in fl_list, and then requests the article
 * detail. The response goes to refreshUI, which writes it into the text views. The request is tied
 * to ON_DESTROY through bindUntilEvent.
 */
package com.zenvora.qmx.home.news

import android.os.Bundle
import android.text.Html
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.MyImageGetter
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.FragmentShowHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.ArticleInfo
import com.zenvora.qmx.home.R
import kotlinx.android.synthetic.main.activity_news_detail.*

class NewsDetailActivity :BaseActivity(){

    // Filled from the intent extras by the ARouter syringe
    @JvmField
    var id : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)
        // Injection must come before loadData, because getArticalDetail sends `id`; if the intent
        // has no "id" extra, `id` stays at its initial value.
        ARouter.getInstance().inject(this)
        initView()
        loadData()
    }

    private fun initView() {
        title_view.setOnBackClickListener { finish() }

        // The list fragment gets its code under the key "data", the same key NewsHomeFragment uses
        // to pass a tab code to each NewsFragment.
        FragmentShowHelper(R.id.fl_list, supportFragmentManager).showFragment(NewsFragment().apply {
            arguments = bundleOf("data" to "qmx-zixun-hot")
        }, "Hot-news")

    }

    private fun loadData() {
        getArticalDetail()
    }

    private fun getArticalDetail() {
        RetrofitManager.model
            .getArticleDetail(id)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                refreshUI(it.info)
            }
    }

    private fun refreshUI(info: ArticleInfo) {
        tv_artical_title.text = info.title
        // String templates print a null source or editor as "null", and a missing publishTime is
        // formatted as 0L.
        tv_publish_time.text = "${info.attrs?.articleSource} | ${info.attrs?.editor} ${FormatUtil.time2Str(info.publishTime?:0L,"yyyy/MM/dd HH:mm")}"
        tv_read_count.text = "${info.realReadCount}次阅读"
        tv_summary.text = "摘要：${info.summary}"
        // The lambda is true only for a null or empty summary, so a blank summary never decides
        // the view's state the same way as a real one.
        tv_summary.goneElseShow { info.summary.isNullOrEmpty() }
        // Null content becomes empty HTML; images in img tags are loaded by a MyImageGetter bound
        // to tv_content, and no custom tag handler is given.
        tv_content.text = Html.fromHtml(info.content ?: "", MyImageGetter(tv_content), null)
    }
}
