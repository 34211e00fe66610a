/*
 * Applies a newly chosen LDZF mode to the K-line fragment. Only a change of mode has an effect: it
 * updates the mode label, stores the mode in the view model and LDZFHelper, checks the top index
 * view, then reloads data.
 */
package com.zenvora.chart.fragment

import android.widget.TextView
import com.zenvora.chart.R
import com.zenvora.chart.ldzf.LDZFHelper
import com.zenvora.chart.ldzf.LDZFMode

/**
 * LDZF 模式切换回调
 */
internal class LdzfModeHandler(private val klineChartFragment: KlineChartFragment) : (LDZFMode) -> Unit {
  override fun invoke(ldzfMode: LDZFMode) {
    if (klineChartFragment.mLDZFViewModel.selectedMode != ldzfMode) {
      klineChartFragment.view?.findViewById<TextView>(R.id.ldzf_mode)!!.text = ldzfMode.modeName
      klineChartFragment.mLDZFViewModel.selectedMode = ldzfMode
      LDZFHelper.setLDZFSignalMode(klineChartFragment.mLDZFViewModel.selectedMode)

      klineChartFragment.checkTopIndexView()

      klineChartFragment.loadData()
    }
  }
}
