/*
 * Attaches each LDZF signal to the cached K-line whose key equals its tradeDate, and skips signals
 * with no matching entry in klinesMap. The chart gets klineData only when showDataToChart is set,
 * but the fragment's loading flag is cleared either way.
 */
package com.zenvora.chart.fragment

import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.LDZFDataInfo

/**
 * LDZF 信号数据回调：写入对应 K 线并刷新图表
 */
internal class LdzfSignalHandler(private val showDataToChart: Boolean,
                                 private val klineChartFragment: KlineChartFragment,
                                 private val klineData: MutableList<KlineQuote>,
                                 private val isLoadMore: Boolean) : (List<LDZFDataInfo>) -> Unit {
  override fun invoke(it: List<LDZFDataInfo>) {
    it.forEach { data ->
      klineChartFragment.klinesMap[data.tradeDate]?.ldzfDataInfo = data
    }

    if (showDataToChart) klineChartFragment.setDataToChart(klineData, isLoadMore)
    klineChartFragment.mIsLoadingData = false
  }
}
