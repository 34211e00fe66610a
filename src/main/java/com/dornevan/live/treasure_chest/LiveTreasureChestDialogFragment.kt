/*
 * Shows a live course's treasure chest list and a searchable list of explained stocks in a dialog,
 * both filled from LiveData on LiveTreasureChestViewModel. onViewCreated subscribes to the view
 * model, wires the close, lucky bag and search controls, then starts loading with the course id
 * from the arguments. When the chest data arrives, lucky bag entries get a remaining time, and any
 * bag in progress "started" starts a one-second CountDownTimer. That timer lowers each started
 * bag's remaining time in the adapter until the bag switches to "ended". onDismiss cancels the
 * timer, and clicks go out through the public listener properties.
 */
package com.dornevan.live.treasure_chest

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.MergeAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.live.R
import com.dornevan.live.databinding.DialogFragmentLiveTreasureChestBinding
import com.dornevan.live.databinding.ViewHolderLiveTreasureChestBottomBinding
import com.dornevan.live.databinding.ViewHolderLiveTreasureChestNoDataBinding
import com.zenvora.base.BaseBindingDialogFragment
import com.zenvora.base.BaseViewBindingQuickAdapter
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.http.bean.CoursesAnalysesData
import com.zenvora.http.bean.CoursesLotteriesData
import com.zenvora.http.bean.News

class LiveTreasureChestDialogFragment :
    BaseBindingDialogFragment<DialogFragmentLiveTreasureChestBinding>() {

    /**
     * Scoped to this fragment, so the same instance survives view recreation while the fragment
     * lives.
     */
    private val mLiveTreasureChestViewModel by lazy {
        ViewModelProvider(this)[LiveTreasureChestViewModel::class.java]
    }

    /**
     * Holds at most one running timer: countDown cancels the old one before creating another, and
     * onDismiss cancels it.
     */
    private var mCountDownTimer: CountDownTimer? = null

    /**
     * The lambdas read the listener properties at click time, so listeners assigned after the
     * adapter is created still take effect.
     */
    private val mLiveTreasureChestAdapter by lazy {
        LiveTreasureChestAdapter({ data ->
            onLuckyBagClickListener?.invoke(this, data)
        }) { data ->
            onCheckedClickListener?.invoke(this, data)
        }
    }

    /**
     * Callbacks set by the host; each receives this dialog as its first argument.
     */
    var onMyLuckyBagClickListener: ((DialogFragment) -> Unit)? = null
    var onLuckyBagClickListener: ((DialogFragment, LuckyBagData) -> Unit)? = null
    var onCheckedClickListener: ((DialogFragment, News) -> Unit)? = null
    var onLookingBackOnClickListener: ((DialogFragment, CoursesAnalysesData) -> Unit)? = null

    private val mNoDataAdapter by lazy { createNoDataAdapter(getString(R.string.treasure_chest_no_data_tips)) }
    private val mNoSearchDataAdapter by lazy { createNoDataAdapter("暂无相关内容") }
    /**
     * Forwards a row's look-back click to the fragment's listener, unwrapping the row's
     * coursesAnalysesData.
     */
    private val mExplainedStockInfoAdapter by lazy {
        ExplainedStockInfoAdapter().apply {
            onLookingBackOnClickListener = { data ->
                this@LiveTreasureChestDialogFragment.onLookingBackOnClickListener?.invoke(this@LiveTreasureChestDialogFragment, data.coursesAnalysesData)
            }
        }
    }
    /**
     * Holds one placeholder item so exactly one footer row is drawn below the full stock list.
     */
    private val mBottomAdapter by lazy {
        object :
            BaseViewBindingQuickAdapter<Any, ViewHolderLiveTreasureChestBottomBinding>(listOf(
                Any()
            )) {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // LiveData replays its last value to a new view, so a recreated view rebuilds the list and
        // restarts the countdown from lotteryTime.
        mLiveTreasureChestViewModel.liveTreasureChestData.observe(viewLifecycleOwner) {
            showTreasureChestList(it)
        }

        // The full list and the search results share one RecyclerView; the flag tells
        // showCoursesAnalyses which empty state and layout to use.
        mLiveTreasureChestViewModel.allCoursesAnalyses.observe(viewLifecycleOwner) {
            showCoursesAnalyses(false, it)
        }
        mLiveTreasureChestViewModel.searchCoursesAnalyses.observe(viewLifecycleOwner) {
            showCoursesAnalyses(true, it)
        }

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        binding.tvMyLuckyBag.setOnClickListener {
            onMyLuckyBagClickListener?.invoke(this)
        }

        binding.diagnosticStockInputClear.setOnClickListener {
            binding.diagnosticStockInput.text?.clear()
        }

        binding.diagnosticStockInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every edit sends a request: empty text reloads the full list, and any other text
            // searches by it. Both reuse the course id from the arguments.
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()
                if (text.isNullOrEmpty()) {
                    binding.diagnosticStockInputClear.setGone()
                    arguments?.getInt(ARGUMENT_KEY_DATA)?.apply {
                        mLiveTreasureChestViewModel.getAllCoursesAnalyses(this)
                    }
                } else {
                    binding.diagnosticStockInputClear.setVisible()
                    arguments?.getInt(ARGUMENT_KEY_DATA)?.apply {
                        mLiveTreasureChestViewModel.getCoursesAnalysesByParams(
                            this,
                            text
                        )
                    }
                }
            }

        })

        binding.explainedRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Bundle.getInt returns 0 for a missing key, so the fallback runs only when arguments is
        // null, which shows the no-data row.
        arguments?.getInt(ARGUMENT_KEY_DATA)?.let {
            mLiveTreasureChestViewModel.loadData(it)
        } ?: run {
            showCoursesAnalyses(false, emptyList())
        }

    }

    /**
     * Cancels the timer here so it cannot keep updating the adapter after the dialog is gone.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mCountDownTimer?.cancel()
        mCountDownTimer = null
    }

    /**
     * Converts each lucky bag payload from CoursesLotteriesData into LuckyBagData with a remaining
     * time. A lucky bag entry with any other payload type throws ClassCastException. Example:
     * lotteryTime 30000 ms after now gives remainingTime 30000; a past lotteryTime gives a
     * negative value.
     */
    private fun showTreasureChestList(treasureChestList: List<LiveTreasureChestData>) {
        if (treasureChestList.isNullOrEmpty()) {
            return
        }

        val currentTime = System.currentTimeMillis()

        var isStart = false

        val data = treasureChestList.map {
            if (it.viewType == LiveTreasureChestViewType.VIEW_TYPE_LUCKY_BAG) {
                val coursesLotteriesData = it.payload as CoursesLotteriesData
                if (coursesLotteriesData.progress == "started") {
                    isStart = true
                }
                it.copy(
                    payload = LuckyBagData(
                        coursesLotteriesData.lotteryTime - currentTime,
                        coursesLotteriesData
                    )
                )
            } else {
                it
            }
        }


        // The adapter is set here rather than in onViewCreated, so getLiveTreasureChestAdapter
        // returns null until the first non-empty list.
        binding.rvTreasureChest.layoutManager = LinearLayoutManager(context)
        binding.rvTreasureChest.adapter = mLiveTreasureChestAdapter
        mLiveTreasureChestAdapter.setData(data)

        if (isStart) {
            countDown(data)
        }
    }

    //显示可讲解股
    private fun showCoursesAnalyses(isSearch: Boolean, dataList: List<ExplainedStockInfo>) {
        // When the full list is empty, the search box is hidden. With data, the list is merged
        // with the footer row. Search results are shown without the footer, and an empty search
        // shows the fixed search empty text instead.
        if (!isSearch) {
            if (dataList.isNullOrEmpty()) {
                binding.diagnosticStockInput.setGone()
                binding.explainedRecyclerView.adapter = mNoDataAdapter
            } else {
                binding.diagnosticStockInput.setVisible()
                val adapter = MergeAdapter()
                mExplainedStockInfoAdapter.setData(dataList)
                adapter.addAdapter(mExplainedStockInfoAdapter)
                adapter.addAdapter(mBottomAdapter)
                binding.explainedRecyclerView.adapter = adapter
            }
        } else {
            if (dataList.isNullOrEmpty()) {
                binding.explainedRecyclerView.adapter = mNoSearchDataAdapter
            } else {
                mExplainedStockInfoAdapter.setData(dataList)
                binding.explainedRecyclerView.adapter = mExplainedStockInfoAdapter
            }
        }
    }

    /**
     * Runs the timer for the largest remaining time among started lucky bags, so it lasts until
     * the last of them ends. Example: bags at 5000 and 12000 ms give a 12000 ms timer.
     */
    private fun countDown(list: List<LiveTreasureChestData>) {
        mCountDownTimer?.cancel()
        mCountDownTimer = null

        var maxMillis = 0L
        for (liveTreasureChestData in list) {
            if (liveTreasureChestData.viewType == LiveTreasureChestViewType.VIEW_TYPE_LUCKY_BAG) {
                val payload = liveTreasureChestData.payload as? LuckyBagData ?: continue
                val progress = payload.coursesLotteriesData.progress
                if (progress != "started") {
                    continue
                }

                val time = payload.remainingTime
                // Keeps the largest time; an equal time still replaces maxMillis, which leaves the
                // value unchanged.
                if (maxMillis > time) {
                    continue
                }
                maxMillis = time
            }
        }


        // Covers the case where no bag is started, or all started bags are already due: one
        // immediate tick moves each started bag at or below 1000 ms to "ended".
        if (maxMillis <= 0L) {
            countDownTimerOnTick()
            return
        }

        mCountDownTimer = object : CountDownTimer(maxMillis, 1000L) {
            // The first tick arrives at start, before any second has passed.
            private var isFirstTick = true

            override fun onTick(millisUntilFinished: Long) {
                if (isFirstTick) {
                    isFirstTick = false
                    return
                }
                countDownTimerOnTick()
            }

            override fun onFinish() {
                countDownTimerOnTick()
            }
        }.start()
    }


    /**
     * Works on the adapter's current data, not on the list given to countDown, so bags already
     * marked "ended" are skipped. Each call subtracts 1000 ms from every started bag.
     */
    private fun countDownTimerOnTick() {
        val liveTreasureChestAdapter = getLiveTreasureChestAdapter() ?: return

        liveTreasureChestAdapter.getData().forEachIndexed { index, liveTreasureChestData ->
            val payload = liveTreasureChestData.payload as? LuckyBagData ?: return@forEachIndexed
            val coursesLotteriesData = payload.coursesLotteriesData
            val progress = coursesLotteriesData.progress
            if (progress != "started") {
                return@forEachIndexed
            }

            val time = payload.remainingTime
            // Example: remainingTime 2500 becomes 1500 and the row is refreshed; remainingTime 800
            // gives -200, so the bag's progress becomes "ended".
            val newTime = time - 1000

            if (newTime <= 0) {
                // The ended bag is replaced with a copied entry tagged "progress", so the
                // LuckyBagData instance still held by other code is left unchanged.
                liveTreasureChestAdapter.updateData(
                    index,
                    liveTreasureChestData.copy(
                        payload = payload.copy(
                            coursesLotteriesData = coursesLotteriesData.copy(
                                progress = "ended"
                            )
                        )
                    ),
                    "progress"
                )
            } else {
                // Here the shared LuckyBagData is changed in place, and the row is only refreshed
                // with the "CountDownTimer" tag.
                payload.remainingTime = newTime
                liveTreasureChestAdapter.updateData(
                    index,
                    "CountDownTimer"
                )
            }
        }
    }

    /**
     * Looks the adapter up through the current view, so the result is null once the view is gone
     * or before the chest list has been shown.
     */
    private fun getLiveTreasureChestAdapter(): LiveTreasureChestAdapter? {
        return view?.findViewById<RecyclerView>(R.id.rv_treasure_chest)?.adapter as? LiveTreasureChestAdapter
    }

    /**
     * Builds a one-row adapter whose only row shows the given text, using a placeholder item so
     * the row count is always one.
     */
    private fun createNoDataAdapter(
        noDataTips: String,
    ): BaseViewBindingQuickAdapter<Any, ViewHolderLiveTreasureChestNoDataBinding> {
        return object :
            BaseViewBindingQuickAdapter<Any, ViewHolderLiveTreasureChestNoDataBinding>(listOf(
                Any()
            )) {
            override fun bindData(
                holder: BaseViewBindingViewHolder<Any, ViewHolderLiveTreasureChestNoDataBinding>,
                data: Any
            ) {
                holder.viewBinding.root.text = noDataTips
            }
        }
    }

    companion object {
        private const val ARGUMENT_KEY_DATA = "PARCELABLE_DATA"
        /**
         * Stores the course id under ARGUMENT_KEY_DATA; every load and search in this dialog reads
         * it back from there.
         */
        fun newInstance(courseId: Int): LiveTreasureChestDialogFragment {
            return LiveTreasureChestDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARGUMENT_KEY_DATA, courseId)
                }
            }
        }
    }
}
