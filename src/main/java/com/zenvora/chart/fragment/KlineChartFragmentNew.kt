/*
 * Shows a K-line chart for the current category and fills it with data from a KLineChartModel,
 * which reports back through this fragment's OnLoadKLineDataCallback methods. initView wires the
 * chart's selection, load-more and indicator-tab listeners, and lazyload or refreshData start
 * loading through initData. Each load callback sets the chart data and turns paging on only when
 * the batch reached 300 items. The model is registered as a lifecycle observer once the view
 * exists, and the long-press overlay is closed whenever the fragment is hidden, made invisible or
 * paused.
 */
package com.zenvora.chart.fragment

import android.os.Bundle
import android.view.View

import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.service.KLineChartModel
import com.norroro.stock.chart.service.OnLoadKLineDataCallback
import com.norroro.stock.chart.tools.DataTools
import com.norroro.stock.chart.view.ChartIndexType
import com.norroro.stock.chart.view.OnLastValueChangeListener
import com.norroro.stock.chart.view.OnTabNameClickListener
import com.norroro.stock.chart.view.OnValueSelectedListener
import com.norroro.stock.chart.view.kline.KLineIndex
import com.norroro.stock.chart.view.kline.KLineView
import com.norroro.stock.chart.view.kline.OnKLineViewLoadMoreListener
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.chart.R
import com.zenvora.chart.listener.OnChartValueSelectedListenerWithType
import com.zenvora.chart.model.FQType
import com.zenvora.chart.model.TabType
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.TimeRangeData
import kotlinx.android.synthetic.main.fragment_kline_chart_new.*

class KlineChartFragmentNew : ChartComponentFragment(), OnLoadKLineDataCallback {
    // Built with this fragment as its callback, so every result comes back through the onLoad and
    // onUpdate overrides below.
    val mKLineChartModel = KLineChartModel(this, false)

    private val mShowIndicatorDialogHelper = ShowIndicatorDialogHelper()
    // The same indicator layout is given to the chart view and to every load and load-more
    // request.
    private val mDefaultConfig =
        mutableListOf<KLineIndex>(KLineIndex.KLine, KLineIndex.Volume, KLineIndex.MACD, KLineIndex.KDJ)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // From here on the model follows this fragment's lifecycle events.
        lifecycle.addObserver(mKLineChartModel)
    }

    override fun onNewQuote(quote: Quote) {
        mKLineChartModel.onNewQuote(quote)
    }

    override fun initView() {
        view?.findViewById<KLineView>(R.id.chart_kline)?.apply {
            setConfig(mDefaultConfig)
            setLoadMoreEnabled(true)
            // Selection events are only relayed to the listener set through
            // setOnValueSelectedListener, and last-value changes are ignored.
            setOnValueSelectedListener(object : OnLastValueChangeListener {
                override fun onValueSelected(kLineInfo: KLineInfo) {
                    mOnValueSelectedListener?.onValueSelected(kLineInfo)
                }

                override fun onNothingSelected() {
                    mOnValueSelectedListener?.onNothingSelected()
                }

                override fun onLastValueChanged(kLineInfo: KLineInfo) {
                }
            })
            // Paging is switched off before the request so that repeated scroll triggers cannot
            // queue duplicate loads; it comes back on only in onLoadMoreData, onLoadData or
            // initData. With no category nothing is requested and paging stays on.
            setOnLoadMoreListener {
                category?.let {
                    //避免重复加载更多
                    chart_kline.setLoadMoreEnabled(false)
                    mKLineChartModel.loadMoreKLineData(it, mDefaultConfig)
                }
            }

            // A tapped tab opens the indicator picker; tabs of ChartIndexType.Main get the
            // main-chart choices. The picked TabType is mapped back to a KLineIndex and replaces
            // the index at the tapped position.
            setOnTabNameClickListener { position: Int, kLineIndex: KLineIndex ->
                mShowIndicatorDialogHelper.showIndicatorDialog(
                    requireContext(), kLineIndex.chartIndexType == ChartIndexType.Main,
                    DataTools.kLineIndexToTabType(kLineIndex)
                ) { type: TabType ->
                    val newIndex = DataTools.tabTypeTokLineIndex(type)
                    // CYC needs its own series, so it is requested for the current category before
                    // the slot is swapped.
                    if (newIndex == KLineIndex.CYC) {
                        category?.let {
                            mKLineChartModel.loadCYCKLineData(it)
                        }
                    }
                    view?.findViewById<KLineView>(R.id.chart_kline)?.updateConfig(position, newIndex)
                }
            }
        }
    }

    // While this is null, selection events are dropped.
    private var mOnValueSelectedListener: OnValueSelectedListener? = null

    override fun setOnValueSelectedListener(onValueSelectedListener: OnValueSelectedListener) {
        mOnValueSelectedListener = onValueSelectedListener
    }


    override fun setOnChartValueSelectedListener(l: OnChartValueSelectedListenerWithType) {
    }

    override fun lazyload() {
        initData()
    }

    override fun refreshData(data: Any?) {
        // Reloads only when the view is ready and visible; otherwise lazyload does the first load.
        if (isViewPrepared() && userVisibleHint) {
            initData()
        }
    }

    private fun initData() {
        // Paging may have been turned off by an error or a short batch, so every fresh load turns
        // it back on.
        view?.findViewById<KLineView>(R.id.chart_kline)?.setLoadMoreEnabled(true)
        category?.let {
            mKLineChartModel.loadKLineData(it, mDefaultConfig)
        }
    }

    override fun onLoadData(dataList: List<KLineInfo>) {
        // A full batch of 300 suggests older data exists: 300 items keep paging on, 120 turn it
        // off.
        chart_kline.setLoadMoreEnabled(dataList.size >= 300)
        chart_kline.setNewData(dataList)
    }

    override fun onLoadMoreData(
        newDataSize: Int,
        dataList: List<KLineInfo>
    ) {
        // Decided by the size of the batch just fetched, not by the size of the whole list.
        chart_kline.setLoadMoreEnabled(newDataSize >= 300)
        chart_kline.setLoadMoreData(newDataSize, dataList)
    }

    override fun onUpdateData() {
        view?.findViewById<KLineView>(R.id.chart_kline)?.updateData()
    }

    override fun onLoadDataError(message: String) {
        // Paging stops after an error so that scrolling does not retry endlessly.
        chart_kline.setLoadMoreEnabled(false)
        showLongToast("抱歉！信息查询失败")
    }

    fun setPeriod(period: Int, fqType: FQType) {
        mKLineChartModel.setPeriod(period, fqType)
    }

    fun updateKlineRange(timeRangeData: TimeRangeData) {
    }

    override fun getLayoutId() = R.layout.fragment_kline_chart_new

    override fun setAboutToHide() {
        super.setAboutToHide()
        chart_kline.closeLongPress()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            view?.findViewById<KLineView>(R.id.chart_kline)?.closeLongPress()
        }
    }

    override fun onPause() {
        super.onPause()
        chart_kline.closeLongPress()
    }
}
