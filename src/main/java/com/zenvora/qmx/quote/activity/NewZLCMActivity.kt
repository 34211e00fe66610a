/*
 * Shows the user's recent ZLCM diagnosis history fetched from the server, then makes a second
 * request for signal data on those stocks and hands it to the history adapter. Typing in the
 * search bar hands control to ZLCMTextWatcher, which swaps the RecyclerView between the search
 * results adapter and the history adapter. To do that it reads and writes this activity's public
 * fields (loadService, the adapters, footView, isShowTitle). History-change events only set a
 * flag, so the reload waits until the next onResume.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.dornevan.widget.StockSearchEditText
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.base.utils.listToString
import com.zenvora.common.model.StockHistoryRecordChangeEvent
import com.zenvora.design.modifyEmptyUI
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.SearchResultDiagnoseAdapter
import com.zenvora.qmx.quote.adapter.ZLCMSearchHistoryAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.createVerticalDividerItemDecoration

class NewZLCMActivity : BaseActivity() {

    /**
     * Public so the text watcher can switch the wrapped content between success and empty states.
     */
    var loadService: LoadService<*>? = null
    /**
     * Set by the EventBus handler and cleared in onResume, so several change events while paused
     * cause a single reload.
     */
    private var needRefresh = false

    val diagnoseAdapter by lazy {
        SearchResultDiagnoseAdapter()
    }
    val historyAdapter by lazy {
        ZLCMSearchHistoryAdapter()
    }

    /**
     * Stock ids from the latest history load; emptied at the start of each load so repeated loads
     * do not accumulate ids.
     */
    private val historyCode by lazy {
        arrayListOf<String>()
    }

    /**
     * Kept separate from footView because the history and search adapters each need a footer of
     * their own; rcv_view only supplies layout params, since the view is not attached here.
     */
    private val historyFootView by lazy {
        layoutInflater.inflate(R.layout.layout_no_more_data, findViewById(R.id.rcv_view), false)
    }

    val footView by lazy {
        layoutInflater.inflate(R.layout.layout_no_more_data, findViewById(R.id.rcv_view), false)
    }

    /**
     * False while a search keyword is present, so a history reload during a search keeps the title
     * row hidden.
     */
    var isShowTitle = true

    private val textWatcher by lazy {
        ZLCMTextWatcher(this)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_zlcm)
        activityFullScreen(this)
        EventBus.getDefault().register(this)
        initView()
        loadHistoryData()
    }

    override fun onResume() {
        super.onResume()
        if(needRefresh){
            loadHistoryData()
            needRefresh = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockRecordChange(event: StockHistoryRecordChangeEvent){
        needRefresh = true
    }

    private fun initView() {
        // LoadSir wraps fl_content, so the empty and error states are drawn in place of that
        // content.
        loadService = LoadSir.getDefault().register(findViewById<FrameLayout>(R.id.fl_content))

        loadService?.modifyEmptyUI("暂无诊断记录")

        resizeBg()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<StockSearchEditText>(R.id.search_bar).addTextChangedListener(textWatcher)
        findViewById<RecyclerView>(R.id.rcv_view).run {
            layoutManager = LinearLayoutManager(this@NewZLCMActivity)
            addItemDecoration(createVerticalDividerItemDecoration(this@NewZLCMActivity, ColorDrawable(ContextCompat.getColor(this@NewZLCMActivity, R.color.ds_split))))
            adapter = historyAdapter

        }
        diagnoseAdapter.type = "ZLCM"
        // Opening the keyboard is posted 200 ms later rather than called directly during onCreate.
        findViewById<StockSearchEditText>(R.id.search_bar).postDelayed({
            KeyboardUtils.showSoftInput(findViewById<StockSearchEditText>(R.id.search_bar))
        },200)
    }

    /**
     * Scales the background height to the screen width while keeping the drawable's aspect ratio.
     */
    private fun resizeBg(){
        val drawable = ContextCompat.getDrawable(this, R.drawable.bg_zjzf)
        val layoutParams = findViewById<ImageView>(R.id.iv_bg).layoutParams as FrameLayout.LayoutParams
        drawable?.run {
            // For example, a 1080 px wide screen and a 750x400 drawable give 1080 / 750 * 400 =
            // 576 px.
            layoutParams.height = (ScreenUtils.getScreenWidth().toFloat() / intrinsicWidth.toFloat() * intrinsicHeight.toFloat()).toInt()
        }
    }

    private fun loadHistoryData() {
        // The request is bound to ON_DESTROY; an API or network failure switches to the error
        // state.
        RetrofitManager.model.getStockHistoryRecord("ZLCM").bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy({
            loadService?.showError()
        }) {
            loadService?.showSuccess()
            historyCode.clear()
            val list = it.info.list
            // The title row shows only when there is history and the watcher is not in search
            // mode.
            findViewById<LinearLayout>(R.id.ll_title).showElseGone { list.isNotEmpty() && isShowTitle }
            if (list.isEmpty()) {
                // An empty result still clears the old rows and footer before the empty state is
                // shown.
                historyAdapter.setList(list)
                historyAdapter.removeAllFooterView()
                loadService?.showEmpty()
            } else {
                list.forEach { i->
                    historyCode.add(i.data.stockId)
                }

                // The footer is added only on the first non-empty load, so reloads do not stack
                // footers.
                if(historyAdapter.footerLayoutCount < 1){
                    historyAdapter.setFooterView(historyFootView)
                }
                historyAdapter.setList(list)

                if(historyCode.isNotEmpty()){
                    // The ids are joined by listToString into one string for the batch signal
                    // request.
                    getZlcmSignal(historyCode.listToString())
                }
            }
        }
    }

    private fun getZlcmSignal(codes:String){
        // Only the success path is handled; the signal info is attached to the already listed
        // history rows.
        RetrofitManager.model.getCapitalTotalInfo(codes).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy {
            historyAdapter.setSignalData(it.info)
        }
    }

}
