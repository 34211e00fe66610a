/*
 * Shows one stock pool's position transfer records as a table: a horizontal header list built from
 * four fixed column titles above a vertical content list. onCreate must run in this order: inject
 * the intent extras so stockPoolId is set, register the content list with LoadSir, build the
 * header, attach both lists, and then make a single request. The request's result drives the
 * loading, error, empty and success states and fills the content adapter.
 */
package com.zenvora.vip.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.base.widget.LongTitleView
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.design.showLoading
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.vip.R
import com.zenvora.vip.adapter.RecordContentAdapter
import com.zenvora.vip.adapter.RecordTopTitleAdapter

/**
 *@Description:持仓记录
 */
class StockPositionRecordActivity : BaseActivity() {

    /**
     * Null until onCreate registers the content RecyclerView, so the safe calls do nothing before
     * registration.
     */
    private var loadService: LoadService<Any>? = null

    private val topTitleAdapter by lazy {
        RecordTopTitleAdapter()
    }

    private val contentAdapter by lazy {
        RecordContentAdapter()
    }

    // Filled from the intent extras by StockPositionRecordActivity$$ARouter$$Autowired
    @JvmField
    var stockPoolId: String? = null

    private val topTabData = arrayListOf<TabTopInfo>()

    val topTabName: List<String> by lazy {
        listOf(
            "调入时间",
            "调入分析报告",
            "调出时间",
            "调出分析报告"
        )
    }

    /**
     * Clears the list first, so calling this again rebuilds the four tabs instead of adding
     * duplicates.
     */
    private fun initTabTopInfo() {
        topTabData.clear()
        topTabName.forEach {
            topTabData.add(TabTopInfo(it))
        }
        topTitleAdapter.setList(topTabData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_position_record)
        activityFullScreen(this)
        // Has to run before getStockPoolsTransferRecord, or stockPoolId is still null and the
        // request gets an empty id.
        ARouter.getInstance().inject(this);
        findViewById<LongTitleView>(R.id.title_view).apply {
            setOnBackClickListener {
                finish()
            }
        }

        // Wraps the content list so that the loading, error and empty views can be shown in its
        // place.
        loadService = LoadSir.getDefault()
            .register(findViewById<RecyclerView>(R.id.rv_stock_position_record_content))

        initTabTopInfo()
        initRv()
        getStockPoolsTransferRecord()
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.rv_stock_position_record_title).apply {
            adapter = topTitleAdapter
            layoutManager = LinearLayoutManager(this@StockPositionRecordActivity, RecyclerView.HORIZONTAL, false)
        }
        findViewById<RecyclerView>(R.id.rv_stock_position_record_content).apply {
            layoutManager = LinearLayoutManager(this@StockPositionRecordActivity)
            adapter = contentAdapter
            // Runs only after the title list has its adapter and layout manager from the lines
            // above.
            contentAdapter.initRecyclerView(this@StockPositionRecordActivity.findViewById(R.id.rv_stock_position_record_title))
        }

    }

    private fun getStockPoolsTransferRecord() {
        loadService?.showLoading()
        // A null stockPoolId is sent as an empty string, and the subscription ends on ON_DESTROY.
        RetrofitManager.model.getStockPoolsTransferRecord(stockPoolId.orEmpty(),1,999)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy({
                // The first lambda handles failures, so any request error shows the error view and
                // leaves the list unchanged.
                loadService?.showError()
            }, onNext = {
                loadService?.showSuccess()
                if (it.info.list.isNotEmpty() && it.info.list.size > 0){
                    // showSuccess has already run, so an empty list switches to the empty view and
                    // keeps the adapter's old data.
                    contentAdapter.setList(it.info.list)
                }else{
                    loadService?.showEmpty()
                }
            }
            )
    }
}
