/*
 * Draws the market's rise/fall distribution into the bound views and passes screen visibility on
 * to the view model's polling. initData collects the view model's shared flow for the fragment's
 * lifetime, so each emitted UpDownDistributeData redraws both summary lines, the chart, the two
 * counts and the progress bar. showView and setSelectedType both restart polling for a type
 * string, and hideView stops it. The flow has no replay, so initData must be collecting before
 * polling emits, or those results are lost.
 */
package com.norroro.quote.market.zdtj

import androidx.core.text.buildSpannedString
import com.dornevan.flow.collectWithFragmentAsState
import com.dornevan.span.appendForegroundColor
import com.norroro.quote.IMarketViewHelper
import com.norroro.quote.R
import com.norroro.quote.databinding.QuoteFragmentMarketZdtjBinding
import com.norroro.quote.webservice.UpDownDistributeData
import com.zenvora.base.NewBaseFragment

class ZdtjDrHelper(
    private val fragment: NewBaseFragment,
    private val binding: QuoteFragmentMarketZdtjBinding,
    private val marketViewModel: ZdtjViewModel
) : IMarketViewHelper(fragment) {

    override fun initData() {
        marketViewModel.upDownDistributeData.collectWithFragmentAsState(fragment) {
            showUpDownDistributeData(it)
        }
    }

    internal fun showView(type: String) {
        marketViewModel.whileQueryUpDownDistribute(type)
    }

    override fun hideView() {
        marketViewModel.cancelWhileQueryUpDownDistribute()
    }

    override fun initView() {
    }

    /**
     * This makes the same call as showView; the view model cancels the previous polling job before
     * starting a new one for the new type.
     */
    internal fun setSelectedType(type: String) {
        marketViewModel.whileQueryUpDownDistribute(type)
    }

    /**
     * Each line mixes counts in the default colour with a grey separator; for example, upTotal
     * 2300 and up10 45 produce "上涨2300家, 其中: 涨停45家".
     */
    private fun showUpDownDistributeData(upDownDistributeData: UpDownDistributeData) {
        binding.risingStatistics.text = buildSpannedString {
            val raiseTotal = upDownDistributeData.upTotal
            val limitUp = upDownDistributeData.up10
            append("上涨${raiseTotal}家")
            appendForegroundColor(", 其中: ", getColor(R.color._FF999999))
            append("涨停${limitUp}家")
        }
        binding.declineStatistics.text = buildSpannedString {
            val declineTotal = upDownDistributeData.downTotal
            val limitDown = upDownDistributeData.down10
            append("下跌${declineTotal}家")
            appendForegroundColor(", 其中: ", getColor(R.color._FF999999))
            append("跌停${limitDown}家")
        }

        binding.indexUpDownCountChart.update(upDownDistributeData)
        binding.upCount.text = upDownDistributeData.upTotal.toString()
        // shz0 may be null; it falls back to 0 so the progress bar always receives three ints.
        binding.indexUpDownCountProgress.update(
            upDownDistributeData.upTotal,
            upDownDistributeData.downTotal,
            upDownDistributeData.shz0 ?: 0
        )
        binding.downCount.text = upDownDistributeData.downTotal.toString()
    }

}
