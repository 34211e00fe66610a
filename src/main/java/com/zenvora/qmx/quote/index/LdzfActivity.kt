/*
 * Shows a stock search box over a list of recent diagnosis records, switching between the two
 * views as the text changes. History loading takes two chained requests: the stored LDZF records
 * are fetched, then one signal query for all their stock ids fills each record's ldData before
 * both adapters get the list. A record-change event only sets a flag, and onResume does the
 * reload.
 */
package com.zenvora.qmx.quote.index

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.createFootView
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.listToString
import com.zenvora.common.model.StockHistoryRecordChangeEvent
import com.zenvora.common.service.StockService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.HistoryStockRecord
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.LdzfHistoryAdapter
import com.zenvora.qmx.quote.adapter.SearchResultDiagnoseAdapter
import kotlinx.android.synthetic.main.activity_ldzf.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.createVerticalDividerItemDecoration

class LdzfActivity:BaseActivity() {

    /**
     * Set by onStockRecordChange and consumed in onResume, so several record-change events while
     * the screen is hidden cause a single reload.
     */
    private var needRefresh = false

    private val searchAdapter by lazy { SearchResultDiagnoseAdapter() } // 搜索列表

    /**
     * Labels handed to rank_list.setTabRankData as its rank tabs.
     */
    private val ranks by lazy { arrayListOf("对元指数","对板域","对行业") }
    private val mCategoryAdapter by lazy { CategoryListAdapter() }
    private val mAdapter by lazy { LdzfHistoryAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ldzf)
        activityFullScreen(this)

        EventBus.getDefault().register(this)

        iv_back.setOnClickListener {
            onBackPressed()
        }

        search_bar.addTextChangedListener(textWatcher)

        rcv_view.apply {
            layoutManager = LinearLayoutManager(this@LdzfActivity)
            adapter = searchAdapter
            addItemDecoration(createVerticalDividerItemDecoration(
                this@LdzfActivity,
                ColorDrawable(ContextCompat.getColor(
                    this@LdzfActivity,
                    R.color.ds_split
                ))
            ))

        }
            // Appends a 20 dp footer view below the last search result.
            searchAdapter.addFooterView(
                createFootView(
                    this,
                    20.dp.toInt()
                )
            )
        searchAdapter.type = "LDZF"

        rank_list.apply {
            setTabRankData(getString(R.string.category_code),ranks,false,null,false,false)
            setAdapter(mAdapter, mCategoryAdapter)
        }

        loadHistoryData()


        // Requests the soft keyboard through a runnable posted with a 200 ms delay instead of
        // calling it straight away in onCreate.
        search_bar.postDelayed({
            KeyboardUtils.showSoftInput(search_bar)
        },200)

    }

    @SuppressLint("CheckResult")
    private fun loadHistoryData() {
        // First of the two chained requests; the subscription is dropped at ON_DESTROY, and a
        // failure shows rank_list's error state.
        RetrofitManager.model.getStockHistoryRecord("LDZF")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                rank_list.showError()
            }){
                val list = it.info.list
                // An empty history shows the empty state and skips the second request, so neither
                // adapter is given a list.
                if(list.isEmpty()){
                    rank_list.showEmpty("暂无诊断记录")
                }else{
                    getLdSignal(list)
                }
            }
    }

    @SuppressLint("CheckResult")
    private fun getLdSignal(dataList: MutableList<HistoryStockRecord>){
        // Collects stock ids in record order and joins them into one string, so the signal query
        // is a single request covering every record.
        val symbols = ArrayList<String>(dataList.size)
        dataList.forEach {
            symbols.add(it.data.stockId)
        }

        val symbolsJoint = symbols.listToString()

        RetrofitManager.model.queryStockLdList(symbolsJoint)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val list = it.info.list
                // Matches signals to records by stock code with a nested scan of records times
                // signals; if two signals share a code the later one wins, and a record with no
                // match keeps its existing ldData.
                for (data in dataList) {
                    for(ld in list){
                        if(data.data.stockId == ld.code){
                            data.ldData = ld
                        }
                    }
                }

                // Both adapters receive the same list instance, so the enriched records appear in
                // both.
                mAdapter.setList(dataList)
                mCategoryAdapter.setList(dataList)
                rank_list.setRefreshState(3)

            }
    }

    private val textWatcher by lazy {
        object : TextWatcherListener {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                val searchKey = s.toString()
                // Non-empty text searches locally through StockService on every change and swaps
                // the history view for the result list; tv_no_search appears when the result is
                // null or empty.
                if (searchKey.isNotEmpty()) {
                    tv_title.text = "搜索结果"

                    // 根据关键字进行搜索
                    val searchResultData = StockService.searchStocksByKeyWord(searchKey)
                    searchAdapter.setList(searchResultData)
                    tv_no_search.showElseGone { searchResultData.isNullOrEmpty() }

                    fl_content.show()
                    rank_list.gone()
                } else {
                    // Clearing the text restores the history view as last loaded, without a new
                    // request.
                    tv_title.text = "近期诊断"

                    rank_list.show()
                    fl_content.gone()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if(needRefresh){
            loadHistoryData()
            // Cleared right after starting the reload, so another event is needed to trigger the
            // next one.
            needRefresh = false
        }
    }

    /**
     * Delivered on the main thread, so needRefresh is written on the same thread that reads it in
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockRecordChange(event: StockHistoryRecordChangeEvent){
        needRefresh = true
    }

    override fun onDestroy() {
        super.onDestroy()
        rank_list.destory()
    }
}
