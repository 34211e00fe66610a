/*
 * Shows the transfer record of one stock pool in a RankListView that is fed by two adapters, both
 * given the same record list, with rankList as the column headers. onCreate registers with
 * EventBus, fills stockPoolId from the intent, sets up the list and then requests the records. A
 * StockChangeEvent makes the category adapter redraw.
 */
package com.zenvora.qmx.bbx.activity

import android.graphics.Color
import android.os.Bundle

import androidx.lifecycle.Lifecycle

import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.widget.TitleView
import com.zenvora.common.model.StockChangeEvent
import com.zenvora.common.widget.RankListView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.bbx.R
import com.zenvora.qmx.bbx.adapter.CurrentPositionNameAdapter
import com.zenvora.qmx.bbx.adapter.StockInRecordContentAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StockInRecordActivity : BaseActivity() {
    @JvmField
    var stockPoolId: String? = null

    /**
     * These are the header labels for the columns. The leading spaces are part of the displayed
     * text.
     */
    private val rankList by lazy {
        arrayListOf(
            "   调入时间",
            "   调出时间",
            "所属板块",
            "所属策略",
            "  分析报告",
        )
    }

    private val mCategoryAdapter: CurrentPositionNameAdapter by lazy {
        CurrentPositionNameAdapter()
    }

    private val mStockInRecordContentAdapter by lazy {
        StockInRecordContentAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_in_record)
        // Registration is what lets onStockChange receive StockChangeEvent posts.
        EventBus.getDefault().register(this)

        // stockPoolId is set here, before the request below sends it. It stays null when the
        // intent has no "stockPoolId" extra.
        ARouter.getInstance().inject(this)

        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            finish()
        }
        initRv()

        getStockPoolsTransferRecord()
    }

    private fun initRv() {
        findViewById<RankListView>(R.id.rank_list_view).apply {
            this.setAdapter(mStockInRecordContentAdapter, mCategoryAdapter)
            this.setTopViewBgColor("#C0C0C1", "#F2F2F2")
            // The stock name string becomes the title of the first column, ahead of the rankList
            // headers.
            val mTitle: String = getString(R.string.sykt_stock_name)
            this.setTabRankData(mTitle, rankList, true, Color.parseColor("#C0C0C1"), false, false)
        }
    }

    private fun getStockPoolsTransferRecord() {
        RetrofitManager
            .model
            .getStockPoolsTransferRecord(stockPoolId, 1, 999)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy {
                // Both adapters get the same list, so their rows follow the same order.
                mCategoryAdapter.setList(it.info.list)
                mStockInRecordContentAdapter.setList(it.info.list)
            }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where the adapter refresh has to run.
     * The event's contents are never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockChange(event: StockChangeEvent) {
        mCategoryAdapter?.notifyDataSetChanged()
    }
}
