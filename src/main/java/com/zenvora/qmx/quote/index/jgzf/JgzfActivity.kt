/*
 * Shows the user's recent stock lookups for the "JJZF" record type with live quotes, and switches
 * to local keyword search results while text is typed. onCreate wires up EventBus, the LoadSir
 * state view and the list, then loadHistoryData fetches the records, turns them into mCategories
 * and registers them with QuoteProvider. onNewQuote writes incoming quotes into mCategories and
 * refreshes the matching rows. The text watcher swaps the RecyclerView between historyAdapter and
 * diagnoseAdapter. A record-change event only sets needRefresh, so the history is reloaded the
 * next time the screen resumes.
 */
package com.zenvora.qmx.quote.index.jgzf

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

import kotlinx.android.synthetic.main.activity_jgzf.*

import unnamed.createVerticalDividerItemDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JgzfActivity : BaseActivity(), OnQuoteListener {

    /**
     * Wraps fl_content to show the success, empty or error state. It stays null until onCreate
     * registers it, hence the safe calls.
     */
    var loadService: LoadService<*>? = null

    /**
     * Batches any number of record-change events into a single reload in onResume, instead of
     * reloading while the screen is in the background.
     */
    private var needRefresh = false

    /**
     * Shared by loadHistoryData (clear and refill), the history list, the QuoteProvider
     * registration and onNewQuote, which matches quotes to rows by their position in this list.
     */
    private val mCategories by lazy {
        ArrayList<Category>()
    }

    internal val diagnoseAdapter by lazy {
        SearchResultDiagnoseAdapter()
    }

    internal val historyAdapter by lazy {
        F10SearchHistoryAdapter()
    }

    /**
     * Each adapter gets its own inflated footer, because an Android View can have only one parent
     * at a time.
     */
    private val historyFootView: View by lazy {
        layoutInflater.inflate(
            R.layout.layout_no_more_data,
            rcv_view,
            false
        )
    }

    internal val footView: View by lazy {
        layoutInflater.inflate(
            R.layout.layout_no_more_data,
            rcv_view,
            false
        )
    }

    /**
     * Remembers whether the header row may show. A history reload finishing while search text is
     * present therefore keeps ll_title hidden.
     */
    internal var isShowTitle = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jgzf)
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        // Must come after setContentView, because fl_content only exists once the layout is
        // inflated.
        loadService = LoadSir.getDefault().register(fl_content)
        loadService?.modifyEmptyUI("暂无诊断记录")
        activityFullScreen(this)
        StatusBarCompat.setLightStatusBar(window, false)
        initView()
        loadHistoryData()
    }

    override fun onResume() {
        super.onResume()
        // For example, three record events while the screen is paused give one reload here, and
        // the flag is then cleared.
        if (needRefresh) {
            loadHistoryData()
            needRefresh = false
        }
    }

    private fun initView() {
        iv_back.setOnClickListener { onBackPressed() }
        search_bar.addTextChangedListener(textWatcher)
        rcv_view.layoutManager = LinearLayoutManager(this)
        rcv_view.adapter = historyAdapter
        rcv_view.addItemDecoration(
            createVerticalDividerItemDecoration(
                this,
                ColorDrawable(ContextCompat.getColor(this, R.color.ds_split))
            )
        )
        // Both adapters get the same type string that loadHistoryData sends in its request.
        historyAdapter.type = "JJZF"
        diagnoseAdapter.type = "JJZF"
        // The 200 ms delay gives the search bar time to attach and take focus before the keyboard
        // is requested.
        search_bar.postDelayed(
            { KeyboardUtils.showSoftInput(search_bar) },
            200
        )
    }

    private fun loadHistoryData() {
        RetrofitManager.model.getStockHistoryRecord("JJZF")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onNext = {
                    loadService?.showSuccess()
                    mCategories.clear()
                    val listBean = it.info.list
                    ll_title.showElseGone { listBean.isNotEmpty() && isShowTitle }
                    if (listBean.isEmpty()) {
                        // An empty response clears the list and its footer, then shows the empty
                        // state over the content.
                        historyAdapter.setList(mCategories)
                        historyAdapter.removeAllFooterView()
                        loadService?.showEmpty()
                    } else {
                        listBean.forEach {
                            val category = Category(it.data.stockId)
                            category.stockName = it.data.stockName
                            mCategories.add(category)
                        }
                        // This activity is both the lifecycle owner and the listener, so quotes
                        // for these stock ids arrive in onNewQuote until onDestroy.
                        QuoteProvider.getInstance().register(this, mCategories, this)
                        historyAdapter.setList(mCategories)
                        // Checks for an existing footer first, so repeated reloads do not stack
                        // footers.
                        if (historyAdapter.footerLayoutCount < 1) {
                            historyAdapter.setFooterView(historyFootView)
                        }
                    }
                },
                onError = { loadService?.showError() }
            )
    }

    private val textWatcher by lazy {
        object : TextWatcherListener {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Clears any empty or error overlay on every keystroke, because both branches
                // below draw their own state.
                loadService?.showSuccess()
                val inputText = s.toString()
                if (inputText.isNotEmpty()) {
                    //当前有关键字输入 进行搜索，并通过诊断列表展示
                    isShowTitle = false
                    tv_title.text = "搜索结果"
                    ll_title.gone()
                    val data = StockService.searchStocksByKeyWord(inputText)

                    tv_no_search.showElseGone { data.isEmpty() }
                    // The footer is removed and then re-added only when there are results, so the
                    // search list ends with at most one footer.
                    diagnoseAdapter.removeAllFooterView()
                    if (data.isNotEmpty()) {
                        diagnoseAdapter.setFooterView(footView)
                    }
                    rcv_view.adapter = diagnoseAdapter
                    diagnoseAdapter.setList(data)
                } else {
                    //未输入任何关键字
                    tv_title.text = "近期查询"
                    tv_no_search.gone()
                    // With no history there is nothing to switch back to, so the empty state is
                    // shown instead of the history adapter.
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

    /**
     * Only sets the flag; the actual reload waits for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockRecordChange(event: StockHistoryRecordChangeEvent) {
        needRefresh = true

    }

    override fun onNewQuote(quote: Quote?) {
        // Quote callbacks are moved onto the UI thread because adapter notifications must run
        // there.
        runOnUiThread {
            if (quote != null) {
                mCategories.forEachIndexed { index, it ->
                    if (it.id == quote.id) {
                        it.quote = quote
                        // Passing a non-null payload lets the adapter rebind just the quote part
                        // of the row instead of the whole item.
                        historyAdapter.notifyItemChanged(index, 100)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the quote subscription made in loadHistoryData.
        QuoteProvider.getInstance().destroy(this)
    }
}
