/*
 * Builds a detail screen for the routed `name`, with `tag` as an optional prefix. `onCreate`
 * injects the routed fields first, then sets up the header and list, then sends two requests. The
 * history request fills the win-rate and count labels. The buy/sell request fills both adapters of
 * `rank_list` with the same list. Both requests are bound to `ON_DESTROY`, and the list listener
 * can send the buy/sell request again.
 */
package com.zenvora.qmx.quote.index

import com.zenvora.base.listener.OnItemClickListener
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.LtxwDetailAdapter
import kotlinx.android.synthetic.main.activity_ltxw.*

class LtxwDetailActivity : BaseActivity() {

    // Nine column titles passed to `rank_list` as the header row.
    private val rankList: ArrayList<String> by lazy {
        arrayListOf(
            "日期",
            "营业部买入额", "营业部卖出额", "买卖净额",
            "上榜原因", "上榜后1日涨幅", "上榜后3日涨幅", "上榜后5日涨幅", "上榜后10日涨幅"
        )
    }

    // Set only when the list listener passes a `BkRankTypeData`.
    private var currentRankType: BkRankTypeData? = null
    private val mAdapter by lazy { LtxwDetailAdapter() }
    private val mCategoryAdapter by lazy { CategoryListAdapter() }

    @Autowired
    @JvmField
    var tag: String = ""

    @Autowired
    @JvmField
    var name: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ltxw)

        // Injection fills `tag` and `name`. It must run before `initView` and both requests, which
        // all read them; otherwise both stay empty strings.
        ARouter.getInstance().inject(this)

        initView()
        getHistoryInfo()
        loadData()
    }

    private fun initView() {
        // The tag label is shown only for a non-empty tag, and the name label then starts with the
        // tag.
        tv_tag.showElseGone { tag.isNotEmpty() }
        if (tag.isEmpty()) {
            tv_name.text = name
        } else {
            tv_tag.text = tag
            tv_name.text =
                SpannableStringUtils.Builder().append(tag).setForegroundColor(0)
                    .append(name).create()
        }
        title_view.setOnBackClickListener {
            onBackPressed()
        }
        rank_list.setAdapter(mAdapter, mCategoryAdapter)
        rank_list.setTabRankData(getString(R.string.category_code), rankList, true, null, false)
        rank_list.setOnRankListListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
            // When `which` is 2, the data reloads with no change of type; for other values only a
            // `BkRankTypeData` object updates `currentRankType` and reloads.
            if (which == 2) {
                loadData()
            } else {
                if (obj is BkRankTypeData) {
                    currentRankType = obj
                    loadData()
                }
            }
        }
        })
    }

    private fun getHistoryInfo() {
        RetrofitManager.model
            .getLTXWHistoryInfo(name)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // The rate is scaled by 100 before formatting, so 0.625 becomes 62.5.
                tv_win_rate.setText((it.info.winRate * 100).addPercentWitoutFlag())
                tv_up_time.setText(it.info.count.toString())
            }
    }

    private fun loadData() {
        RetrofitManager.model
            .getLTXWBuySellDetail(name, 1, 99)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    rank_list.showError()
                },
                onNext = {
                    rank_list.showSuccess()
                    val list = it.info.list
                    if (list == null || list.isEmpty()) {
                        // A null or empty list shows the empty state after `showSuccess` has
                        // already run.
                        rank_list.showEmpty()
                    } else {
                        // Both adapters get the same list so the two parts of `rank_list` stay in
                        // step.
                        mAdapter.setList(list)
                        mCategoryAdapter.setList(list)
                        rank_list.setRefreshState(3)
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call skips cleanup if the synthetic view is null.
        rank_list?.destory()
    }
}
