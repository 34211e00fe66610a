/*
 * Shows a stock's main holding report in a rank list. The stock id and end date come from the
 * launching intent through ARouter injection, and the content area is wrapped in a LoadSir load
 * service. Then one query goes out through RetrofitManager, and that request is tied to
 * ON_DESTROY. Each response is converted into MainHoldDataBean rows, and both adapters receive the
 * same list. An empty response shows the empty view and an error shows the error view.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.widget.TitleView
import com.zenvora.common.widget.RankListView
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.MainHoldDataBean
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryNameListAdapter
import com.zenvora.qmx.quote.adapter.MainHoldAdapter

class MainHoldActivity : BaseActivity() {

    /**
     * Both fields default to empty strings and are overwritten by injection only when the matching
     * extra is present.
     */
    @JvmField
    var stockId = ""

    @JvmField
    var endDate = ""

    private val mAdapter by lazy {
        MainHoldAdapter()
    }

    private val mDateAdapter by lazy {
        CategoryNameListAdapter()
    }

    private var loadService: LoadService<*>? = null

    private val rankList by lazy { arrayListOf("持仓数量(股)", "持仓家数(家)", "持仓占比","较上期变化") }

    private val mDatas by lazy {
        arrayListOf<MainHoldDataBean>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_hold)
        // Injection must come before loadData, or the query is sent with the empty default ids.
        ARouter.getInstance().inject(this)
        initView()
        loadData();
    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).apply {
            setOnBackClickListener {
                onBackPressed()
            }
        }
        // The load service replaces ll_content with its success, empty or error state views.
        loadService = LoadSir.getDefault().register(findViewById<LinearLayout>(R.id.ll_content))
        findViewById<RankListView>(R.id.rank_list).apply {
            setTabRankData("报告", rankList, false, null, false,false)
        }
        findViewById<RankListView>(R.id.rank_list).apply {
            // Both adapters are later given the same mDatas list, so they show the same entries in
            // the same order.
            setAdapter(mAdapter, mDateAdapter)
        }
    }

    /**
     * Each emission clears mDatas first, so repeated emissions do not pile up duplicate rows.
     */
    private fun loadData() {
        RetrofitManager.model
            .queryMainHoldData(stockId, endDate)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    loadService?.showError()
                },
                onNext = {
                    mDatas.clear();
                    loadService?.showSuccess()
                    if (it.info.isEmpty()) {
                        // When info is empty, the adapters are not handed the cleared list; only
                        // the empty view replaces the success state.
                        loadService?.showEmpty()
                    } else {
                        it.info.forEach {
                            // Items are converted one to one in server order, so three info items
                            // give three rows.
                            mDatas.add(it.convertToMainHoldDataBean())
                        }
                        mAdapter.setList(mDatas)
                        mDateAdapter.setList(mDatas)
                    }
                }
            )
    }
}
