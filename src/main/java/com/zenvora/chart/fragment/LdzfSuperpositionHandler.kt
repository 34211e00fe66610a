/*
 * Reacts to a new list of LDZF superposition signals for the main K-line chart. Only when it
 * differs from the list in the LDZF view model does it update the toggle view (active only when
 * the list is non-empty), store the list in the view model, pass it to LDZFHelper, and redraw the
 * chart.
 */
package com.zenvora.chart.fragment

import android.widget.TextView
import com.zenvora.chart.R
import com.zenvora.chart.chart.MainAndAuxiliaryChart
import com.zenvora.chart.ldzf.LDZFHelper
import com.zenvora.chart.ldzf.LDZFSuperposition
import com.zenvora.chart.tools.SuperpositionViewTools

/**
 * LDZF 叠加主图信号回调
 */
internal class LdzfSuperpositionHandler(private val klineChartFragment: KlineChartFragment) : (List<LDZFSuperposition>) -> Unit  {
  override fun invoke(superpositionList: List<LDZFSuperposition>) {
    if (!klineChartFragment.equalsLDZFSuperpositionList(klineChartFragment.mLDZFViewModel.superpositionList, superpositionList)) {
      SuperpositionViewTools.changeSuperpositionViewState(klineChartFragment.requireContext(),
        klineChartFragment.view?.findViewById<TextView>(R.id.ldzf_superposition)!!, !superpositionList.isEmpty())

      klineChartFragment.mLDZFViewModel.superpositionList = superpositionList
      LDZFHelper.setSuperpositionList(klineChartFragment.mLDZFViewModel.superpositionList)
      klineChartFragment.view?.findViewById<MainAndAuxiliaryChart>(R.id.chart_kline)!!.updateData()
    }
  }
}
