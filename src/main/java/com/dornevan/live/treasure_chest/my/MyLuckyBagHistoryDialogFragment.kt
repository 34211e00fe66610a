/*
 * Shows a dialog listing the user's lottery entries for one course, or a no-data view when there
 * are none. newInstance stores the course id in the arguments. onViewCreated then subscribes to
 * the view model's list, wires the close icon and asks the view model to load. Every list received
 * goes through showData, which builds entry rows followed by a single footer row. Row buttons
 * report to the two callback properties, which the host sets; while they are null, taps do
 * nothing.
 */
package com.dornevan.live.treasure_chest.my

import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.MergeAdapter

import com.dornevan.live.R
import com.dornevan.live.databinding.DialogFragmentMyLuckyBagHistoryBinding
import com.dornevan.live.databinding.ViewHolderMyLuckyBagHistoryBinding
import com.dornevan.live.databinding.ViewHolderWinningListBottomBinding
import com.zenvora.base.BaseBindingDialogFragment
import com.zenvora.base.BaseViewBindingQuickAdapter
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.utils.DateTools
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.http.bean.MyLotteriesData

/**
 * 我的奖券
 */
class MyLuckyBagHistoryDialogFragment : BaseBindingDialogFragment<DialogFragmentMyLuckyBagHistoryBinding>() {

    companion object {
        // Fragment arguments key, 用于存储数据
        private const val ARGUMENT_KEY_DATA = "PARCELABLE_DATA"
        /**
         * The id is read back in onViewCreated under the same key; a fragment built without this
         * method has no arguments and shows an empty list.
         */
        fun newInstance(courseId: Int): MyLuckyBagHistoryDialogFragment {
            val bundle = Bundle()
            bundle.putInt(ARGUMENT_KEY_DATA, courseId)
            val fragment = MyLuckyBagHistoryDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /** 点击 查看解读 回调 */
    var onLookingBackOnClickListener: ((DialogFragment, MyLotteriesData) -> Unit)? = null

    /** 点击 中奖待使用 回调 */
    var onMyLotteryWinningToUseClickListener: ((DialogFragment, Long) -> Unit)? = null

    /**
     * Obtained through ViewModelProvider(this), so it is scoped to this dialog fragment and
     * created only on first access.
     */
    private val mLiveTreasureChestViewModel by lazy { ViewModelProvider(this).get(MyLuckyBagHistoryViewModel::class.java) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates once the dialog's view is destroyed; a
        // list the view model already holds is delivered again when observation starts.
        mLiveTreasureChestViewModel.myLotteries.observe(viewLifecycleOwner) {
            showData(it)
        }

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        // This is null only when there is no arguments Bundle; a Bundle lacking the key yields 0,
        // which is still sent to the view model.
        val courseId = arguments?.getInt(ARGUMENT_KEY_DATA)
        if (courseId == null) {
            showData(emptyList())
            return
        }

        mLiveTreasureChestViewModel.loadMyLotteries(courseId)
    }

    /**
     * Each call replaces the layout manager and adapters rather than updating them. An empty list
     * hides the whole RecyclerView, footer included, and shows noData instead.
     */
    private fun showData(dataList: List<MyLotteriesData>) {
        if (dataList.isEmpty()) {
            binding.recyclerView.setGone()
            binding.noData.setVisible()
            return
        }
        binding.noData.setGone()
        binding.recyclerView.setVisible()

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Each row's look comes from four string fields. For example, lotteryProgress "drawn",
        // lotteryResult "win", useStatus "used" and analysisStatus "pending" give the red winning
        // label, the stock name with its to-be-explained text, and a disabled grey button.
        val dataAdapter = object : BaseViewBindingQuickAdapter<MyLotteriesData, ViewHolderMyLuckyBagHistoryBinding>(dataList) {
            override fun bindData(
                holder: BaseViewBindingViewHolder<MyLotteriesData, ViewHolderMyLuckyBagHistoryBinding>,
                data: MyLotteriesData
            ) {
                holder.viewBinding.title.text = data.lotteryTitle
                holder.viewBinding.participationTime.text = getString(R.string.my_lottery_participation_time, DateTools.toMM_dd_HH_mm(data.participateTime))
                // Any progress other than "drawn", null included, falls into the awaiting-draw
                // branch.
                when (data.lotteryProgress) {
                    "drawn" -> { // 抽奖完成
                        if ("win" == data.lotteryResult) {
                            holder.viewBinding.lotteryResult.setBackgroundResource(R.drawable.bg_sh_ffecec_2_8_4_4)
                            holder.viewBinding.lotteryResult.setText(R.string.my_lottery_winning_the_lottery)
                            holder.viewBinding.lotteryResult.setTextColor(getColor(R.color._FFE6353A))
                            // Every branch sets the visibility of button, stockName and
                            // stockNameState, because holders are reused and would otherwise keep
                            // an earlier row's state.
                            if ("unuse" == data.useStatus) { // 未使用
                                holder.viewBinding.button.setVisible()
                                holder.viewBinding.button.isEnabled = true
                                holder.viewBinding.stockName.setGone()
                                holder.viewBinding.stockNameState.setGone()
                                holder.viewBinding.button.setText(R.string.my_lottery_winning_to_use)
                                // The listener captures this row's id; binding the holder to
                                // another entry replaces it.
                                holder.viewBinding.button.setOnClickListener {
                                    onMyLotteryWinningToUseClickListener?.invoke(this@MyLuckyBagHistoryDialogFragment, data.id)
                                }
                            } else { // 已使用
                                holder.viewBinding.button.setVisible()
                                holder.viewBinding.button.setText(R.string.my_lottery_watch_the_explained)
                                holder.viewBinding.stockName.setVisible()
                                // When this nested name is null the text shows empty.
                                holder.viewBinding.stockName.text = data.data?.data?.name
                                holder.viewBinding.stockNameState.setVisible()
                                if ("analyzed" == data.analysisStatus) { // 解读完成
                                    holder.viewBinding.stockNameState.setText(R.string.my_lottery_explained)
                                    holder.viewBinding.button.isEnabled = true
                                    holder.viewBinding.button.setBackgroundResource(R.drawable.bg_sh_e6353a_50)
                                    holder.viewBinding.button.setOnClickListener {
                                        onLookingBackOnClickListener?.invoke(this@MyLuckyBagHistoryDialogFragment, data)
                                    }
                                } else { // 解读未完成
                                    // A disabled button does not deliver clicks, so a listener
                                    // left from an earlier binding of this holder cannot fire.
                                    holder.viewBinding.button.isEnabled = false
                                    holder.viewBinding.button.setBackgroundResource(R.drawable.bg_sh_a6a6a6_50)
                                    holder.viewBinding.stockNameState.setText(R.string.my_lottery_to_be_explained)
                                }
                            }

                        } else {
                            holder.viewBinding.lotteryResult.setBackgroundResource(R.drawable.bg_sh_dedede_2_8_4_4)
                            holder.viewBinding.lotteryResult.setText(R.string.my_lottery_not_winning_the_lottery)
                            holder.viewBinding.lotteryResult.setTextColor(getColor(R.color._FF707070))
                            holder.viewBinding.button.setGone()
                            holder.viewBinding.stockName.setGone()
                            holder.viewBinding.stockNameState.setGone()
                        }
                    }
                    else -> { // 待开启
                        holder.viewBinding.lotteryResult.setBackgroundResource(R.drawable.bg_sh_fef1df_2_8_4_4)
                        holder.viewBinding.lotteryResult.setText(R.string.my_lottery_to_be_awarded)
                        holder.viewBinding.lotteryResult.setTextColor(getColor(R.color._FFFF9B11))
                        holder.viewBinding.button.setGone()
                        holder.viewBinding.stockName.setGone()
                        holder.viewBinding.stockNameState.setGone()
                    }
                }
            }
        }

        // A single placeholder item makes the footer layout appear exactly once after the entries.
        val bottomAdapter = object : BaseViewBindingQuickAdapter<Any, ViewHolderWinningListBottomBinding>(listOf(Any())) {}

        // MergeAdapter shows its adapters in the order they are added, so the footer follows the
        // data rows.
        val adapter = MergeAdapter()
        adapter.addAdapter(dataAdapter)
        adapter.addAdapter(bottomAdapter)
        binding.recyclerView.adapter = adapter
    }
}
