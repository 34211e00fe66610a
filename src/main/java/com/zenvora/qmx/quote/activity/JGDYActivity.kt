/*
 * Drives a screen with a grid of block chips and a paged, sortable stock table, both filtered by a
 * type tab, a time window and an industry-or-concept switch. Each filter handler writes to the
 * shared fields (currentTab, startTime, endTime, isIndustryBk, selectBk, currentRankType, page)
 * and then calls loadData, loadBkData or loadStockData, which read those fields to build their
 * requests. loadBkData clears the chosen block before it sends its request, so a full reload
 * fetches stocks with an empty block code. Picking a chip, paging or sorting calls only
 * loadStockData, so the block stays chosen. OnBkDataChange and onBkSelectChange keep the chips,
 * the tv_all highlight and the block label in step with selectBk.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvora.base.BaseActivity
import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getZeroTimestamp
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.widget.ScrollTabView
import com.zenvora.base.widget.TitleView
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.design.ColorService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.JGDYBkBean
import com.zenvora.http.bean.JGDYSelectInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.JGDYBlockAdapter
import com.zenvora.qmx.quote.adapter.JGDYStockAdapter
import com.zenvora.qmx.quote.dialog.JGDYAllBkDialog
import com.zenvora.qmx.quote.fragment.showTimePickerView
import com.zenvora.qmx.quote.widget.RangeTabView

import java.util.Calendar
import java.util.Date

class JGDYActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jgdy)
        // initView wires the adapters and listeners, and then loadData fills them for the default
        // one-week window.
        initView()
        loadData()
    }

    private val tabEntity by lazy { ArrayList<ScrollTabEntity>() }
    private val tabTimeEntity by lazy { ArrayList<ScrollTabEntity>() }
    private val bkAdapater by lazy { JGDYBlockAdapter() }
    private val mAdapter by lazy { JGDYStockAdapter() }
    private val mCategoryAdapter by lazy { CategoryListAdapter() }
    /**
     * These are the column titles of the stock table, which initView passes after the
     * category_code title.
     */
    private val rankList by lazy {
        arrayListOf(
            "现价",
            "涨跌幅",
            "流通市值",
            "行业",
            "最新调研日期",
            "机构持仓占比",
            "接待方式",
            "接待人",
            "调研次数",
            "调研家数",
            "公募",
            "私募",
            "保险",
            "券商",
            "银行",
            "海外",
            "个人",
            "其他"
        )
    }
    private val blue by lazy { getColors(R.color.blue) }
    private val gray by lazy { getColors(R.color.ds_split) }
    /**
     * This is read once on first use, so presets and picker bounds keep using the same value for
     * as long as the activity lives.
     */
    private val todayTime by lazy { getZeroTimestamp() }
    /**
     * This is also fixed at first access, and only the one-month preset reads it.
     */
    private val currentDate by lazy { Date(System.currentTimeMillis()) }
    /**
     * One object is reused for every opening of the block dialog, and showMoreBkDialog overwrites
     * its fields each time.
     */
    private val checkBk by lazy { JGDYSelectInfo() }
    /**
     * This holds the blocks shown as chips, at most 20, and onBkSelectChange sets isCheck on these
     * entries.
     */
    private val bks = ArrayList<JGDYBkBean>()
    private var selectBk: JGDYBkBean? = null
    /**
     * The default window is the last 7 days: 7 * 24 * 3600 * 1000 = 604,800,000 ms, which still
     * fits in Int before it is subtracted.
     */
    var startTime = todayTime - 7 * 24 * 3600 * 1000
    var endTime = todayTime

    private var isIndustryBk = true
    private var currentTab = ""
    private var currentRankType: BkRankTypeData? = null
    private var moreBkDialog: JGDYAllBkDialog? = null
    /**
     * This is the 1-based page of the stock list. loadStockData raises it by one for load more and
     * resets it to 1 for any other load.
     */
    private var page = 1

    private fun initView() {
        initTab()
        val rankListView = findViewById<RankListLoadMoreView>(R.id.rank_list)
        rankListView.setAdapter(mAdapter, mCategoryAdapter)
        rankListView.setTabRankData(getString(R.string.category_code), rankList, true)
        rankListView.setOnRankListListener(object : OnItemClickListener {
            override fun click(which: Int, any: Any?) {
                // Click code 2 requests the next page. Paging and sorting reload only the stock
                // list, so the chosen block stays applied.
                if (which == 2) {
                    loadStockData(true)
                } else if (any is BkRankTypeData) {
                    currentRankType = any
                    loadStockData()
                }
            }
        })
        findViewById<RecyclerView>(R.id.rcv_view_block).run {
            // With a horizontal grid and span 4, chips fill columns of four rows and the grid
            // scrolls sideways.
            layoutManager = GridLayoutManager(this@JGDYActivity, 4, RecyclerView.HORIZONTAL, false)
            adapter = bkAdapater
        }
        // Choosing a chip keeps the current block list and only refetches stocks for that block's
        // code.
        bkAdapater.setOnItemClickListener {
            selectBk = it
            onBkSelectChange()
            loadStockData()
        }
        // tv_all drops the block filter and reloads stocks, without refetching blocks.
        findViewById<TextView>(R.id.tv_all).setOnClickListener {
            cleanBk()
            loadStockData()
        }
        findViewById<TextView>(R.id.tv_more_bk).setOnClickListener {
            showMoreBkDialog()
        }
        findViewById<TitleView>(R.id.title_view).run {
            setOnBackClickListener { onBackPressed() }
        }

        findViewById<TextView>(R.id.tv_select_time).setOnClickListener {
            // This clears the preset tab and opens the custom range row with the current dates.
            // Nothing reloads until a picker commits a value.
            findViewById<ScrollTabView>(R.id.tab_time).reset()
            timeIsCheck(true)
        }

        // The start box stays tinted while its picker is open. The picker callback restores the
        // gray style before it checks the value, so a rejected date resets the box too.
        findViewById<FrameLayout>(R.id.fl_start).setOnClickListener {
            findViewById<FrameLayout>(R.id.fl_start).setBackgroundResource(R.drawable.shape_pink_oval_2)
            findViewById<TextView>(R.id.tv_start_time)
                .setTextColor(ColorService.profitColor)
            this@JGDYActivity.showTimePickerView(
                startTime,
                todayTime,
                isDialog = false,
                object : OnItemClickListener {
                    override fun click(which: Int, any: Any?) {
                        findViewById<FrameLayout>(R.id.fl_start).setBackgroundResource(R.drawable.shape_gray2_oval_2)
                        findViewById<TextView>(R.id.tv_start_time)
                            .setTextColor(
                                getColors(
                                    R.color.gray
                                )
                            )
                        val date = any as Date?
                        date?.let { selectDate ->
                            val time = selectDate.time
                            // The start must lie no later than endTime and within 180 days before
                            // it. 180L keeps the product in Long: 180 * 86,400,000 =
                            // 15,552,000,000 ms, which is beyond the Int range. A start 181 days
                            // before endTime is refused with a toast, and startTime stays
                            // unchanged.
                            if (time < endTime - (180L * 24 * 3600 * 1000)) {
                                showLongToast("查询周期不可超过180天")
                            } else if (time > endTime) {
                                showLongToast("起始日期需小于截止日期")
                            } else {
                                startTime = time
                                findViewById<TextView>(R.id.tv_start_time).text = startTime.time2YearMonth()
                                // loadData clears any chosen block and refetches both lists for
                                // the new window.
                                loadData()
                            }
                        }
                    }
                })
        }
        findViewById<FrameLayout>(R.id.fl_end).setOnClickListener {
            findViewById<FrameLayout>(R.id.fl_end).setBackgroundResource(R.drawable.shape_pink_oval_2)
            findViewById<TextView>(R.id.tv_end_time)
                .setTextColor(ColorService.profitColor)
            this@JGDYActivity.showTimePickerView(
                endTime,
                todayTime,
                isDialog = false,
                object : OnItemClickListener {
                    override fun click(which: Int, any: Any?) {
                        findViewById<FrameLayout>(R.id.fl_end).setBackgroundResource(R.drawable.shape_gray2_oval_2)
                        findViewById<TextView>(R.id.tv_end_time)
                            .setTextColor(
                                getColors(
                                    R.color.gray
                                )
                            )
                        val date = any as Date?
                        date?.let { selectDate ->
                            val time = selectDate.time
                            // This mirrors the start check: the end must be on or after startTime
                            // and at most 180 days past it. Equal dates pass.
                            if (time < startTime) {
                                showLongToast("截止日期需大于起始日期")
                            } else if (time > startTime + (180L * 24 * 3600 * 1000)) {
                                showLongToast("查询周期不可超过180天")
                            } else {
                                endTime = time
                                findViewById<TextView>(R.id.tv_end_time).text = endTime.time2YearMonth()
                                loadData()
                            }
                        }
                    }
                })
        }
    }

    /**
     * This toggles the custom range row and the style of tv_select_time. It also rewrites both
     * date labels, so after a preset the hidden labels already match the new window.
     */
    private fun timeIsCheck(isCheck: Boolean) {
        findViewById<LinearLayout>(R.id.ll_time).showElseGone { isCheck }
        findViewById<TextView>(R.id.tv_select_time).setBackgroundResource(if (isCheck) R.drawable.shape_pink_oval_15 else R.drawable.shape_gray_oval_15)
        findViewById<TextView>(R.id.tv_select_time)
            .setTextColor(if (isCheck) ColorService.profitColor else getColors(R.color.ds_fourth_level_text))
        findViewById<TextView>(R.id.tv_start_time).text = startTime.time2YearMonth()
        findViewById<TextView>(R.id.tv_end_time).text = endTime.time2YearMonth()
    }

    private fun showMoreBkDialog() {
        // The current filters are copied into the shared checkBk, so the dialog starts from the
        // same window, type, category and selection as the screen.
        checkBk.apply {
            startTime = this@JGDYActivity.startTime
            endTime = this@JGDYActivity.endTime
            isIndustry = isIndustryBk
            type = currentTab
            selectBk = this@JGDYActivity.selectBk
        }
        // The dialog is built on the first open and reloaded with checkBk on later opens.
        if (moreBkDialog == null) {
            moreBkDialog = JGDYAllBkDialog(this@JGDYActivity, checkBk)
        } else
            moreBkDialog?.reload(checkBk)

        // The dialog can switch the category, so isIndustryBk is taken from its result. isCheck is
        // marked across the full list, then OnBkDataChange keeps only the first 20 and
        // onBkSelectChange marks them again. A block past index 19 therefore appears in the label
        // but not as a chip.
        moreBkDialog?.setOnItemClickListener { isIndustry, datas, selectBk ->
            isIndustryBk = isIndustry
            this.selectBk = selectBk
            datas.forEach { it.isCheck = it.code == selectBk?.code }
            OnBkDataChange(datas)
            loadStockData()
        }
        moreBkDialog?.show()
    }

    private fun onBkSelectChange() {
        // A null block and a block with an empty code both mean no filter. Chips are cleared, and
        // the label shows the all-industries or all-concepts text, chosen by isIndustryBk.
        if (selectBk != null) {
            if (selectBk?.code?.isNotEmpty() == true) {
                bks.forEach { it.isCheck = selectBk?.code == it.code }
                bkAdapater.setList(bks)
                findViewById<TextView>(R.id.tv_blocks).text = selectBk?.name
            } else {
                bkAdapater.cleanAllSelectBk()
                findViewById<TextView>(R.id.tv_blocks).text = if (isIndustryBk) "全部行业" else "全部概念"
            }
        } else {
            bkAdapater.cleanAllSelectBk()
            findViewById<TextView>(R.id.tv_blocks).text = if (isIndustryBk) "全部行业" else "全部概念"
        }
        changeBkBg(findViewById<TextView>(R.id.tv_all), selectBk?.code?.isNotEmpty() == true)
        // This keeps the category switch in line with isIndustryBk, which the dialog may have
        // changed.
        findViewById<RangeTabView>(R.id.tab_category).setTabPosition(if (isIndustryBk) 0 else 1)
    }

    /**
     * White text on blue marks tv_all while no block is chosen. It turns to a gray background once
     * a block is chosen.
     */
    private fun changeBkBg(textView: TextView, isSelectBk: Boolean) {
        textView.setTextColor(if (isSelectBk) ColorService.natureColor else Color.WHITE)
        textView.setBackgroundColor(if (isSelectBk) gray else blue)
    }

    private fun initTab() {
        tabEntity.run {
            clear()
            // The second field is the type sent as currentTab, and the first tab sends an empty
            // type.
            add(ScrollTabEntity("全部调研", ""))
            add(ScrollTabEntity("密集调研", "intensiveResearch"))
            add(ScrollTabEntity("首次调研", "firstResearch"))
            add(ScrollTabEntity("久间隔调研", "longResearch"))
            add(ScrollTabEntity("大规模调研", "massiveResearch"))
        }
        findViewById<ScrollTabView>(R.id.tab).setTabEntiy(tabEntity)
        findViewById<ScrollTabView>(R.id.tab).setCurrentIndex(0)
        findViewById<ScrollTabView>(R.id.tab).setOnItemClickListener { position, data ->
            currentRankType = null
            currentTab = data.data
            loadData()
        }
        tabTimeEntity.run {
            clear()
            add(ScrollTabEntity("近一周", "7"))
            add(ScrollTabEntity("近两周", "14"))
            add(ScrollTabEntity("近一月", "30"))
        }
        findViewById<ScrollTabView>(R.id.tab_time).setTabEntiy(tabTimeEntity)
        findViewById<ScrollTabView>(R.id.tab_time).setCurrentIndex(0)
        findViewById<ScrollTabView>(R.id.tab_time).setOnItemClickListener { position, data ->
            if (data.data.toInt() == 30) {
                val calendar = Calendar.getInstance()
                calendar.time = currentDate
                calendar.add(Calendar.MONTH, -1)
                startTime = calendar.time.time
            } else {
                startTime = todayTime - data.data.toInt() * 24 * 3600 * 1000L
            }
            // Every preset ends at todayTime and hides the custom range row.
            endTime = todayTime
            timeIsCheck(false)
            loadData()
        }

        findViewById<RangeTabView>(R.id.tab_category).setTabTitle("按行业", "按概念")
        findViewById<RangeTabView>(R.id.tab_category).setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, any: Any?) {
                // Tab 0 is industry and tab 1 is concept. Switching reloads the block and stock lists.
                isIndustryBk = which == 0
                loadBkData()
                loadStockData()
            }
        })
    }

    private fun cleanBk() {
        // This only updates chips and labels and sends no request. Callers reload afterwards when
        // they need to.
        selectBk = null
        onBkSelectChange()
    }

    private fun loadData(isLoadMore: Boolean = false) {
        // Order matters here. loadBkData clears selectBk before it sends its request, so the stock
        // request below goes out with an empty block code. isLoadMore affects only the stock list.
        loadBkData()
        loadStockData(isLoadMore)
    }

    private fun loadBkData() {
        cleanBk()
        val industry = if (isIndustryBk) "2" else "3"
        // The block request uses the type, category and window, with no sort or page. Its list
        // replaces the chips through OnBkDataChange.
        RetrofitManager.model.getJGDYBkInfo(
            industry,
            currentTab,
            startTime.time2YearMonth(),
            endTime.time2YearMonth()
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onNext = {
                    OnBkDataChange(it.info.list)
                }
            )
    }

    private fun OnBkDataChange(data: MutableList<JGDYBkBean>) {
        findViewById<TextView>(R.id.tv_all).show()
        // At most 20 blocks become chips. The more button shows when the reply has 20 or more
        // blocks, and the spacer shows otherwise. For example, 25 blocks give 20 chips with more
        // visible, 12 give 12 chips with the spacer visible, and exactly 20 give 20 chips with
        // more still visible.
        val bkList = if (data.size > 20) data.subList(0, 20) else data
        bks.replace(bkList)
        bkAdapater.setList(bkList)
        val moreBK = data.size >= 20
        findViewById<TextView>(R.id.tv_more_bk).showElseGone { moreBK }
        findViewById<Space>(R.id.spacer).showElseGone { !moreBK }
        // This applies selectBk again to the new chips and the label.
        onBkSelectChange()
    }

    private fun loadStockData(isLoadMore: Boolean = false) {
        val industry = if (isIndustryBk) "2" else "3"
        // With no header sort chosen, stocks sort by chgPct descending. A null block sends an
        // empty code.
        val rankType = currentRankType?.orderBy ?: "chgPct"
        val rule = currentRankType?.rule ?: "desc"
        val code = selectBk?.code ?: ""
        // The page goes up before the request for load more and goes back to 1 for any other load.
        page = if (isLoadMore) page + 1 else 1
        RetrofitManager.model.getJGDYInfo(
            industry,
            currentTab,
            rankType,
            rule,
            code,
            startTime.time2YearMonth(),
            endTime.time2YearMonth(),
            page
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onNext = {
                    val data = it.info.list
                    if (data.isNullOrEmpty()) {
                        // An empty reply leaves the adapters untouched. On load more it sets state
                        // 3, the same state set below for a short page. On a fresh load it shows
                        // the empty view instead.
                        if (isLoadMore) {
                            findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)
                        } else {
                            findViewById<RankListLoadMoreView>(R.id.rank_list).showEmpty()
                        }
                        return@subscribeBy
                    }
                    if (isLoadMore) {
                        // Both adapters of the rank list get the same rows in the same order. Load
                        // more sets state 5 and then, like a fresh load, state 4. A page of fewer
                        // than 20 rows then gets state 3 on top of that.
                        mAdapter.addData(data)
                        mCategoryAdapter.addData(data)
                        findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(5)
                    } else {
                        mAdapter.setList(data)
                        mCategoryAdapter.setList(data)
                    }
                    findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(4)
                    if (data.size < 20)
                        findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)
                }
            )
    }
}
