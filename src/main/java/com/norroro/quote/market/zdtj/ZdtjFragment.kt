/*
 * Hosts the rise/fall statistics screen with a three-way market selector whose payload strings
 * "0", "1" and "2" become the query type. mSelectedType holds the current choice, and its name is
 * shown on the selector view. A drop-down popup lists copies that flag the current entry, and
 * picking one switches the type and restarts polling through the helper. Polling starts in
 * onViewCreated, restarts on each resume and is cancelled on each pause.
 */
package com.norroro.quote.market.zdtj

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.norroro.quote.databinding.QuoteFragmentMarketZdtjBinding
import com.zenvora.base.BaseBindingFragment
import com.zenvora.chart.popup.ListSelectedData
import com.zenvora.chart.popup.ListSelectedPopupWindow

class ZdtjFragment : BaseBindingFragment<QuoteFragmentMarketZdtjBinding>() {
    private val mZdtjViewModel: ZdtjViewModel by viewModels()

    private val mHSSelectedData = ListSelectedData("沪深两市", true, false, "0")
    private val mSHListSelectedData = ListSelectedData("沪市", true, false, "1")
    private val mSZListSelectedData = ListSelectedData("深市", true, false, "2")
    private var mSelectedType: ListSelectedData<String> = mHSSelectedData

    /**
     * The helper is lazy, so it is built on first use in onViewCreated, when binding is read,
     * rather than when the fragment is constructed.
     */
    private val mZdtjDrHelper: ZdtjDrHelper by lazy {
        ZdtjDrHelper(this@ZdtjFragment, binding, mZdtjViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.priceFluctuationStatisticsSelectedIndex.text = mSelectedType.name
        binding.priceFluctuationStatisticsSelectedIndex.setOnClickListener {
            ListSelectedPopupWindow<String>(requireContext()).apply {
                // The popup receives copies whose selected flag is true only for the entry equal
                // to mSelectedType, so the three fields themselves keep their values.
                setData(mutableListOf(
                    mHSSelectedData.copy(selected = mHSSelectedData == mSelectedType),
                    mSHListSelectedData.copy(selected = mSHListSelectedData == mSelectedType),
                    mSZListSelectedData.copy(selected = mSZListSelectedData == mSelectedType),
                ))
                setOnItemClickListener {
                    // The clicked item becomes the current choice, and its payloads string is sent
                    // to the helper, which replaces the running poll.
                    mSelectedType = it
                    binding.priceFluctuationStatisticsSelectedIndex.text = it.name
                    mZdtjDrHelper.setSelectedType(mSelectedType.payloads)
                }
            }.showAsDropDownWithAnchorWidth(binding.priceFluctuationStatisticsSelectedIndex)
        }

        mZdtjDrHelper.initView()
        // initData must subscribe before showView starts polling, because the shared flow drops
        // emissions that arrive while nothing is collecting.
        mZdtjDrHelper.initData()
        mZdtjDrHelper.showView(mSelectedType.payloads)
    }

    override fun onResume() {
        super.onResume()
        // On first display this runs right after onViewCreated's call; the second call cancels the
        // first job, so only one loop remains.
        mZdtjDrHelper.showView(mSelectedType.payloads)
    }

    override fun onPause() {

        super.onPause()
        // Polling stops while the fragment is paused, and onResume restarts it with the saved
        // type.
        mZdtjDrHelper.hideView()
    }
}
