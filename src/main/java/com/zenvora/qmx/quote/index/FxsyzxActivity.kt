/*
 * Shows a searchable, sortable, paged ranking list and keeps its quotes live. Search text,
 * rank-type taps and load-more taps all go through loadData, which requests one page by orderBy,
 * rule, keyword and page number, fills both adapters and registers that page's codes with
 * QuoteProvider. onNewQuote writes incoming quotes into the matching rows of mDatas and refreshes
 * those rows, but skips quotes that arrive while the list is scrolling. loadGeneration drops
 * responses that belong to a fresh load which a later one has replaced.
 */
package com.zenvora.qmx.quote.index

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import com.zenvora.base.BaseActivity
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.base.widget.TitleView
import com.zenvora.common.dialog.showKnowDialog
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.common.widget.SearchBar
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.FxsyzxInfo
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.FxsyzxAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener

class FxsyzxActivity : BaseActivity(), OnQuoteListener {
    private val mAdapter by lazy {
        FxsyzxAdapter()
    }
    private val mCategoryAdapter by lazy {
        CategoryListAdapter()
    }
    /**
     * Column headers passed to setTabRankData.
     */
    private val rankList by lazy {
        arrayListOf(
            "现价",
            "涨跌幅",
            "预期最高价",
            "预期最低价", "预期平均价", "距平均价空间", "近一年预测机构家数",
            "换手率",
            "流通市值",
            "总市值", "所属行业(Ⅰ)", "所属行业(Ⅱ)", "5日涨幅", "10日涨幅", "20日涨幅"
        )
    }

    /**
     * Holds only the codes of the most recently received page, because each successful response
     * clears it before refilling.
     */
    private val categories by lazy { ArrayList<Category>() }
    /**
     * Rows are appended in the same order as the adapter's rows, so an index here can be passed
     * straight to notifyItemChanged.
     */
    private val mDatas by lazy { ArrayList<FxsyzxInfo>() }
    private var keyWord: String = ""
    /**
     * Counts from 1. A load-more request raises it first and an error lowers it again, so a retry
     * asks for the same page: page 2, load more requests 3, failure goes back to 2.
     */
    private var page: Int = 1
    private var currentRankType :BkRankTypeData? =null
    /**
     * Raised on every fresh load. Each callback compares it with the value it captured: typing "a"
     * then "ab" gives generations 1 and 2, so a late reply for 1 is ignored.
     */
    private var loadGeneration: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fxsyzx)
        initView()
        loadData()

    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.iv_tip).setOnClickListener {
            showKnowDialog("说明","fxsyzx")
        }

        findViewById<SearchBar>(R.id.search_bar).addTextChangedListener(object :TextWatcherListener{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every text change starts a fresh load from page 1.
                keyWord =s.toString()
                loadData()
            }
        })

        with(findViewById<RankListLoadMoreView>(R.id.rank_list)) {
            setAdapter(mAdapter, mCategoryAdapter)
            setTabRankData(getString(R.string.category_code), rankList,true)
            setOnRankListListener(object :OnItemClickListener{
                override fun click(which: Int, obj: Any?) {
                    if(which == 2){ // 2 requests the next page
                        loadData(true)
                    }else{
                        // Any other value of which acts only if the item is a BkRankTypeData,
                        // which becomes the sort and triggers a fresh load.
                        if(obj is BkRankTypeData){
                            currentRankType =obj
                            loadData()
                        }
                    }
                }

            })
           // isScrolling, which onNewQuote reads, is set on state 1 and cleared on state 0; other
           // states leave it unchanged.
           this.addOnScrollListener { state, _, _ ->
                when(state){
                    0->{
                        isScrolling = false
                    }
                    1->{
                        isScrolling = true
                    }
                }

           }
        }
    }

    private fun loadData(isLoadMore: Boolean = false) {
        // With no rank type chosen, empty orderBy and rule are sent.
        val orderBy  =currentRankType?.orderBy?:""

        val rule = currentRankType?.rule?:""
        if(isLoadMore){
            page++
        }else{
            // A fresh load empties mDatas and resets page before the request, so the rows rebuild
            // from the first page.
            mDatas.clear()
            findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(6)
            page =1
            loadGeneration++
        }
        val gen = loadGeneration

        RetrofitManager.model.getJsyzxData(orderBy,rule,keyWord,page)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                if (gen != loadGeneration) return@subscribeBy
                if (isLoadMore) page--
                findViewById<RankListLoadMoreView>(R.id.rank_list).showError()
            }, onNext = {
                if (gen != loadGeneration) return@subscribeBy
                categories.clear()
                findViewById<RankListLoadMoreView>(R.id.rank_list).showSuccess()
                val list = it.info.list
                if(list.isNullOrEmpty()){ //数据为空
                   if(isLoadMore) { //点击加载更多数据为空时
                       findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)
                   }else{
                       findViewById<RankListLoadMoreView>(R.id.rank_list).showEmpty("近一年暂无该股票机构预测数据",R.drawable.bg_no_search)
                   }
                }else{ //数据不为空
                    for(data in list){
                        mDatas.add(data)
                        categories.add(Category(data.code ))
                    }
                    if(isLoadMore) {
                        //addData
                        mAdapter.addData(list)
                        mCategoryAdapter.addData(list)
                        findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(5)
                    }else {
                        mAdapter.setList(list)
                        mCategoryAdapter.setList(list)
                        findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(4)
                    }
                    QuoteProvider.getInstance().register(this, categories, this)

                    // Fewer than 20 rows means no further page, so state 3 replaces the state just
                    // set. For example, 13 rows on a fresh load give 4, then 3.
                    if(list.size < 20){
                        findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)
                    }
                }
            })
    }

    override fun onNewQuote(quote: Quote?) {
        if(isScrolling)return
        // Changes to mDatas and the adapter run on the UI thread. The loop covers every row, so
        // all rows with the same code are updated, and a null quote changes nothing.
        runOnUiThread {
            mDatas.forEachIndexed { index, adrInfo ->
                if (quote != null && quote.id == adrInfo.code) {
                    adrInfo.quote = quote
                    mAdapter.notifyItemChanged(index, 100)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the list view and unregisters this activity from QuoteProvider.
        findViewById<RankListLoadMoreView>(R.id.rank_list).destory()
        QuoteProvider.getInstance().destroy(this)
    }
}
