/*
 * Shows a market plate screen built from five independent requests, all keyed by the shared `type`
 * string and each bound to the fragment until ON_DESTROY. `lazyload`, `switchType` and
 * `refreshData` all go through `loadData`, which fills a strength/weakness grid, three top-5 bar
 * charts and a paged plate list. The plate list also depends on `currentPlateType`, which the tab
 * group sets, and on `page`, which load-more advances. Tab clicks and load-more re-query only the
 * list, while a `type` change reloads every section.
 */
package com.zenvora.qmx.home

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.round
import com.zenvora.base.utils.unitTool
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BarChartData
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.home.adapter.PlateStrongWeakAdapter
import com.zenvora.qmx.home.adapter.PlateZfAdapter

import kotlinx.android.synthetic.main.fragment_stock_plate.*

import kotlin.math.absoluteValue

import unnamed.createVerticalDividerItemDecoration

class StockPlateFragment : BaseFragment() {

    /**
     * Page number of the plate list. It is reset to 1 for a fresh query and incremented on each
     * load-more before its request is sent.
     */
    private var page = 0

    private val plateStrongWeakAdapter by lazy { PlateStrongWeakAdapter() }
    private val mAdapter by lazy { PlateZfAdapter() }

    /**
     * Parallel to `plateDatas`: the tab index `which` picks both the label shown and the key sent.
     * For example, which = 2 shows "近10日涨幅" and queries "themeLastTenDaysUp".
     */
    private val plateType = arrayListOf(
        "hotspotTheme", // 热点板块
        "themeLastFiveDaysUp", // 近5日涨幅
        "themeLastTenDaysUp", // 近10日涨幅
        "themeLastTwentyDaysUp" // 近20日涨幅
    )

    private val plateDatas = arrayListOf(
        "热点板块",
        "近5日涨幅",
        "近10日涨幅",
        "近20日涨幅"
    )

    /**
     * Backing lists for the three charts. Each one is cleared at the start of every response, so a
     * chart only ever receives the latest result.
     */
    private val fundsFlow by lazy { arrayListOf<BarChartData>() }
    private val fundsOutFlow by lazy { arrayListOf<BarChartData>() }
    private val top5Updown by lazy { arrayListOf<BarChartData>() }

    /**
     * Sent with every request. It stays empty until `switchType` sets it.
     */
    private var type: String = ""

    /**
     * Defaults to the first key, so the first list load uses "hotspotTheme".
     */
    private var currentPlateType: String = plateType.first()

    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_plate
    }

    override fun initView() {
        rcv_view_plate.run {
            // The strength/weakness grid lays out five cells per row.
            layoutManager = GridLayoutManager(mActivity, 5)
            adapter = plateStrongWeakAdapter
        }

        rcv_view.run {
            layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            adapter = mAdapter
            addItemDecoration(
                createVerticalDividerItemDecoration(
                    mActivity,
                    ColorDrawable(ContextCompat.getColor(mActivity, R.color.ds_bg))
                )
            )
        }

        // 文字样式
        setTextStyles(tv_name)
        setTextStyles(tv_price)
        setTextStyles(tv_zdf)
        setTextStyles(tv_zd_num)

        registerListener()

    }

    private fun registerListener() {
        group.run {
            setData(plateDatas)
            setOnItemClickListener(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    // `which` must be 0..3 to index `plateType`. A tab click always restarts the
                    // list at page 1, because `queryPlateData` defaults to a non-load-more query.
                    currentPlateType = plateType[which]
                    queryPlateData()
                }
            })
        }

        // Load-more is the only path that requests pages after the first.
        refresh_view.setOnLoadMoreListener {
            queryPlateData(true)
        }
    }

    override fun lazyload() {
        loadData()
    }

    /**
     * Changing `type` keeps the selected tab and reloads all sections for the new type.
     */
    fun switchType(type: String) {
        this.type = type
        loadData()
    }

    override fun refreshData(obj: Any?) {
        loadData()
    }

    /**
     * The five requests run without any ordering between them. Each response updates only its own
     * views, so they can complete in any order.
     */
    private fun loadData() {
        queryPlateStrongWeakData()
        queryFundsInTop5()
        queryFundsOutTop5()
        queryZFTop5()
        queryPlateData()
    }

    /**
     * 板块强弱
     */
    private fun queryPlateStrongWeakData() {
        RetrofitManager.model.queryPlateStrongAndWeak(type)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = { showLongToast("抱歉！信息查询失败，请点击重试") },
                onNext = {
                    val list = it.info
                    if (list.isEmpty()) {
                        // An empty result hides the grid. A later non-empty result fills the
                        // adapter and makes the grid visible again.
                        rcv_view_plate.gone()
                    } else {
                        plateStrongWeakAdapter.setList(list)
                        rcv_view_plate.visibility = View.VISIBLE
                    }
                })
    }

    /**
     * 资金流入前5热点主题
     */
    private fun queryFundsInTop5() {
        RetrofitManager.model.queryFundsInflowTop5(type)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = { showLongToast("抱歉！信息查询失败，请点击重试") },
                onNext = {
                    fundsFlow.clear()
                    var max = 0F
                    it.info.forEach { item ->
                        fundsFlow.add(item.convertToBarChartData())
                        // Missing inflows count as 0, and the running max starts at 0, so it never
                        // goes below 0. For example, inflows 3.2, null and 5.1 give max 5.1, which
                        // is then passed through `unitTool` as the chart's scale.
                        max = Math.max(item.netInflow ?: 0F, max)
                    }
                    chart_fund_top5.setData(fundsFlow, max.unitTool().toFloat())
                })
    }

    /**
     * 资金流出前5热门主题
     */
    private fun queryFundsOutTop5() {
        RetrofitManager.model.queryFundsOutflowTop5(type)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                fundsOutFlow.clear()
                var max = 0F
                it.info.forEach { item ->
                    fundsOutFlow.add(item.convertToBarChartData())
                    // Outflows are compared by magnitude, so -8 and -2 give max 8.
                    max = Math.max(item.netOutflow?.absoluteValue ?: 0F, max)
                }
                chart_fund_out_top5.setData(fundsOutFlow, max.unitTool().toFloat())
            })
    }

    /**
     * 涨幅前5
     */
    private fun queryZFTop5() {
        RetrofitManager.model.queryLastFiveDaysUpTop5(type)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                top5Updown.clear()
                var max = 0F
                it.info.forEach { item ->
                    top5Updown.add(item.convertToBarChartData())
                    // The five-day change is scaled by 100 before comparing. For example, 0.0523
                    // becomes 5.23, and the result is passed through `round(2)` for the chart
                    // scale.
                    max = Math.max((item.chgPct5?.toFloat() ?: 0F) * 100, max)
                }
                chart_zf_top5.setData(top5Updown, max.round(2).toFloat())
            })
    }

    private fun queryPlateData(isLoadMore: Boolean = false) {
        // For example, from page 1 a load-more requests page 2, while any tab click or reload
        // requests page 1.
        if (isLoadMore) page++ else page = 1
        RetrofitManager.model.queryPlateData(currentPlateType, type, page)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                val list = it.info.list
                if (list.isNullOrEmpty()) {
                    // When there is no data, a load-more marks the end of the list, while a
                    // first-page query hides the list instead.
                    if (isLoadMore) {
                        refresh_view.finishLoadMoreWithNoMoreData()
                    } else {
                        rcv_view.gone()
                    }
                } else {
                    if (isLoadMore) {
                        // Load-more appends to the existing rows, while a first-page query
                        // replaces them and ends the refresh state.
                        mAdapter.addData(list)
                        refresh_view.finishLoadMore()
                    } else {
                        mAdapter.setList(list)
                        rcv_view.visibility = View.VISIBLE
                        refresh_view.finishRefresh()
                    }
                }
            })
    }

    private fun setTextStyles(textView: TextView) {
        textView.run {
            textSize = 14F
            // Setting null returns the view to the default typeface.
            typeface = null
            setTextColor(ContextCompat.getColor(mActivity, R.color.gray1))
        }
    }

}
