/*
 * Shows a list of recently queried stocks fetched for the "ZSZF" record type, and lets the user
 * search stocks by keyword in the same RecyclerView. Loading the history fills mCategories, hands
 * it to the history adapter and registers it with QuoteProvider, whose onNewQuote callbacks update
 * matching rows in place. Typing swaps the RecyclerView to the search adapter, and clearing the
 * text swaps back to the history or to the empty state. A StockHistoryRecordChangeEvent only marks
 * needRefresh, so the history reload happens at the next onResume.
 */
package com.zenvora.qmx.quote.index.zszf

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.githang.statusbar.StatusBarCompat
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.common.model.StockHistoryRecordChangeEvent
import com.zenvora.common.service.StockService
import com.zenvora.design.modifyEmptyUI
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.F10SearchHistoryAdapter
import com.zenvora.qmx.quote.adapter.SearchResultDiagnoseAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener

import kotlinx.android.synthetic.main.activity_zszf.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.createVerticalDividerItemDecoration

class ZszfActivity : BaseActivity(), OnQuoteListener {

    private var loadService: LoadService<*>? = null

    /**
     * Set by onStockRecordChange and consumed in onResume, so any number of change events between
     * visits cause a single reload.
     */
    private var needRefresh = false

    /**
     * Backs the history rows and the quote subscription; onNewQuote uses indexes in this list as
     * adapter positions, so it must stay in the order given to historyAdapter.
     */
    private val mCategories by lazy { ArrayList<Category>() }
    private val diagnoseAdapter by lazy { SearchResultDiagnoseAdapter() }
    private val historyAdapter by lazy { F10SearchHistoryAdapter() }
    /**
     * Each adapter gets its own inflated footer, since one View cannot be attached to two parents.
     */
    private val historyFootView: View by lazy { layoutInflater.inflate(R.layout.layout_no_more_data, rcv_view, false) }
    private val footView: View by lazy { layoutInflater.inflate(R.layout.layout_no_more_data, rcv_view, false) }

    /**
     * 默认是否展示搜索结果标题
     */
    private var isShowTitle = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zszf)
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        // Wraps fl_content, so the error, empty and success states replace that area rather than
        // the whole screen.
        loadService = LoadSir.getDefault().register(fl_content)

        loadService?.modifyEmptyUI("暂无诊断记录")
        activityFullScreen(this)
        StatusBarCompat.setLightStatusBar(window, false)

        initView()
        loadHistoryData()
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            loadHistoryData()
            needRefresh = false
        }
    }

    private fun initView() {
        iv_back.setOnClickListener { onBackPressed() }
        search_bar.addTextChangedListener(textWatcher)
        rcv_view.run {
            layoutManager = LinearLayoutManager(this@ZszfActivity)
            adapter = historyAdapter
            addItemDecoration(createVerticalDividerItemDecoration(this@ZszfActivity, ColorDrawable(ContextCompat.getColor(this@ZszfActivity, R.color.ds_split))))
        }
        historyAdapter.type = "ZSZF"
        diagnoseAdapter.type = "ZSZF"
        // Open the soft keyboard once the search bar is laid out
        search_bar.postDelayed({
            KeyboardUtils.showSoftInput(search_bar)
        }, 200)
    }

    private fun loadHistoryData() {

        // The request is disposed at ON_DESTROY; on failure only the error state is shown, and the
        // current list is left as it was.
        RetrofitManager.model.getStockHistoryRecord("ZSZF")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError().subscribeBy(
                onError = {
                    loadService?.showError()
                }
            ) { resp ->
                loadService?.showSuccess()
                // Cleared first so that a reload from onResume replaces the old rows rather than
                // appending to them.
                mCategories.clear()
                val data = resp.info.list
                // The title stays hidden while a search is active, because isShowTitle is set to
                // false whenever the search text is non-empty.
                ll_title.showElseGone { data.isNotEmpty() && isShowTitle }
                if (data.isEmpty()) {
                    historyAdapter.setList(mCategories)
                    historyAdapter.removeAllFooterView()
                    loadService?.showEmpty()
                } else {
                    data.forEach {
                        mCategories.add(Category(it.data.stockId).apply {
                            stockName = it.data.stockName
                        })
                    }
                    // Subscribes to live quotes for every history stock; the listener is released
                    // in onDestroy.
                    QuoteProvider.getInstance().register(this@ZszfActivity, mCategories, this@ZszfActivity)
                    historyAdapter.setList(mCategories)
                    // Guards against adding the footer again on each reload.
                    if(historyAdapter.footerLayoutCount<1){
                        historyAdapter.setFooterView(historyFootView)
                    }

                }
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockRecordChange(event: StockHistoryRecordChangeEvent){
        needRefresh = true
    }

    private val textWatcher by lazy {
        object : TextWatcherListener {
            /**
             * Runs on every edit. Non-empty text runs a keyword search through StockService and
             * shows the results; empty text restores the history list, or the empty state if there
             * is no history.
             */
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                loadService?.showSuccess()
                val searchText = s.toString()
                if (searchText.isNotEmpty()) {
                    isShowTitle = false
                    tv_title.text = "搜索结果"
                    ll_title.gone()
                    val result = StockService.searchStocksByKeyWord(searchText)
                    tv_no_search.showElseGone { result.isEmpty() }
                    // Removing before adding keeps at most one footer, and none under an empty
                    // result, which tv_no_search covers instead.
                    diagnoseAdapter.removeAllFooterView()
                    if(result.isNotEmpty()){
                        diagnoseAdapter.setFooterView(footView)
                    }
                    rcv_view.adapter=diagnoseAdapter
                    diagnoseAdapter.setList(result)
                } else {
                    tv_title.text="近期查询"
                    tv_no_search.gone()
                    if(historyAdapter.itemCount==0){
                        ll_title.gone()
                        isShowTitle=false
                        loadService?.showEmpty()
                    }else{
                        ll_title.show()
                        isShowTitle=true
                        rcv_view.adapter=historyAdapter

                    }

                }
            }
        }
    }

    override fun onNewQuote(quote: Quote?) {
        // Posted to the UI thread because the adapter must be updated there.
        runOnUiThread {
            // For history ids A, B and C and a quote for B, only index 1 gets the quote and a
            // partial rebind with payload 100.
            quote?.let { q ->
                mCategories.forEachIndexed { index, category ->
                    if (category.id == q.id) {
                        category.quote = q
                        historyAdapter.notifyItemChanged(index, 100)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        QuoteProvider.getInstance().destroy(this)
    }
}
