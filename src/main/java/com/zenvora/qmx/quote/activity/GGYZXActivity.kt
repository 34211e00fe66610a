/*
 * Shows a searchable, sortable list of stock consensus-forecast rows. The search box and the
 * rank-header tabs each call loadData, which fetches page 1 from the server and gives the rows to
 * both adapters held by rank_list_ggyzx. LoadSir wraps fl_content so that one area switches
 * between the loaded, empty and error states. Search and sort are not combined: a keyword load
 * uses the default sort, and a tab load sends an empty keyword.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle

import androidx.lifecycle.Lifecycle

import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.base.utils.replace
import com.zenvora.design.modifyEmptyUI
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.http.HttpListInfoResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.GGyzxData
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.GgyzxAdapter
import kotlinx.android.synthetic.main.activity_ggyzx.*

class GGYZXActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ggyzx)
        title_view.setOnBackClickListener {
            onBackPressed()
        }
        // Registering fl_content lets loadService swap it for the error or empty layout; the empty
        // layout is customised once here with the no-search text and image.
        loadService = LoadSir.getDefault().register(fl_content)
        loadService?.modifyEmptyUI(context.getString(R.string.no_search), R.drawable.bg_no_search)
        search_bar.addTextChangedListener(object : TextWatcherListener {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This fires on every keystroke. Because rankTypeData is left out, each reload
                // falls back to the default sort field and rule.
                loadData(s.toString())
            }
        })
        rank_list_ggyzx.setTabRankData(getString(R.string.category_code), rankList, true)
        rank_list_ggyzx.setAdapter(mAdapter, mCategoryAdapter)
        rank_list_ggyzx.setOnTabClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val data = obj as BkRankTypeData
                // The clicked tab's orderBy and rule override the sort defaults in loadData, while
                // the keyword falls back to an empty string.
                loadData(rankTypeData = data)
            }
        })
        loadData()
    }

    private var loadService: LoadService<*>? = null
    private val mAdapter by lazy {
        GgyzxAdapter()
    }
    private val mCategoryAdapter by lazy {
        CategoryListAdapter()
    }
    private val mData by lazy {
        arrayListOf<GGyzxData>()
    }

    private val rankList by lazy {
        arrayListOf(
            "目标价空间",
            "现价",
            "一致预期目标价",
            "预测年度",
            "一致预期每股收益",
            "一致预期归母净利润",
            "报告预测时间"
        )
    }
    private var page = 1

    private fun loadData(keyWord: String = "", rankTypeData: BkRankTypeData? = null) {
        // With no tab data the request sorts by potentialPricePrpe descending. Each of orderBy and
        // rule falls back on its own, so a tab with orderBy set but rule null still sorts desc.
        var filed = "potentialPricePrpe"
        var rule = "desc"
        rankTypeData?.run {
            filed = orderBy ?: filed
            rule = this.rule ?: rule
        }

        // Every request sends page, which stays 1 here. The subscription is dropped at ON_DESTROY,
        // so no callback reaches the views after the activity is destroyed.
        RetrofitManager.model.getGgyzxData(filed, rule, keyWord, page)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                loadService?.showError()
            }, onNext = { it: HttpListInfoResp<GGyzxData> ->

                loadService?.showSuccess()
                it.info.list.run {
                    mData.replace(this)
                    // showSuccess has already run, so a null or empty list then replaces the
                    // content with the empty layout and neither adapter is given the list.
                    if (isNullOrEmpty()) {
                        loadService?.showEmpty()
                    } else {
                        // Both adapters receive the same rows, so the two lists inside
                        // rank_list_ggyzx stay row-for-row in step.
                        mAdapter.setList(this)
                        mCategoryAdapter.setList(this)
                    }
                }
            })
    }
}
