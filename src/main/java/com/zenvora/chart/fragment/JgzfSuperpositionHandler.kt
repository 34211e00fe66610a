/*
 * Reacts to a new list of superposition signals for the main K-line chart. Only when it differs
 * from the list held by the JGZF view model does it update the toggle view (active when the list
 * is non-empty), store the list, and redraw the chart.
 */
package com.zenvora.chart.fragment

import android.widget.TextView
import com.zenvora.chart.R
import com.zenvora.chart.chart.MainAndAuxiliaryChart
import com.zenvora.chart.jgzf.ZSZFHelper
import com.zenvora.chart.jgzf.ZSZFSuperposition
import com.zenvora.chart.tools.SuperpositionViewTools

/**
 * 叠加主图信号数据回调
 */
internal class JgzfSuperpositionHandler(private val klineChartFragment: KlineChartFragment) : (List<ZSZFSuperposition>) -> Unit{
  override fun invoke(superpositionList: List<ZSZFSuperposition>) {
    if (!klineChartFragment.equalsZSZFSuperpositionList(klineChartFragment.mJGZFViewModel.getSuperpositionList(), superpositionList)) {
      SuperpositionViewTools.changeSuperpositionViewState(klineChartFragment.requireContext(),
        klineChartFragment.view?.findViewById<TextView>(R.id.jgzf_superposition)!!, !superpositionList.isEmpty())
      klineChartFragment.mJGZFViewModel.setSuperpositionList(superpositionList)
      // Reads the list back from the view model after storing it, so ZSZFHelper holds the same
      // list the view model keeps.
      ZSZFHelper.superpositionList = klineChartFragment.mJGZFViewModel.getSuperpositionList()
      klineChartFragment.view?.findViewById<MainAndAuxiliaryChart>(R.id.chart_kline)!!.updateData()
    }
  }
}
