/*
 * Shows an intraday average-price chart for the assigned category, together with a five-level
 * detail panel that lists recent trades. Once the view exists, the AvgChartModel is registered as
 * a lifecycle observer. lazyload and refreshData both ask the model for chart data and send a
 * separate 30-item trade-detail query. The model reports back through onAvgDataCallback or
 * onAvgDataError. onNewQuote recomputes isStock, which decides whether the panel shows and whether
 * the average-price line is drawn, and initView applies the same flag again. Chart selections go
 * to whatever listener setOnValueSelectedListener last stored.
 */
package com.zenvora.chart.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.service.AvgChartModel
import com.norroro.stock.chart.service.OnAvgOriginalDataCallback
import com.norroro.stock.chart.view.OnValueSelectedListener
import com.norroro.stock.chart.view.avg.AvgChartView
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.chart.R
import com.zenvora.chart.listener.OnChartValueSelectedListenerWithType
import com.zenvora.chart.widget.FiveLevelDetailView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.KlineQuoteData
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.TradeDetailData
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import org.json.JSONObject

class AvgChartFragment: ChartComponentFragment(), OnAvgOriginalDataCallback {

    private var listener: OnValueSelectedListener? = null

    private var quote: Quote? = null
    private var isStock = true

    /**
     * The model gets this fragment as its callback target, so its results arrive through the
     * OnAvgOriginalDataCallback overrides below.
     */
    private val mAvgChartModel = AvgChartModel(this, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(mAvgChartModel)
    }

    override fun onNewQuote(quote: Quote) {
        // isStock is true only for a stock quote whose id does not start with "BK"; for example, a
        // stock quote with id "BK0001" gives false, which hides the panel and its divider and
        // turns off the average-price line.
        isStock = quote.isStock() && !quote.id.startsWith("BK")
        view?.findViewById<FiveLevelDetailView>(R.id.five_level)?.showElseGone { isStock }
        view?.findViewById<View>(R.id.five_level_line)?.showElseGone { isStock }
        view?.findViewById<AvgChartView>(R.id.chart_avg)?.setAvgPriceEnabled(isStock)
        this.quote = quote
        mAvgChartModel.onNewQuote(quote)
        // A GGQuote shows the panel and divider even when isStock was just computed as false, and
        // passes its tradeVolume, or an empty string when it is null.
        if (quote is GGQuote) {
            view?.findViewById<FiveLevelDetailView>(R.id.five_level)?.show()
            view?.findViewById<View>(R.id.five_level_line)?.show()
            view?.findViewById<FiveLevelDetailView>(R.id.five_level)?.onNewQuote(quote, quote.tradeVolume ?: "")
        }
    }

    override fun setOnValueSelectedListener(onValueSelectedListener: OnValueSelectedListener) {
        this.listener = onValueSelectedListener
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_avg_chart
    }

    override fun initView() {
        // The wrapper reads listener when an event fires, so a listener set after initView still
        // gets events; while listener is null, events are dropped.
        requireView().findViewById<AvgChartView>(R.id.chart_avg).setOnValueSelectedListener(object : OnValueSelectedListener
        {
            override fun onValueSelected(kLineInfo: KLineInfo) {
                listener?.onValueSelected(kLineInfo)
            }

            override fun onNothingSelected() {
                listener?.onNothingSelected()
            }
        })
        // The panel is initialised with the category id, or an empty id if setCategories has not
        // been called yet.
        view?.findViewById<FiveLevelDetailView>(R.id.five_level)?.initView(category?.id ?: "")
        // The isStock visibility is applied again here because an earlier onNewQuote call made
        // before the view existed would have found no views to update.
        view?.findViewById<FiveLevelDetailView>(R.id.five_level)?.showElseGone { isStock }
        view?.findViewById<View>(R.id.five_level_line)?.showElseGone { isStock }
        view?.findViewById<AvgChartView>(R.id.chart_avg)?.setAvgPriceEnabled(isStock)
    }

    override fun lazyload() {
        loadData()
        getTradeDetail()
    }

    override fun refreshData(obj: Any?) {
        loadData()
        getTradeDetail()
        // Unlike lazyload, a refresh also re-initialises the panel with the current category id.
        requireView().findViewById<FiveLevelDetailView>(R.id.five_level).initView(category?.id ?: "")
    }

    override fun onAvgDataCallback(dataList: List<KLineInfo>) {
        view?.findViewById<AvgChartView>(R.id.chart_avg)?.setKLineData(dataList)
    }

    override fun onAvgDataError(message: String) {
        showLongToast("抱歉！信息查询失败，请点击重试")
    }

    private fun loadData() {
        // With no category set, no chart data is requested and no error is reported.
        mAvgChartModel.loadAvgData(category ?: return)
    }

    /**
     * The raw quote data from the model is not used by this fragment.
     */
    override fun onOriginalDataCallback(originalData: KlineQuoteData) {}

    override fun setOnChartValueSelectedListener(l: OnChartValueSelectedListenerWithType) {}

    private fun getTradeDetail() {
        val params = JSONObject()
        params.put("id", category?.id ?: "")
        // The query asks for 30 entries relative to the current time in milliseconds.
        params.put("time", System.currentTimeMillis())
        params.put("num", 30)
        // The request is disposed at ON_DESTROY, and API errors are filtered out before the
        // subscriber, so only successful data reaches the panel.
        RetrofitManager.model.queryZbDetail(params)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // The list is handed over in reversed order, and nothing happens if the view is
                // already gone.
                view?.findViewById<FiveLevelDetailView>(R.id.five_level)?.setTradeDetailData(it.info.datas.asReversed())
            }
    }
}
