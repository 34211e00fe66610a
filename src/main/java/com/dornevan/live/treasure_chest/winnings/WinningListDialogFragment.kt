/*
 * Shows the winners of one lottery in a dialog. newInstance stores the lottery id in the arguments
 * Bundle, and onViewCreated reads it back. onViewCreated then hooks showData to the view model's
 * LiveData and either shows the empty state directly or starts the load. showData switches between
 * the empty view and the list. For the list it builds a merged adapter of winner rows followed by
 * one footer row.
 */
package com.dornevan.live.treasure_chest.winnings

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.MergeAdapter

import com.dornevan.live.databinding.DialogFragmentWinningListBinding
import com.zenvora.base.BaseBindingDialogFragment
import com.zenvora.base.BaseViewBindingQuickAdapter
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.utils.GlideUtils
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.http.bean.LotteriesResultsData
import com.dornevan.live.databinding.ViewHolderWinningListBinding
import com.dornevan.live.databinding.ViewHolderWinningListBottomBinding

class WinningListDialogFragment : BaseBindingDialogFragment<DialogFragmentWinningListBinding>() {

    /**
     * ViewModelProvider(this) scopes the view model to this fragment rather than to its activity.
     */
    private val mLiveTreasureChestViewModel by lazy {
        ViewModelProvider(this).get(WinningListViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates once the dialog's view is destroyed. The
        // observer is registered before the load starts.
        mLiveTreasureChestViewModel.lotteriesResults.observe(viewLifecycleOwner, ::showData)

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        // The id is null only when the fragment has no arguments. If the Bundle lacks the key,
        // getLong returns 0, and that id is loaded.
        val lotteryId = arguments?.getLong(ARGUMENT_KEY_DATA)

        if (lotteryId == null)
            showData(emptyList())
        else
            mLiveTreasureChestViewModel.loadLotteriesResults(lotteryId)
    }

    private fun showData(dataList: List<LotteriesResultsData>) {

        // An empty list returns before any adapter is built, so the footer row is not shown
        // either.
        if (dataList.isEmpty()) {
            binding.noData.setVisible()
            binding.recyclerView.setGone()
            return
        } else {
            binding.noData.setGone()
            binding.recyclerView.setVisible()
        }

        // The layout manager and adapters are rebuilt on every call, replacing any previous list.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val dataAdapter =
            object : BaseViewBindingQuickAdapter<LotteriesResultsData, ViewHolderWinningListBinding>(
                dataList
            ) {

                override fun bindData(
                    holder: BaseViewBindingViewHolder<LotteriesResultsData, ViewHolderWinningListBinding>,
                    data: LotteriesResultsData
                ) {
                    GlideUtils.loadCircleImage(
                        holder.viewBinding.userHeader,
                        data.avatar
                    )

                    holder.viewBinding.userName.text = data.nickName
                }
            }

        // The single placeholder item makes this adapter contribute exactly one footer view, and
        // it overrides no binding.
        val bottomAdapter =
            object : BaseViewBindingQuickAdapter<Any, ViewHolderWinningListBottomBinding>(
                listOf(Any())
            ) {}

        // MergeAdapter orders items by the order the adapters are added. For example, 3 winners
        // occupy positions 0 to 2 and the footer sits at 3.
        val adapter = MergeAdapter()
        adapter.addAdapter(dataAdapter)
        adapter.addAdapter(bottomAdapter)

        binding.recyclerView.adapter = adapter
    }

    companion object {
        private const val ARGUMENT_KEY_DATA = "PARCELABLE_DATA"

        fun newInstance(lotteryId: Long) =
            WinningListDialogFragment().apply {
                val bundle = Bundle()
                bundle.putLong(ARGUMENT_KEY_DATA, lotteryId)
                arguments = bundle
            }
    }
}
