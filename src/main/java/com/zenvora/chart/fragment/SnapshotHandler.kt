/*
 * Sets the fragment's current K-line from the snapshot entry keyed by id, converted with the
 * fragment's fqType. If the response has no entry for id, currentKeyLine becomes null.
 */
package com.zenvora.chart.fragment

import com.norroro.stock.chart.tools.DataTools
import com.zenvora.http.HttpResp
import com.zenvora.http.bean.SnapeShotBean

/**
 * 快照数据回调：更新当前 K 线
 */
internal class SnapshotHandler(private val id: String,
                               private val klineChartFragment: KlineChartFragment) : (HttpResp<Map<String, SnapeShotBean>>) -> Unit {
  override fun invoke(resp: HttpResp<Map<String, SnapeShotBean>>) {
    klineChartFragment.currentKeyLine = resp.info[id]?.let { snapshotBean ->
      DataTools.snapshotBeanToKlineQuote(snapshotBean, klineChartFragment.fqType)
    }
  }
}
