/*
 * Runs a stock lookup screen whose texts and background depend on toolId. Once onCreate has set up
 * the screen, it fetches the server-side history for that tool into mCategories, shows it through
 * historyAdapter and subscribes to live quotes, which onNewQuote writes into matching rows. Typing
 * in the search bar swaps the list to diagnoseAdapter with local search results, and clearing the
 * text swaps back. A record-change event only marks the history stale; the reload happens on the
 * next onResume.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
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
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.F10SearchHistoryAdapter
import com.zenvora.qmx.quote.adapter.SearchResultDiagnoseAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.activity_f10.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.createVerticalDividerItemDecoration

class F10Activity : BaseActivity(), OnQuoteListener {

    /**
     * Public plain field so the generated injector can assign it directly; it stays empty if no
     * extra arrives.
     */
    @JvmField
    var toolId = ""

    var loadService: LoadService<*>? = null

    /**
     * Backing list shared by historyAdapter and onNewQuote's id lookup; loadHistoryData clears and
     * refills it on every load.
     */
    private val mCategories by lazy {
        arrayListOf<Category>()
    }

    private val diagnoseAdapter by lazy {
        SearchResultDiagnoseAdapter()
    }

    private val historyAdapter by lazy {
        F10SearchHistoryAdapter()
    }

    private val historyFootView by lazy {
        layoutInflater.inflate(R.layout.layout_no_more_data, rcv_view, false)
    }

    /**
     * Inflated separately from historyFootView because an Android View can have only one parent,
     * and each adapter needs its own footer.
     */
    private val footView by lazy {
        layoutInflater.inflate(R.layout.layout_no_more_data, rcv_view, false)
    }

    private var needRefresh = false
    /**
     * True while the history list, not search results, is on screen; loadHistoryData reads it so a
     * reload during a search keeps the history title hidden.
     */
    private var isShowTitle = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_f10)
        // Must run before the when below, otherwise toolId is still the empty default and no
        // branch matches.
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        loadService = LoadSir.getDefault().register(fl_content)
        // Any other toolId leaves the layout's own texts and image.
        when (toolId) {
            "ZLLD" -> {
                search_bar.hint = "输入股票名称/代码，诊断个股"
                tv_tool_title.text = "主力F10"
                tv_title.text = "近期诊断"
                iv_bg.setImageResource(R.drawable.bg_f10)
                loadService?.modifyEmptyUI( "暂无诊断记录")
            }
            "ZLQJ" -> {
                search_bar.hint = "输入股票名称/代码，查询个股"
                tv_tool_title.text = "主力区间"
                tv_title.text = "近期查询"
                iv_bg.setImageResource(R.drawable.bg_zlqj)
                loadService?.modifyEmptyUI( "暂无查询记录")
            }
        }
        activityFullScreen(this)
        initView()
        loadHistoryData()
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            // The flag is cleared only after the reload starts, so several events before one
            // resume cause a single reload.
            loadHistoryData()
            needRefresh = false
        }
    }

    private fun initView() {
        iv_back.setOnClickListener {
            onBackPressed()
        }
        search_bar.addTextChangedListener(textWatcher)
        rcv_view.layoutManager = LinearLayoutManager(this)
        rcv_view.adapter = historyAdapter
        rcv_view.addItemDecoration(createVerticalDividerItemDecoration(this, ColorDrawable(ContextCompat.getColor(this, R.color.ds_split))))
        historyAdapter.type = toolId
        diagnoseAdapter.type = toolId
        search_bar.postDelayed({
            KeyboardUtils.showSoftInput(search_bar)
        },200L)
    }

    private val textWatcher by lazy {
        object : TextWatcherListener {
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Clears any empty or error page so the list underneath is visible while typing.
                loadService?.showSuccess()
                val content = charSequence.toString()
                if (content.isNotEmpty()) {
                    isShowTitle = false
                    tv_title.text = "搜索结果"
                    ll_title.gone()
                    val datas = StockService.searchStocksByKeyWord(content)
                    tv_no_search.showElseGone {
                        datas.isEmpty()
                    }
                    // The footer is removed first and re-added only for a non-empty result, so an
                    // empty search shows the no-results view without a footer.
                    diagnoseAdapter.removeAllFooterView()
                    if (datas.isNotEmpty()) {
                        diagnoseAdapter.setFooterView(footView)
                    }
                    rcv_view.adapter = diagnoseAdapter
                    diagnoseAdapter.setList(datas)
                } else {
                    tv_title.text = if (toolId == "ZLQJ") "近期查询" else "近期诊断"
                    tv_no_search.gone()
                    // With no history rows left, the empty page is shown instead of an empty
                    // history list.
                    if (historyAdapter.itemCount == 0) {
                        ll_title.gone()
                        isShowTitle = false
                        loadService?.showEmpty()
                    } else {
                        ll_title.show()
                        isShowTitle = true
                        rcv_view.adapter = historyAdapter
                    }
                }
            }
        }
    }

    private fun loadHistoryData() {
        RetrofitManager.model.getStockHistoryRecord(toolId)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(
                        onNext = { resp ->
                            loadService?.showSuccess()
                            mCategories.clear()
                            val list = resp.info.list
                            ll_title.showElseGone {
                                // For example, when a reload returns two records while the user is
                                // searching, isShowTitle is false and the title stays hidden.
                                list.isNotEmpty() && isShowTitle
                            }
                            if (list.isEmpty()) {
                                // Setting the just-cleared list wipes rows left over from an
                                // earlier load.
                                historyAdapter.setList(mCategories)
                                historyAdapter.removeAllFooterView()
                                loadService?.showEmpty()
                            } else {
                                list.forEach {
                                    mCategories.add(Category(it.data.stockId).apply {
                                        stockName = it.data.stockName
                                    })
                                }
                                // Subscribes to quotes for every listed stock; updates come back
                                // through onNewQuote.
                                QuoteProvider.getInstance().register(this, mCategories, this)
                                historyAdapter.setList(mCategories)
                                // Reloads reuse the adapter, so this check keeps one footer
                                // instead of stacking a new one each time.
                                if (historyAdapter.footerLayoutCount < 1) {
                                    historyAdapter.setFooterView(historyFootView)
                                }
                            }
                        },
                        onError = {
                            loadService?.showError()
                        }
                )
    }

    /**
     * Delivered on the main thread; it only sets a flag, so the history is not reloaded while the
     * screen is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockRecordChange(event: StockHistoryRecordChangeEvent) {
        needRefresh = true
    }

    override fun onNewQuote(quote: Quote?) {
        // Moves the work to the UI thread because it changes mCategories and notifies the adapter.
        runOnUiThread {
            quote?.let {
                mCategories.forEachIndexed { index, category ->
                    if (category.id == it.id) {
                        category.quote = it
                        // Passing a payload lets the adapter rebind just the changed parts of that
                        // row.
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
