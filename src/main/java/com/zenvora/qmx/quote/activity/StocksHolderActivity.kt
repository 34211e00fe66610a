/*
 * Shows the shareholder-count records for one stock and date range. onCreate injects stockId,
 * startDate and endDate from the intent, sets up the views, then runs loadData, and the same
 * request runs again on pull-to-refresh. Each response drives the LoadSir state: error on failure,
 * empty for no rows, or success with the rows shown newest-last reversed. The refresh indicator is
 * finished on both the error and the success paths.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.BaseActivity
import com.zenvora.base.widget.TitleView
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.StockHolderDetailAdapter

import unnamed.createVerticalDividerItemDecoration

/**
 * 股东人数
 */
class StocksHolderActivity : BaseActivity() {

    /**
     * Kept as a public JvmField so the injector can assign it directly; it stays empty when the
     * launching intent lacks the extra.
     */
    @JvmField
    var stockId = ""

    @JvmField
    var startDate = ""

    @JvmField
    var endDate = ""

    private val mAdapter by lazy { StockHolderDetailAdapter() }

    private var loadService: LoadService<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_stock_holder)

        // 注入参数
        ARouter.getInstance().inject(this)

        // Injection above must run before loadData, because the request is built from the three
        // injected fields.
        initView()

        // 初始化数据
        loadData()
    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }

        // Registering wraps the refresh layout so LoadSir can place its error or empty views over
        // it.
        loadService = LoadSir.getDefault().register(findViewById<SmartRefreshLayout>(R.id.refresh_view))

        findViewById<RecyclerView>(R.id.rcv_view).run {
            layoutManager = LinearLayoutManager(this@StocksHolderActivity)
            adapter = mAdapter

            addItemDecoration(createVerticalDividerItemDecoration(this@StocksHolderActivity, ColorDrawable(ContextCompat.getColor(this@StocksHolderActivity, R.color.ds_split))))
        }

        findViewById<SmartRefreshLayout>(R.id.refresh_view).setOnRefreshListener {
            loadData()
        }

        mAdapter.addFooterView(createFooterView())
    }

    private fun createFooterView() : View {
       return layoutInflater.inflate(R.layout.layout_f10_des, null, false)
    }


    private fun loadData() {
        // The subscription is bound to ON_DESTROY, so its callbacks stop once the activity is
        // destroyed.
        RetrofitManager.model.queryStockHolderNum(stockId, startDate, endDate)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(onError = {
                    loadService?.showError()
                    findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
                }, onNext = { resp ->
                    loadService?.showSuccess()
                    findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()

                    // 倒序展示
                    resp.info.asReversed().run {
                        // asReversed gives a reversed view of the response list, so records [A, B,
                        // C] display as C, B, A. An empty result shows the empty state and leaves
                        // the adapter's earlier rows in place.
                        if (isEmpty()) {
                            loadService?.showEmpty()
                        } else {
                            mAdapter.setList(this)

                            // All rows come in one response, so load-more is closed as soon as the
                            // list is set.
                            findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMoreWithNoMoreData()
                        }
                    }
                })
    }
}
