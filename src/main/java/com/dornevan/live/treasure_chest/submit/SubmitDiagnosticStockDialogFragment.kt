/*
 * Drives a dialog where the user searches a stock by keyword in the local stock database, picks
 * one, and then either sees earlier analyses of that stock or fills in position and average buy
 * price to submit a consult request. Typing runs the search watcher, which fills the list; tapping
 * a row calls setSelectedStock, which swaps watchers and asks the view model for analyses. The
 * analyses observer then shows either the explained list or the submit form. Any later edit of the
 * stock name goes back to search mode, and only one of the two watchers is attached to the input
 * at a time.
 */
package com.dornevan.live.treasure_chest.submit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.dornevan.live.BigToast
import com.dornevan.live.databinding.DialogFragmentSubmitDiagnosticStockBinding
import com.dornevan.live.databinding.ViewHolderDiagnosticStockBinding
import com.dornevan.live.treasure_chest.ExplainedStockInfo
import com.dornevan.live.treasure_chest.ExplainedStockInfoAdapter
import com.dornevan.tools.StockConstants
import com.zenvora.base.BaseBindingDialogFragment
import com.zenvora.base.BaseViewBindingQuickAdapter
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.OnItemClickListener
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.common.BuryService
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.http.bean.CoursesAnalysesData
import com.zenvora.http.bean.CoursesLiveConsultsData
import com.zenvora.http.bean.LiveConsultBury

class SubmitDiagnosticStockDialogFragment : BaseBindingDialogFragment<DialogFragmentSubmitDiagnosticStockBinding>() {
	companion object {
		private const val ARGUMENT_KEY_COURSE_ID = "courseId"
		private const val ARGUMENT_KEY_ROOM_ID = "roomId"
		private const val ARGUMENT_KEY_LOTTERY_ID = "lotteryId"

		/**
		 * The bundle built here is read back by setSelectedStock and postCoursesLiveConsults,
		 * which give up when no arguments are set.
		 */
		fun newInstance(courseId: Int, roomId: Int, lotteryId: Long): SubmitDiagnosticStockDialogFragment =
			SubmitDiagnosticStockDialogFragment().apply {
				arguments = bundleOf(
					ARGUMENT_KEY_COURSE_ID to courseId,
					ARGUMENT_KEY_ROOM_ID to roomId,
					ARGUMENT_KEY_LOTTERY_ID to lotteryId
				)
			}
	}

	private val mViewModel by lazy { ViewModelProvider(this)[SubmitDiagnosticStockViewModel::class.java] }
	/**
	 * Null while in search mode and set once a row is tapped; the analyses observer and the submit
	 * path both depend on it.
	 */
	private var mSelectedStock: StockInfo? = null
	/**
	 * Both watchers are created once so the same instances can later be passed to
	 * removeTextChangedListener.
	 */
	private val mSearchStockTextWatcher = searchStockTextWatcher()
	private val mDeleteStockTextWatcher = deleteStockTextWatcher()
	/**
	 * Set by the host; receives this dialog and the analysis data when a row's look-back action is
	 * tapped.
	 */
	var onLookingBackOnClickListener: ((DialogFragment, CoursesAnalysesData) -> Unit)? = null

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		mViewModel.coursesAnalysesLiveData.observe(viewLifecycleOwner) {
			// Drops results that arrive after the user has already gone back to search mode, so a
			// stale response cannot reopen the form.
			if (mSelectedStock == null) {
				return@observe
			}

			// No earlier analysis means the stock can be submitted, so the form is shown;
			// otherwise the existing analyses are listed.
			if (it.isEmpty()) {
				binding.submitDiagnosisUnitGroup.setVisible()
			} else {
				showHasExplainedGroup(it)
			}
		}

		// Carries only success or failure; the dialog closes on success and stays open for a retry
		// on failure.
		mViewModel.postCoursesLiveConsults.observe(viewLifecycleOwner) {
			if (it) {
				BigToast.showSuccessfulToast(requireContext(), "您的诊股申请已提交")
				dismiss()
			} else {
				BigToast.showFailureToast(requireContext(), "提交失败, 请稍侯再试")
			}
		}

		binding.ivClose.setOnClickListener {
			dismiss()
		}

		// 个股编辑框
		binding.diagnosticStockInputClear.setOnClickListener {
			binding.diagnosticStockInput.text?.clear()
		}

		// set recycler view layout
		binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

		// 判断仓位
		binding.positionHoldingInput.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			}

			override fun afterTextChanged(s: Editable?) {
				// The result is ignored while typing; the check only shows a toast here and is run
				// again on submit.
				checkPosition(s.toString())
			}
		})

		// 判断买入均价
		binding.averagePositionPriceInput.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

			override fun afterTextChanged(s: Editable?) {
				val text = s?.toString()
				checkPrice(text)
			}
		})

		// 提交
		binding.submitDiagnosisUnit.setOnClickListener {
			postCoursesLiveConsults()
		}

		showSearchStock()
	}

	/**
	 * Builds a fresh adapter on every call, so passing an empty list clears the results.
	 */
	private fun showList(stockList: List<StockInfo>) {
		val stockAdapter =
			object : BaseViewBindingQuickAdapter<StockInfo, ViewHolderDiagnosticStockBinding>(stockList) {
				override fun bindData(
					holder: BaseViewBindingViewHolder<StockInfo, ViewHolderDiagnosticStockBinding>,
					data: StockInfo
				) {
					holder.viewBinding.stockName.text = data.stockName
					holder.viewBinding.stockCode.text = data.showStockCode
				}
			}

		stockAdapter.setOnItemClickListener(object : OnItemClickListener<StockInfo> {
			override fun onItemClick(position: Int, data: StockInfo) {
				setSelectedStock(data)
			}
		})

		binding.recyclerView.adapter = stockAdapter
	}

	private fun setSelectedStock(stock: StockInfo) {
		mSelectedStock = stock // 保存选中的个股信息
		binding.recyclerView.setGone()
		binding.hasExplainedGroup.setGone()

		// 选中编辑框
		binding.diagnosticStockInput.removeTextChangedListener(mSearchStockTextWatcher)
		binding.diagnosticStockInput.setText(stock.stockName)
		binding.diagnosticStockInput.setSelection(stock.stockName.length)
		binding.diagnosticStockInput.addTextChangedListener(mDeleteStockTextWatcher)
		// Missing keys read as 0, so this return only happens when there are no arguments at all;
		// the UI has then switched but no analyses are requested, so the form never appears.
		val courseId: Int = arguments?.getInt(ARGUMENT_KEY_COURSE_ID) ?: return
		mViewModel.getCoursesAnalysesByStockCode(courseId, stock.showStockCode)
	}

	private fun showSearchStock() {
		mSelectedStock = null
		binding.submitDiagnosisUnitGroup.setGone()
		binding.hasExplainedGroup.setGone()
		binding.recyclerView.setVisible()

		// 重置编辑框
		binding.diagnosticStockInput.removeTextChangedListener(mDeleteStockTextWatcher)
		binding.diagnosticStockInput.addTextChangedListener(mSearchStockTextWatcher)
		val text = binding.diagnosticStockInput.text
		// Writing the current text back fires the freshly attached search watcher, which re-runs
		// the search and refills the list.
		binding.diagnosticStockInput.setText(text)
		binding.diagnosticStockInput.setSelection(text.length)
	}

	/**
	 * Splits on dots and returns the second segment, e.g. "ab.123" gives "123"; trailing empty
	 * segments are dropped first.
	 */
	private fun extractStockId(code: String): String {
		val parts = code.split("\\.".toRegex())
		return parts.dropLastWhile { it.isEmpty() }.toTypedArray()[1]
	}

	private fun postCoursesLiveConsults() {
		val courseId: Int = arguments?.getInt(ARGUMENT_KEY_COURSE_ID) ?: return
		// Used only as text in the analytics event, not in the request.
		val roomId: Int? = arguments?.getInt(ARGUMENT_KEY_ROOM_ID)
		val lotteryId: Long = arguments?.getLong(ARGUMENT_KEY_LOTTERY_ID) ?: return
		val stock: StockInfo = mSelectedStock ?: return
		val position: String = binding.positionHoldingInput.text?.toString().orEmpty() // 仓位
		// Empty fields pass both checks, so position and price may be sent as empty strings.
		if (!checkPosition(position)) return
		val price: String = binding.averagePositionPriceInput.text?.toString().orEmpty() // 买入均价
		if (!checkPrice(price)) return

		val consultBury = LiveConsultBury(
			roomId.toString(),
			lotteryId.toString(),
			stock.type,
			stock.stockName,
			stock.stockCode
		)
		// The analytics event is recorded before the request, whatever its outcome.
		BuryService.bury("live-consult", consultBury)

		mViewModel.postCoursesLiveConsults(
			courseId,
			CoursesLiveConsultsData(
				type = stock.type,
				content = "",
				lotteryRecordId = lotteryId,
				data = CoursesLiveConsultsData.Data(
					name = stock.stockName,
					code = stock.stockCode,
					position = position,
					buyPrice = price
				)
			)
		)
	}

	private fun showHasExplainedGroup(list: List<ExplainedStockInfo>) {
		binding.submitDiagnosisUnitGroup.setGone()
		binding.recyclerView.setGone()
		binding.hasExplainedGroup.setVisible()
		// Runs on every non-empty analyses result, replacing the layout manager and adapter each
		// time.
		binding.hasExplainedRecyclerView.layoutManager = LinearLayoutManager(requireContext())

		binding.hasExplainedRecyclerView.adapter = ExplainedStockInfoAdapter(list).apply {
			// Forwards the tapped row's analysis data to the fragment-level callback.
			onLookingBackOnClickListener = {
				this@SubmitDiagnosticStockDialogFragment.onLookingBackOnClickListener?.invoke(
					this@SubmitDiagnosticStockDialogFragment,
					it.coursesAnalysesData
				)
			}
		}
	}

	private fun searchStockTextWatcher(): TextWatcher = object : TextWatcher {
		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
		override fun afterTextChanged(s: Editable?) {
			s?.toString().let { key ->
				if (key.isNullOrEmpty()) {
					binding.diagnosticStockInputClear.setGone()
					showList(emptyList())
				} else {
					binding.diagnosticStockInputClear.setVisible()
					// Runs the database lookup on each change of the text.
					StockDaoHelper.getStockByKeyword(key)
						.mapNotNull {
							// Rows with an empty id are skipped before extractStockId is called. A
							// row is kept only if its name and display code are non-empty and its
							// type equals TYPE_STOCK.
							if (it.stockid.isEmpty()) {
								null
							} else run {
								val showStockCode = extractStockId(it.stockid)
								if (it.stockname.isNotEmpty() && showStockCode.isNotEmpty() && it.stockType == StockConstants.TYPE_STOCK) {
									StockInfo(
										stockName = it.stockname, // 股票名称
										showStockCode = showStockCode, // 股票代码(用于显示）
										stockCode = it.stockid, // 股票代码
										type = "stock" // 个股时type为stock
									)
								} else null
							}
						}.let {
							showList(it)
						}
				}
			}
		}
	}

	private fun deleteStockTextWatcher(): TextWatcher = object : TextWatcher {
		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

		override fun afterTextChanged(s: Editable?) {
			// Any edit to a selected name, such as deleting one character, returns to search mode
			// and uses the edited text as the new keyword.
			showSearchStock()
		}
	}

	/**
	 * Empty input is accepted. Otherwise only whole numbers from 1 to 10 pass, so "11" or "3.5"
	 * shows a toast and returns false.
	 */
	private fun checkPosition(inputPosition: String): Boolean {
		if (inputPosition.isEmpty()) return true
		val position = inputPosition.toIntOrNull()
		if (position == null || position !in 1..10) {
			showShortToast("请输入1-10之间的整数")
			return false
		}
		return true
	}

	/**
	 * Empty input is accepted, and the text must parse as a float with at most two digits after
	 * the first dot. For example, "12.3" passes, "12." passes because the fraction is "", and
	 * "12.345" fails with a toast.
	 */
	private fun checkPrice(inputPrice: String?): Boolean {
		if (inputPrice.isNullOrEmpty()) return true
		val price = inputPrice.toFloatOrNull()
		if (price == null) {
			showShortToast("请输入数值，支持小数点后2位")
			return false
		}
		with(inputPrice.indexOf(".")) {
			if (this < 0) return true
			if (inputPrice.substring(this + 1, inputPrice.length).length > 2) {
				showShortToast("请输入数值，支持小数点后2位")
				return false
			}
		}
		return true
	}

	/**
	 * stockCode keeps the full database id that is sent with the request, and showStockCode is its
	 * segment after the dot, used for display and the analyses lookup.
	 */
	private data class StockInfo(
		val stockName: String, // 股票名称
		val showStockCode: String, // 股票代码(用于显示)
		val stockCode: String, // 股票代码
		val type: String // 个股时type为stock
	)
}
