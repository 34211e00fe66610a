/*
 * Lets the user pick one or more sectors, either by industry or by concept, and returns the chosen
 * sector codes and type to the calling screen as an activity result. Loading starts from the
 * intent extras and goes through FilterBySectionViewModel. Its observed result is wrapped in
 * SelectedData, marked from the caller's preselected codes, and kept as mShowDataList. The list is
 * then sorted off the main thread by the active header column and handed to the adapter. The
 * search box filters mShowDataList and re-sorts it the same way. mSelectedBks is the one shared
 * selection set: adapter checkbox callbacks, the chip row's remove clicks and the confirm button
 * all read or change it.
 */
package com.dornevan.jjfw.result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.dornevan.base.data.SelectedData
import com.dornevan.jjfw.R
import com.dornevan.jjfw.databinding.JjfwActivityFilterBySectionBinding
import com.dornevan.jjfw.webservice.FactorResultBksData
import com.dornevan.jjfw.webservice.MyFactorQueryData
import com.dornevan.span.SpannableStringUtils
import com.dornevan.span.appendForegroundColor
import com.dornevan.tools.dp2px
import com.zenvora.base.BaseBindingActivity
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.chart.popup.ListSelectedData
import com.zenvora.chart.popup.ListSelectedPopupWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.LinkedHashSet

/**
 * <p>
 * 据板块过滤页面
 * </p>
 *
 */
class FilterBySectionActivity : BaseBindingActivity<JjfwActivityFilterBySectionBinding>() {
    /**
     * The intent keys that are not private are public so the caller can read the returned extras
     * with the same names.
     */
    companion object {
        private const val INTENT_KEYS_QUERY = "query"
        private const val INTENT_KEYS_DATE = "date"
        const val INTENT_KEYS_SELECTED_TYPE = "SelectedType"
        const val INTENT_KEYS_SELECTED_BKS = "selected_bks"
        const val INTENT_KEYS_FIRST_NAME = "firstName"
        /**
         * These type values are sent to the view model as the sector type and are also used as the
         * payloads of the two popup options.
         */
        const val BK_TYPE_HY = "hy"
        const val BK_TYPE_GN = "gn"

        /**
         * 打开板块过滤页面
         */
        fun toFilterBySectionActivity(
            activity: Activity,
            date: String,
            myFactorQueryData: MyFactorQueryData,
            selectedType: String?,
            selectedBks: Array<String>?,
            requestCode: Int
        ) {
            // The caller's type and codes are used only to preselect items; any type other than
            // BK_TYPE_GN is treated as BK_TYPE_HY.
            val intent = Intent(activity, FilterBySectionActivity::class.java)
            intent.putExtra(INTENT_KEYS_QUERY, myFactorQueryData)
            intent.putExtra(INTENT_KEYS_DATE, date)
            intent.putExtra(INTENT_KEYS_SELECTED_TYPE, selectedType)
            intent.putExtra(INTENT_KEYS_SELECTED_BKS, selectedBks)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * These sort constants are only compared against each other inside
         * sortMonitorBlockDetails.
         */
        private const val SORT_TYPE_CHG_PCT = 2
        private const val SORT_TYPE_STOCK_COUNT = 4
    }

    private val mFilterBySectionViewModel by viewModels<FilterBySectionViewModel>()
    private val mFilterBySectionAdapter by lazy { createFilterBySectionAdapter() }

    /**
     * 选中日期
     */
    private val mSelectedDate by lazy {
        // With no date extra, the current time is formatted through time2YearMonth.
        intent.getStringExtra(INTENT_KEYS_DATE) ?: System.currentTimeMillis().time2YearMonth()
    }

    /**
     * 选择的板块id
     */
    private val mSelectedBkIds by lazy {
        // This can be null. Every load reapplies it, so switching type and back marks the caller's
        // original codes again, not the user's latest picks.
        intent.getStringArrayExtra(INTENT_KEYS_SELECTED_BKS)
    }
    /**
     * Insertion order is kept, so first() is the earliest selection; it becomes the returned first
     * name and the placeholder for the chip row's header.
     */
    private val mSelectedBks = LinkedHashSet<SelectedData<FactorResultBksData>>()

    /**
     * 所展示的板块类型
     */
    private val mValSelectedType by lazy {
        // Any value other than BK_TYPE_GN, including a missing extra, falls back to BK_TYPE_HY.
        val type = intent.getStringExtra(INTENT_KEYS_SELECTED_TYPE)
        if (type == BK_TYPE_GN) {
            BK_TYPE_GN
        } else {
            BK_TYPE_HY
        }
    }
    /**
     * This is the type currently on screen; onCreate seeds it and the popup changes it.
     */
    var mSelectedType: String = BK_TYPE_HY

    /**
     * Only payloads is compared with mSelectedType, to mark which option is current in the popup.
     */
    private val mHYListSelectedData = ListSelectedData(
        "按所属行业", true, false, BK_TYPE_HY
    )

    private val mGNListSelectedData = ListSelectedData(
        "按所属概念", true, false, BK_TYPE_GN
    )

    /**
     * Sort and filter coroutines run in this scope; onDestroy cancels it so late results never
     * reach destroyed views.
     */
    private val mainScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before initView, which reads mSelectedType to pick the label text.
        mSelectedType = mValSelectedType
        initView()
        initData()
    }

    override fun onDestroy() {
        mainScope.cancel()
        super.onDestroy()
    }

    private fun initView() {
        if (mSelectedType == BK_TYPE_GN) {
            binding.selectedBkType.text = mGNListSelectedData.name
        } else {
            binding.selectedBkType.text = mHYListSelectedData.name
        }
        binding.selectedBkType.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            binding.bkNameInput.clearFocus()
            // A new popup is built on each click from copies, so the shared option objects never
            // get their selected flag changed.
            ListSelectedPopupWindow<String>(this@FilterBySectionActivity).run {
                setData(
                    mutableListOf(
                        mHYListSelectedData.copy(selected = mHYListSelectedData.payloads == mSelectedType),
                        mGNListSelectedData.copy(selected = mGNListSelectedData.payloads == mSelectedType)
                    )
                )
                setOnItemClickListener {
                    // Choosing a type reloads the list, and loadData empties the current
                    // selection.
                    mSelectedType = it.payloads
                    binding.selectedBkType.text = it.name
                    loadData()
                }
                showAsDropDownWithAnchorWidth(binding.selectedBkType)
            }
        }
        binding.date.text = "日期：$mSelectedDate"
        binding.bkNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as an empty query, which shows the full list.
                filterData(s?.toString() ?: "")
            }
        })
        initListTitleView()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = mFilterBySectionAdapter
        // Cancel still reports RESULT_OK but sends no data intent, so the caller finds none of the
        // result extras.
        binding.cancel.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        binding.confirm.setOnClickListener {
            // With nothing selected the screen finishes without calling setResult here, so the
            // caller gets the default result unless one was set earlier.
            if (mSelectedBks.isEmpty()) {
                finish()
            } else {
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra(INTENT_KEYS_SELECTED_TYPE, mSelectedType)
                        putExtra(INTENT_KEYS_FIRST_NAME, mSelectedBks.first().payload.name)
                        putExtra(
                            INTENT_KEYS_SELECTED_BKS,
                            mSelectedBks.map { it.payload.code }.toTypedArray()
                        )
                    }
                )
                finish()
            }
        }
    }

    private fun initData() {
        // Each load result replaces the list, marks the preselected items, rebuilds mSelectedBks
        // and shows the data sorted.
        mFilterBySectionViewModel.queryResult.observe(this) { bks ->
            hideLoading()
            val showDataList = bks.payload.map { SelectedData(isSelected(it), it) }
            val selectedList = showDataList.filter { it.selected }
            // Items are added in the order of the caller's ids, not list order. For example, ids
            // ["B","A"] with list [A,B] makes B first, so B's name is returned as the first name.
            mSelectedBkIds?.let { ids ->
                ids.forEach { id ->
                    selectedList.firstOrNull { it.payload.code == id }?.let {
                        mSelectedBks.add(it)
                    }
                }
            }
            mShowDataList = showDataList
            // Clearing the search box keeps a leftover query from hiding part of the new list.
            binding.bkNameInput.text?.clear()
            // The new list is sorted by whichever header arrow is currently selected.
            showDataBySort(showDataList)
        }
        loadData()
    }

    private fun initListTitleView() {
        // Before the user taps a header, the list sorts by stock count, descending.
        binding.stockCountTitleUp.isSelected = false
        binding.stockCountTitleDown.isSelected = true
        binding.stockCountTitle.setOnClickListener {
            binding.chgPctTitleUp.isSelected = false
            binding.chgPctTitleDown.isSelected = false
            // If the column is descending it switches to ascending; otherwise, including when the
            // other column was active, it goes descending. The adapter's current data is sorted,
            // so any search filter stays applied.
            if (binding.stockCountTitleDown.isSelected) {
                binding.stockCountTitleUp.isSelected = true
                binding.stockCountTitleDown.isSelected = false
                sortMonitorBlockDetails(
                    mFilterBySectionAdapter.getData(),
                    SORT_TYPE_STOCK_COUNT,
                    isSortUp = true,
                    isSortDown = false
                )
            } else {
                binding.stockCountTitleUp.isSelected = false
                binding.stockCountTitleDown.isSelected = true
                sortMonitorBlockDetails(
                    mFilterBySectionAdapter.getData(),
                    SORT_TYPE_STOCK_COUNT,
                    isSortUp = false,
                    isSortDown = true
                )
            }
        }
        binding.chgPctTitle.setOnClickListener {
            binding.stockCountTitleUp.isSelected = false
            binding.stockCountTitleDown.isSelected = false
            if (binding.chgPctTitleDown.isSelected) {
                binding.chgPctTitleUp.isSelected = true
                binding.chgPctTitleDown.isSelected = false
                sortMonitorBlockDetails(
                    mFilterBySectionAdapter.getData(),
                    SORT_TYPE_CHG_PCT,
                    isSortUp = true,
                    isSortDown = false
                )
            } else {
                binding.chgPctTitleUp.isSelected = false
                binding.chgPctTitleDown.isSelected = true
                sortMonitorBlockDetails(
                    mFilterBySectionAdapter.getData(),
                    SORT_TYPE_CHG_PCT,
                    isSortUp = false,
                    isSortDown = true
                )
            }
        }
    }

    /**
     * Each reload drops the current selection before the observer rebuilds it; without a query
     * extra, loading just stops.
     */
    fun loadData() {
        showLoading()
        mSelectedBks.clear()
        val query = intent.getParcelableExtra<MyFactorQueryData>(INTENT_KEYS_QUERY)

        if (query != null) {
            mFilterBySectionViewModel.loadData(mSelectedDate, mSelectedType, query)
        } else {
            hideLoading()
        }
    }

    fun showData(dataList: List<SelectedData<FactorResultBksData>>) {
        // An empty list, for example a search with no match, shows the no-data view instead of the
        // list.
        if (dataList.isEmpty()) {
            //暂无数据
            mFilterBySectionAdapter.setData(emptyList())
            binding.noData.setVisible()
            binding.recyclerViewGroup.setGone()
        } else {
            binding.noData.setGone()
            binding.recyclerViewGroup.setVisible()
            mFilterBySectionAdapter.setData(dataList)
        }
        // The chip row is refreshed after every display, because the "all" state depends on what
        // is shown.
        showSelectedBks()
    }

    private fun showSelectedBks() {
        // The chip row has three states: nothing selected, every shown item selected, or one chip
        // for each selection.
        if (mSelectedBks.isEmpty()) {
            //没有选中板块
            binding.confirm.isEnabled = false
            binding.hotSearchLables.setLabels<String>(listOf("")) { view, index, _ ->
                view.setBackgroundResource(0)
                SpannableStringBuilder().run {
                    appendForegroundColor(
                        "已选（0）：",
                        ContextCompat.getColor(this@FilterBySectionActivity, R.color._FF323232)
                    )
                    appendForegroundColor(
                        "暂无",
                        ContextCompat.getColor(this@FilterBySectionActivity, R.color._FF999999)
                    )
                    SpannedString(this)
                }
            }
            binding.hotSearchLables.setOnLabelClickListener(null)
        } else {
            binding.confirm.isEnabled = true
            // "All" needs the set size to equal the shown item count and every shown item to be
            // selected. With 5 rows shown and those 5 selected, it shows 全部 instead of chips.
            if (mSelectedBks.size == mFilterBySectionAdapter.itemCount &&
                mFilterBySectionAdapter.getData().all { it.selected }
            ) {
                //选中全部板块
                binding.hotSearchLables.setLabels<String>(listOf("")) { view, index, _ ->
                    view.setBackgroundResource(0)
                    SpannableStringBuilder().run {
                        appendForegroundColor(
                            "已选（${mSelectedBks.size}）：",
                            ContextCompat.getColor(this@FilterBySectionActivity, R.color._FF323232)
                        )
                        appendForegroundColor(
                            "全部",
                            ContextCompat.getColor(this@FilterBySectionActivity, R.color._FFE6353A)
                        )
                        SpannedString(this)
                    }
                }
                binding.hotSearchLables.setOnLabelClickListener(null)
            } else {
                // 首位是“已选”标题，占位用第一个选中项
                val list = mSelectedBks.toMutableList()
                // Index 0 shows only the header text, so clicks on it are ignored below and cannot
                // remove the first selection.
                list.add(0, mSelectedBks.first())
                binding.hotSearchLables.setLabels<SelectedData<FactorResultBksData>>(list) { view, index, data ->
                    if (index == 0) {
                        view.setBackgroundResource(0)
                        SpannableStringUtils.buildForegroundColorSpanString(
                            "已选（${mSelectedBks.size}）：",
                            ContextCompat.getColor(this@FilterBySectionActivity, R.color._FF323232)
                        )
                    } else {
                        view.compoundDrawablePadding = 8.dp2px(this@FilterBySectionActivity).toInt()
                        view.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.jjfw_icon_delete_added_factor,
                            0
                        )
                        data.payload.name
                    }

                }
                binding.hotSearchLables.setOnLabelClickListener { _: TextView, data: SelectedData<FactorResultBksData>, index: Int ->
                    if (index != 0) {
                        // The item is unselected in place; indexOf returns -1 when the current
                        // search hides it, and then no row is refreshed.
                        mSelectedBks.remove(data)
                        data.selected = false
                        val indexInAdapterList = mFilterBySectionAdapter.getData().indexOf(data)
                        if (indexInAdapterList >= 0) {
                            mFilterBySectionAdapter.notifyItemChanged(indexInAdapterList)
                        }
                        showSelectedBks()
                    }
                }
            }
        }
    }

    private fun isSelected(factorResultBksData: FactorResultBksData): Boolean {
        // With no preselected ids, nothing starts out selected.
        return if (mSelectedBkIds.isNullOrEmpty()) {
            false
        } else {
            mSelectedBkIds!!.any { it == factorResultBksData.code }
        }
    }

    private fun createFilterBySectionAdapter(): FilterBySectionAdapter {
        // The callback's index is a position in the adapter's current, possibly filtered, data.
        return FilterBySectionAdapter { index, data, checked ->
            if (checked) {
                mSelectedBks.add(data)
            } else {
                mSelectedBks.remove(data)
            }
            // The flag is set on the adapter's own item so the refreshed row shows the new state.
            mFilterBySectionAdapter.getData()[index].selected = checked
            mFilterBySectionAdapter.notifyItemChanged(index)
            showSelectedBks()
        }
    }

    fun showDataBySort(showData: List<SelectedData<FactorResultBksData>>) {
        val sortType: Int
        val isUp: Boolean
        val isDown: Boolean
        // The change-percent column wins when either of its arrows is selected. If the chosen
        // column has no arrow selected, isDown is forced true. For example, with no arrows
        // anywhere the result is stock count, descending.
        if (binding.chgPctTitleUp.isSelected || binding.chgPctTitleDown.isSelected) {
            sortType = SORT_TYPE_CHG_PCT
            isUp = binding.chgPctTitleUp.isSelected
            isDown = binding.chgPctTitleDown.isSelected || !isUp
        } else {
            sortType = SORT_TYPE_STOCK_COUNT
            isUp = binding.stockCountTitleUp.isSelected
            isDown = binding.stockCountTitleDown.isSelected || !isUp
        }

        sortMonitorBlockDetails(showData, sortType, isUp, isDown)
    }


    private fun sortMonitorBlockDetails(
        dataList: List<SelectedData<FactorResultBksData>>,
        sortType: Int,
        isSortUp: Boolean,
        isSortDown: Boolean,
    ) {
        // Sorting runs on Dispatchers.Default, and the result is shown on the main thread.
        mainScope.launch(Dispatchers.Default) {
            val sortedData = dataList.sortedWith { o1, o2 ->
                var value1 = o1.payload.stockCount.toFloat()
                var value2 = o2.payload.stockCount.toFloat()
                run {
                    val data1 = o1.payload
                    val data2 = o2.payload
                    when (sortType) {
                        SORT_TYPE_CHG_PCT -> {
                            if (isSortUp) {
                                value1 = data1.chgPct
                                value2 = data2.chgPct
                            } else if (isSortDown) {
                                // Swapping the operands gives descending order. For chgPct 1.5
                                // against 3.0, value1 becomes 3.0 and the comparator returns 1, so
                                // 1.5 sorts after 3.0.
                                value1 = data2.chgPct
                                value2 = data1.chgPct
                            }
                        }
                        SORT_TYPE_STOCK_COUNT -> {
                            if (isSortUp) {
                                value1 = data1.stockCount.toFloat()
                                value2 = data2.stockCount.toFloat()
                            } else if (isSortDown) {
                                value1 = data2.stockCount.toFloat()
                                value2 = data1.stockCount.toFloat()
                            }
                        }
                    }
                }

                // sortedWith is stable, so rows with equal values keep their earlier order.
                if (value1 == value2) 0
                else if (value1 > value2) 1
                else -1
            }
            withContext(Dispatchers.Main) {
                showData(sortedData)
            }
        }
    }

    /**
     * This is the unfiltered list from the last load; every search filters this list, not the one
     * currently shown.
     */
    private var mShowDataList: List<SelectedData<FactorResultBksData>>? = null

    /**
     * 过滤数据
     */
    private fun filterData(inputBkName: String) {
        // The name match is a case-sensitive substring test. A search before the first load
        // finishes gives an empty list.
        mainScope.launch(Dispatchers.Default) {
            val filterData = if (inputBkName.isEmpty()) {
                mShowDataList
            } else {
                mShowDataList?.filter { it.payload.name.contains(inputBkName) }
            } ?: emptyList()
            withContext(Dispatchers.Main) {
                showDataBySort(filterData)
            }
        }
    }
}
