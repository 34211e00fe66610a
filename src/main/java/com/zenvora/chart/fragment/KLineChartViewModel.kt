/*
 * Hands out the Rx observables that a K-line chart uses for candle data, chip-distribution data
 * and CYC data. Nothing is subscribed here, so callers choose the threads and lifetime of each
 * request.
 */
package com.zenvora.chart.fragment

import androidx.lifecycle.ViewModel
import com.zenvora.chart.model.FQType
import com.zenvora.chart.utils.PERIOD_KLINE_DAY
import com.zenvora.http.DataListInfo
import com.zenvora.http.NullableHttpResp
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.CmfbNewData
import com.zenvora.http.bean.KlineQuote
import io.reactivex.Observable

/**
 * k 线图 数据获取 viewModel
 */
class KLineChartViewModel : ViewModel() {

  private val mLoadKLineHelper = LoadKLineHelper()
  /**
   * Lazy, so this helper and the cmfb helper are built only on first use; both share
   * mLoadKLineHelper with the K-line requests.
   */
  private val mLoadCycDataHelper by lazy { LoadCycDataHelper(mLoadKLineHelper) }
  private val mLoadCmfbHelper: LoadCmfbHelper by lazy { LoadCmfbHelper(mLoadKLineHelper) }

  fun getKLineQuoteObservable(id: String, time: String, newPeriod: Int, fqType: FQType,isLoadMore:Boolean): Observable<NullableHttpResp<DataListInfo<KlineQuote>>> {
     // 日K(1440)且非加载更多时，合并快照数据
     if (isLoadMore|| newPeriod != PERIOD_KLINE_DAY) {
        return mLoadKLineHelper.getKLineDataObservable(id, time, newPeriod, fqType)
    } else {
        // The snapshot is zipped in for the same id and fqType as the K-line request.
        return mLoadKLineHelper.zipSnapshot(mLoadKLineHelper.getKLineDataObservable(id, time, newPeriod, fqType), id, fqType)
    }
  }

  /**
   * 获取筹码峰成交密集区
   */
  fun getCmfbNew(code: String?,
                 klineQuote: KlineQuote,
                 preKLineQuote: KlineQuote?,
                 adj: FQType): Observable<CmfbNewData> {
    return mLoadCmfbHelper.getCmfbNew(code, klineQuote, preKLineQuote, adj)
  }

  /**
   * 获取 CYC 数据
   */
  fun getCYCKLineData(
    category: Category,
    fqType: FQType,
    newPeriod: Int) = mLoadCycDataHelper.getCYCKLineData(category, fqType, newPeriod)

}
