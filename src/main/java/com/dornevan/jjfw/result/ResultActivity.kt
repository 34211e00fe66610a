/*
 * Shows a paged, sortable list of the stocks that a factor query (passed in the launching intent)
 * matches for a chosen month. ResultViewModel publishes the total count, the first page, later
 * pages and favorite updates as LiveData. Each row is put into two adapters that always hold the
 * same list, one for the fixed name column and one for the data columns of stockListView. Every
 * reload goes through loadData, which records the sort field and direction so that a section
 * filter result or a date change can repeat the query. The section ids and type live in mBkIds and
 * mSelectedType, which only showFilterBySection writes, and the chosen date is handed back to the
 * caller on exit.
 */
package com.dornevan.jjfw.result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.dornevan.base.data.LiveDataPageResult
import com.dornevan.base.data.LiveDataResult
import com.dornevan.base.data.SelectedData
import com.dornevan.jjfw.ShowTimePicker
import com.dornevan.jjfw.databinding.JjfwActivityResultBinding
import com.dornevan.jjfw.webservice.FactorResultStocksData
import com.dornevan.jjfw.webservice.MyFactorQueryData
import com.dornevan.span.appendForegroundColor
import com.dornevan.widget.setRightIcon
import com.zenvora.base.BaseBindingActivity
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.utils.HandlerHelper
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.isVisible
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.qmx.quote.index.zlql.pzlt.TabData
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 筛选结果列表页面
 */
class ResultActivity : BaseBindingActivity<JjfwActivityResultBinding>() {
    companion object {

        /**
         * Key for the Parcelable query; the section filter listener and loadData read it back from
         * the intent each time, and both do nothing if it is absent.
         */
        private const val INTENT_KEYS_QUERY = "query"

        /**
         * Column ids held in TabData.sortType; only SORT_TYPE_CHG_PCT is compared by value, in
         * resetTabDataList, and the rest just keep the columns distinct.
         */
        private const val SORT_TYPE_CLOSE_PRICE = 1
        private const val SORT_TYPE_CHG_PCT = 2
        private const val SORT_TYPE_TURNOVER_VAL = 3
        private const val SORT_TYPE_TURNOVER_RATE = 4
        private const val SORT_TYPE_CIRCULATION_MARKET_VAL = 5
        private const val SORT_TYPE_TOTAL_MARKET_VAL = 6

        /**
         * Request code for FilterBySectionActivity, the only result onActivityResult handles.
         */
        private const val REQUEST_CODE_BKS = 1001

        /**
         * Server sort field used for the first load and after a date change; it is also the
         * payload of the 涨跌幅 tab, which starts out sorted descending.
         */
        private const val DEFAULT_SORT = "chgPct"

        /**
         * Builds the intent and starts this page for a result; the expression evaluates to the
         * Unit of startActivityForResult, not to the intent.
         */
        fun toResultActivity(
            activity: Activity,
            myFactorQueryData: MyFactorQueryData,
            selectedDate: Long,
            requestCode: Int
        ) = Intent(activity, ResultActivity::class.java)
            .let { intent ->
                intent.putExtra(INTENT_KEYS_QUERY, myFactorQueryData)
                // The same "selected_date" key is read in initData and written back in
                // onBackPressed, so the caller receives the date the user ended on.
                intent.putExtra("selected_date", selectedDate)
                activity.startActivityForResult(intent, requestCode)
            }
    }

    private val mResultViewModel: ResultViewModel by viewModels()
    private val mTabDataList: MutableList<TabData> = mutableListOf()
    /**
     * Runs the startup progress animation; onDestroy cancels it, which also stops the first
     * loadData if it has not run yet.
     */
    private val mainScope = MainScope()

    /**
     * Section ids currently filtering the list; null or empty means no section filter.
     */
    private var mBkIds: Array<String>? = null
    private var mSelectedType: String? = null
    /**
     * Selected date in milliseconds, used to seed the time picker and returned on back.
     */
    private var mDate: Long = System.currentTimeMillis()
    /**
     * Month string sent to the server; it stays empty until initData fills it from the intent
     * date.
     */
    private var mSelectedDate = ""
    /**
     * Last sort field and direction, reused by reloads that do not come from a tab click.
     */
    private var mLastOrderBy = DEFAULT_SORT
    private var mLastIsDown = true

    /**
     * Fixed name column adapter; its callbacks forward favorite add and remove to the view model,
     * whose reply arrives on updateResult.
     */
    private val categoryListAdapter by lazy {
        ResultCategoryListAdapter(
            {
                mResultViewModel.addFavorStock(it)
            }, {
                mResultViewModel.removeFavorStock(it)
            }
        )
    }

    private val stocksAdapter by lazy {
        ResultStocksAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView sets up listeners and tabs before initData attaches observers and starts the
        // first load.
        initView()
        initData()
    }

    override fun onDestroy() {
        // Cancelled before super so the delay loop stops while the views still exist.
        mainScope.cancel()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled filter screen leaves the current filter and list untouched.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_BKS -> {
                    // Null extras clear the filter, because showFilterBySection treats null ids as
                    // none; mBkIds is updated here before the reload below reads it, and the
                    // reload keeps the last sort.
                    showFilterBySection(
                        data?.getStringArrayExtra("selected_bks"),
                        data?.getStringExtra("firstName"),
                        data?.getStringExtra("SelectedType")
                    )
                    loadData(mSelectedDate, mLastOrderBy, mLastIsDown, mBkIds)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Always finishes with RESULT_OK and the current date instead of the default back
        // handling.
        Intent().also {
            it.putExtra("selected_date", mDate)
        }.apply {
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    private fun initView() {
        binding.dateValue.setOnClickListener {
            timePicker()
        }

        // Starts with no section filter, so the label shows the default prompt.
        showFilterBySection(null, null, null)
        // Both filter views share this listener, which passes the current month, query, type and
        // ids so the filter screen can show the current selection.
        val listener = View.OnClickListener {
            val query: MyFactorQueryData = intent.getParcelableExtra(INTENT_KEYS_QUERY)
                ?: return@OnClickListener

            FilterBySectionActivity.toFilterBySectionActivity(
                this@ResultActivity,
                mSelectedDate,
                query,
                mSelectedType,
                mBkIds,
                REQUEST_CODE_BKS
            )
        }
        binding.filterBySection.setOnClickListener(listener)
        binding.filterBySectionNumber.setOnClickListener(listener)

        mTabDataList.addAll(
            createTabDataList()
        )
        // The clicked column cycles descending to ascending, ascending to descending, and unsorted
        // to descending, while every other column is cleared. For example, clicking 涨跌幅 while it
        // is descending makes it ascending and loads with "asc".
        binding.stockListView.setTabData("名称/代码", mTabDataList) { clickTabData ->
            for (td in mTabDataList) {
                if (td.sortType == clickTabData.sortType) {
                    when {
                        clickTabData.isSortUp -> {
                            clickTabData.isSortUp = false
                            clickTabData.isSortDown = true
                        }
                        clickTabData.isSortDown -> {
                            clickTabData.isSortUp = true
                            clickTabData.isSortDown = false
                        }
                        else -> {
                            clickTabData.isSortUp = false
                            clickTabData.isSortDown = true
                        }
                    }
                } else {
                    td.isSortUp = false
                    td.isSortDown = false
                }
            }
            binding.stockListView.updateTabData(mTabDataList)
            loadData(mSelectedDate, clickTabData.payload, clickTabData.isSortDown, mBkIds)
        }
        // Requests the next page; the rows arrive through loadNextResult.
        binding.stockListView.setOnLoadMoreListener {
            mResultViewModel.loadNextPage()
        }
    }

    private fun initData() {
        val owner = this

        // Builds "通过因子工作台共筛选出 N 只股票" with N colored red; a count of zero or less is shown as "0",
        // so -1 displays 0.
        mResultViewModel.countLiveData.observe(owner) { stockCount ->
            binding.selectedTitleTips.text = SpannableStringBuilder().also {
                it.append("通过因子工作台共筛选出")
                if (stockCount <= 0) {
                    it.appendForegroundColor(
                        "0",
                        ContextCompat.getColor(this@ResultActivity, com.dornevan.jjfw.R.color._FFE6353A)
                    )
                } else {
                    it.appendForegroundColor(
                        stockCount.toString(),
                        ContextCompat.getColor(this@ResultActivity, com.dornevan.jjfw.R.color._FFE6353A)
                    )
                }
                it.append("只股票")
            }.let {
                // Copies the builder into an immutable SpannedString before it is set as the text.
                SpannedString(it)
            }
        }

        // A new first page replaces the whole list, and load more follows hasNextPage.
        mResultViewModel.result.observe(owner) { result ->
            binding.stockListView.setLoadMoreEnable(result.hasNextPage)
            this.showResult(result)
        }

        mResultViewModel.loadNextResult.observe(owner) { result ->
            if (result.hasNextPage == false) {
                binding.stockListView.setLoadMoreEnable(false)
            }
            this.addBlockStocks(
                result.payloads.map {
                    SelectedStockResultRankTabList(it)
                }
            )
        }

        mResultViewModel.updateResult.observe(owner) { result ->
            showShortToast(result.message)

            if (result.isSuccessful) {
                this.updateResult(result)
            }
        }

        // Falls back to now if the caller passed no date.
        mDate = intent.getLongExtra("selected_date", System.currentTimeMillis())
        mSelectedDate = mDate.time2YearMonth()

        binding.dateValue.text = mSelectedDate

        // Fake progress: 99 steps of 10 ms show 1% to 99% over roughly one second with the root
        // disabled, and only then does the first load start.
        mainScope.launch {
            binding.root.isEnabled = false
            val progressView = binding.progressView
            progressView.setVisible()
            for (progress in 0..98) {
                progressView.text = "主力掘金数据计算中\n${progress + 1}%"
                delay(10)
            }
            progressView.setGone()
            binding.root.isEnabled = true

            loadData(mSelectedDate, mLastOrderBy, mLastIsDown, mBkIds)
        }
    }

    /**
     * Stores the ids and type, then renders the label. With no ids the label shows a gray prompt,
     * the default icon and no check mark. With ids the text turns red: the first name plus, for
     * example, "等3个概念" for type "gn" with three ids, "个行业" for "hy", and "个板块" otherwise.
     */
    private fun showFilterBySection(bkIds: Array<String>?, firstName: String?, selectedType: String?) {
        mBkIds = bkIds
        mSelectedType = selectedType

        if (bkIds.isNullOrEmpty()) {
            binding.filterBySection.text = ""
            binding.filterBySectionNumber.setTextColor(
                ContextCompat.getColor(this@ResultActivity, com.dornevan.jjfw.R.color._FF707070)
            )
            binding.filterBySectionNumber.text = "按所属板块筛选"
            binding.filterBySectionChecked.setGone()
            binding.filterBySectionNumber.setRightIcon(com.dornevan.jjfw.R.drawable.ic_filter_by_section)
        } else {
            binding.filterBySectionNumber.setTextColor(
                ContextCompat.getColor(this@ResultActivity, com.dornevan.jjfw.R.color._FFE6353A)
            )
            if (firstName.isNullOrEmpty()) {
                binding.filterBySection.text = ""
                binding.filterBySectionNumber.text = "已启用按所属板块筛选"
            } else {
                binding.filterBySection.text = firstName
                binding.filterBySectionNumber.text = StringBuilder().apply {
                    append("等")
                    append(bkIds.size)
                    if ("gn" == selectedType) {
                        append("个概念")
                    } else if ("hy" == selectedType) {
                        append("个行业")
                    } else {
                        append("个板块")
                    }
                }.toString()
            }
            binding.filterBySectionNumber.setRightIcon(com.dornevan.jjfw.R.drawable.ic_filter_by_section_enable)
            binding.filterBySectionChecked.setVisible()
        }
    }

    private fun loadData(date: String, orderBy: String, isDown: Boolean, bkIds: Array<String>?) {
        // The sort is recorded before the query check, so it is kept even if the intent has no
        // query.
        mLastOrderBy = orderBy
        mLastIsDown = isDown

        val query: MyFactorQueryData = intent.getParcelableExtra(INTENT_KEYS_QUERY)
            ?: return
        mResultViewModel.loadData(
            date,
            orderBy,
            if (isDown) {
                "desc"
            } else {
                "asc"
            },
            query,
            bkIds
        )
    }

    private fun showResult(liveDataResult: LiveDataPageResult<SelectedData<FactorResultStocksData>>) {
        // A successful page with rows shows the list; a failure or an empty page shows the no-data
        // view.
        if (liveDataResult.isSuccessful && liveDataResult.payloads.isNotEmpty()) {
            binding.noData.setGone()
            binding.stockListView.setVisible()
            this.showBlockStocks(
                liveDataResult.payloads.map {
                    SelectedStockResultRankTabList(it)
                }
            )
        } else {
            binding.noData.setVisible()
            binding.stockListView.setGone()
        }
        // No results without any section filter: filtering by section cannot help, so disable it
        if (binding.noData.isVisible() && mBkIds.isNullOrEmpty()) {
            binding.filterBySection.isEnabled = false
            binding.filterBySectionNumber.isEnabled = false
            binding.filterBySectionNumber.setTextColor(
                ContextCompat.getColor(this@ResultActivity, com.dornevan.jjfw.R.color._FFDDDDDD)
            )
            binding.filterBySectionNumber.setRightIcon(com.dornevan.jjfw.R.drawable.ic_filter_by_section_no_data)
        } else {
            // Re-enabling leaves the text color and icon as they are; only showFilterBySection
            // sets those.
            binding.filterBySection.isEnabled = true
            binding.filterBySectionNumber.isEnabled = true
        }
    }

    /**
     * Finds the first row whose payload equals the updated item's payload; no match means the
     * update is ignored.
     */
    private fun updateResult(liveDataResult: LiveDataResult<SelectedData<FactorResultStocksData>>) {
        val index = categoryListAdapter.data.indexOfFirst { baseMultiItem ->
            (baseMultiItem as? SelectedStockResultRankTabList)
                ?.let { data ->
                    data.selectedData.payload == liveDataResult.payload.payload
                } ?: false
        }

        if (index >= 0) {
            // The same index is written in both adapters, which relies on their lists staying in
            // the same order.
            val selectedStockTabList = SelectedStockResultRankTabList(liveDataResult.payload)
            categoryListAdapter.data[index] = selectedStockTabList
            stocksAdapter.data[index] = selectedStockTabList
            binding.stockListView.notifyItemChanged(index)
        }
    }

    /**
     * Restores the initial tab state to match createTabDataList and DEFAULT_SORT: 涨跌幅 descending
     * and every other column unsorted.
     */
    private fun resetTabDataList() {
        mTabDataList.forEach { tabData ->
            if (tabData.sortType == SORT_TYPE_CHG_PCT) {
                tabData.isSortUp = false
                tabData.isSortDown = true
            } else {
                tabData.isSortUp = false
                tabData.isSortDown = false
            }
        }
        binding.stockListView.updateTabData(mTabDataList)
    }

    private fun showBlockStocks(stocks: List<SelectedStockResultRankTabList>) {
        // Both adapters get the same list and are re-attached, replacing any earlier page.
        categoryListAdapter.setList(stocks)
        stocksAdapter.setList(stocks)
        binding.stockListView.setAdapter(stocksAdapter, categoryListAdapter)
    }

    private fun addBlockStocks(stocks: List<SelectedStockResultRankTabList>) {
        // The old size is where the new rows begin, so 20 rows plus 20 new ones notify an insert
        // of 20 at position 20.
        val zoneStart = categoryListAdapter.data.size

        categoryListAdapter.addData(stocks)
        stocksAdapter.addData(stocks)

        binding.stockListView.notifyItemInserted(zoneStart, stocks.size)
    }

    private fun createTabDataList(): List<TabData> {
        // Each payload is the server sort field name; the last tab has sortType -1, no payload,
        // and is disabled.
        return mutableListOf(
            TabData(SORT_TYPE_CLOSE_PRICE, "最新价", false, false, payload = "closePrice"),
            TabData(SORT_TYPE_CHG_PCT, "涨跌幅", isSortUp = false, isSortDown = true, payload = DEFAULT_SORT),
            TabData(SORT_TYPE_TURNOVER_VAL, "成交额", false, false, payload = "turnoverVol"),
            TabData(SORT_TYPE_TURNOVER_RATE, "换手率", false, false, payload = "turnoverRate"),
            TabData(SORT_TYPE_CIRCULATION_MARKET_VAL, "流通市值", false, false, payload = "circulationMarketVal"),
            TabData(SORT_TYPE_TOTAL_MARKET_VAL, "总市值", false, false, payload = "totalMarketVal"),
            TabData(-1, "所属行业", false, false, isEnabled = false)
        )
    }

    private fun timePicker() {
        // Picking a date resets the tabs, the section filter and the sort to their defaults before
        // reloading.
        ShowTimePicker.timePicker(this, mDate) { date ->
            mDate = date.time
            mSelectedDate = getCalendarUploadTime(date)
            resetTabDataList()
            showFilterBySection(null, null, null)
            mLastOrderBy = DEFAULT_SORT
            mLastIsDown = true

            binding.dateValue.text = mSelectedDate

            // The reload runs 500 ms later through HandlerHelper, outside mainScope.
            HandlerHelper.postDelayed(500) {
                loadData(mSelectedDate, mLastOrderBy, mLastIsDown, mBkIds)
            }
        }
    }
}
