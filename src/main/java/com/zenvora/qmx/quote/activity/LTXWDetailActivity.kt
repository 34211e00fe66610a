/*
 * Shows a detail screen for one name passed in through ARouter extras. It shows a header with an
 * optional tag label, a horizontal row of fixed column titles, and a vertical list with a footer.
 * onCreate fills the fields by injection first, then builds the header and both lists, and then
 * starts two network requests keyed by the name. The history request writes the win rate and count
 * into text views. Both subscriptions are tied to ON_DESTROY.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.FormatUtil
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.LTXWDetailContentAdapter
import com.zenvora.qmx.quote.adapter.LTXWDetailTopTitleAdapter
import kotlinx.android.synthetic.main.activity_ltxw_detail.*

class LTXWDetailActivity : BaseActivity() {

    //名称
    @JvmField
    var name: String? = null

    //标签
    @JvmField
    var tag: String? = null

    // Header titles for the columns, in display order; each string becomes one TabTopInfo cell in
    // the title row.
    val topTabName: List<String> by lazy {
        listOf(
            "日期",
            "营业部买入额",
            "营业部卖出额",
            "买卖净额",
            "上榜原因",
            "上榜后1日涨幅",
            "上榜后3日涨幅",
            "上榜后5日涨幅",
            "上榜后10日涨幅",
        )
    }
    // Backing list for the title adapter; setTopTabName clears it before refilling, so a repeated
    // call does not duplicate the titles.
    private val topTabData: ArrayList<TabTopInfo> = arrayListOf()

    private val topTitleAdapter by lazy {
        LTXWDetailTopTitleAdapter()
    }
    private val contentAdapter by lazy {
        LTXWDetailContentAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ltxw_detail)
        // Must run before initView and both requests, because they read name and tag, which stay
        // null until injection.
        ARouter.getInstance().inject(this)
        setTopTabName()
        initView()
        initRv()
        getHistoryRecordInfo()
        getLTXWBuySellDetail()
    }

    private fun setTopTabName() {
        topTabData.clear()
        topTabName.forEach {
            topTabData.add(TabTopInfo(it))
        }
        topTitleAdapter.setList(topTabData)
    }

    private fun initView() {
        title_view.setOnBackClickListener {
            onBackPressed()
        }

        if (tag.isNullOrEmpty()) {
            tv_ltxw_tag.gone()
            tv_ltxw_name.text = name
        } else {
            // The tag part of the name text is kept transparent; the tag label is drawn over it
            val sb = SpannableStringBuilder(tag + name)
            val tagColorSpan = ForegroundColorSpan(Color.TRANSPARENT)
            // Example: with tag "AB" and name "XYZ", the text becomes "ABXYZ" and characters 0 to
            // 2 are transparent. The name therefore starts after a gap as wide as the tag, where
            // tv_ltxw_tag is shown. The tag is non-empty in this branch.
            sb.setSpan(tagColorSpan, 0, tag?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_ltxw_name.text = sb
            tv_ltxw_tag.show()
            tv_ltxw_tag.text = tag
        }
    }

    private fun initRv() {
        rv_ltxw_title.layoutManager =
            LinearLayoutManager(rv_ltxw_title.context, RecyclerView.HORIZONTAL, false)
        rv_ltxw_title.adapter = topTitleAdapter
        rv_ltxw_content.layoutManager = LinearLayoutManager(rv_ltxw_content.context)
        rv_ltxw_content.adapter = contentAdapter
        contentAdapter.initRecyclerView(rv_ltxw_title)
        // The footer is inflated against rv_ltxw_content for its layout params, with attachToRoot
        // false because the adapter adds it to the list itself.
        contentAdapter.addFooterView(layoutInflater.inflate(R.layout.layout_declare_foot,rv_ltxw_content,false))

    }

    /**
     * 获取历史上榜记录和胜率
     * */
    private fun getHistoryRecordInfo() {
        // winRate is scaled by 100 before formatting, so 0.625 is shown as the formatted form of
        // 62.5 followed by "%". The ON_DESTROY binding keeps these view writes from running after
        // the screen is destroyed.
        RetrofitManager.model.getLTXWHistoryInfo(name)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                tv_sl.text = "${FormatUtil.double2Str(it.info.winRate * 100)}%"
                tv_count.text = "${it.info.count}"
            })
    }

    private fun getLTXWBuySellDetail() {
        RetrofitManager.model.getLTXWBuySellDetail(name, 1, 99)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
            })
    }
}
