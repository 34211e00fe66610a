/*
 * Shows a five-day average chart for the current quote and passes the user's point selections on
 * to a listener set from outside. The fragment registers its FiveAvgChartModel as a lifecycle
 * observer once the view exists, hands each new quote to it, and gets loaded data back through the
 * OnAvgOriginalDataCallback methods. Loading starts only from lazyload and needs a non-null
 * category; after that, refreshData may reload. The avg-price line is enabled only for stock
 * quotes whose id does not start with "BK", and this flag is applied both on each new quote and
 * when the view is set up.
 */
package com.zenvora.chart.fragment

import android.os.Bundle
import android.view.View
import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.service.FiveAvgChartModel
import com.norroro.stock.chart.service.OnAvgOriginalDataCallback
import com.norroro.stock.chart.view.OnValueSelectedListener
import com.norroro.stock.chart.view.five.FiveAvgChartView
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.chart.R
import com.zenvora.chart.listener.OnChartValueSelectedListenerWithType
import com.zenvora.http.bean.KlineQuoteData
import com.zenvora.http.bean.Quote

class FiveDayAvgChartFragment : ChartComponentFragment(), OnAvgOriginalDataCallback {


  /**
   * Built with this fragment as its callback, so load results and errors come back into
   * onAvgDataCallback and onAvgDataError.
   */
  private val mFiveAvgChartModel = FiveAvgChartModel(this,false)

  private var quote: Quote? = null

  /**
   * Starts as true, so the avg-price line stays enabled until a quote says otherwise.
   */
  private var isStock = true

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    lifecycle.addObserver(mFiveAvgChartModel)
  }

  override fun onNewQuote(quote: Quote) {
    this.isStock = quote.isStock() && !quote.id.startsWith("BK")
    this.quote = quote
    // Does nothing before the view exists; initView applies isStock again, so the flag is not
    // lost.
    view?.findViewById<FiveAvgChartView>(R.id.five_avg_chart_view)?.setAvgPriceEnabled(isStock)
    mFiveAvgChartModel.onNewQuote(quote)
  }


  override fun setOnValueSelectedListener(onValueSelectedListener: OnValueSelectedListener) {
    this.listener = onValueSelectedListener
  }


  override fun getLayoutId(): Int {
    return R.layout.fragment_five_day_avg_chart
  }

  override fun initView() {
    // Wraps the outer listener, so one set later through setOnValueSelectedListener is still
    // reached; events are dropped while it is null.
    view!!.findViewById<FiveAvgChartView>(R.id.five_avg_chart_view).setOnValueSelectedListener(object : OnValueSelectedListener {

      override fun onValueSelected(kLineInfo: KLineInfo) {
        listener?.onValueSelected(kLineInfo)
      }

      override fun onNothingSelected() {
        listener?.onNothingSelected()
      }

    })

    view?.findViewById<FiveAvgChartView>(R.id.five_avg_chart_view)?.setAvgPriceEnabled(isStock)

  }

  override fun refreshData(obj: Any?) {
    // Refresh only reloads after the first load was requested, so it never starts the initial request
    // itself.
    if (hasLoadData) loadData()
  }

  private var hasLoadData = false
  private var listener: OnValueSelectedListener? = null


  override fun onAvgDataCallback(dataList: List<KLineInfo>) {
    view!!.findViewById<FiveAvgChartView>(R.id.five_avg_chart_view).setKLineData(dataList)
    // Also set by lazyload, so refreshData can retry after an error.
    hasLoadData = true
  }

  /**
   * Only a toast is shown, and the chart keeps whatever data it already had.
   */
  override fun onAvgDataError(message: String) {
    showLongToast("抱歉！信息查询失败，请点击重试")
  }


  override fun lazyload() {
    hasLoadData = true
    loadData()
  }

  private fun loadData() {
    // While category is null, no request is made and no callback fires.
    category?.let { mFiveAvgChartModel.loadFiveAvgData(it) }
  }

  override fun onOriginalDataCallback(originalData: KlineQuoteData) {

  }

  override fun setOnChartValueSelectedListener(l: OnChartValueSelectedListenerWithType) {

  }

}
