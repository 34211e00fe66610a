/*
 * Shows one pushed message: up to three monitored blocks, a chart for the selected block, and a
 * sortable list of that block's stocks. PZLTViewModel loads everything from the intent's message
 * id and publishes it through three LiveData streams that onCreate observes. Selecting a block
 * calls loadData, which asks AvgChartModel for chart data (returned through onAvgDataCallback) and
 * asks the view model for the block's stocks, which reset the sort headers and fill the list.
 * Tapping a header flips the sort flags in mTabDataList and re-sorts mLastStockList.
 */
package com.zenvora.qmx.quote.index.zlql.pzlt

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.service.AvgChartModel
import com.norroro.stock.chart.service.OnAvgDataCallback
import com.norroro.stock.chart.view.avg.simlpe.SimpleAvgChartView
import com.zenvora.base.NewBaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.utils.getZLCMUpdateTime
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setInvisible
import com.zenvora.base.utils.setVisible
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.MySubscribedMessagesDetailDataBK
import com.zenvora.qmx.quote.R

class PZLTActivity : NewBaseActivity(), OnAvgDataCallback {
    /**
     * View id of the highlighted block group; 0 means nothing is selected, and
     * setMonitorBlockSelected compares against it to ignore repeat selections.
     */
    private var mLastSelectedMonitorGroupBlockViewId: Int = 0

    private val mPZLTViewModel: PZLTViewModel by lazy {
        ViewModelProvider(this).get(PZLTViewModel::class.java)
    }

    private val mSimpleAvgChartView: SimpleAvgChartView by lazy { findViewById(R.id.fenshi_view) }

    private val mPZLTRankListView: PZLTRankListView by lazy {
        findViewById(R.id.stock_list_view)
    }

    /**
     * Header columns for the stock list, filled when the create-time data arrives; header taps and
     * resetTabDataList change their sort flags in place.
     */
    private val mTabDataList = mutableListOf<TabData>()

    /**
     * Stocks now on screen, kept so a header tap can re-sort them without reloading; every
     * showBlockStocks call replaces it, including the call made after a sort.
     */
    private var mLastStockList: List<PZLTIRankTabList> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pzlt)
        // The header columns depend on netInflowDayCount from this payload, so the rank list
        // header is set up here rather than directly in onCreate.
        mPZLTViewModel.createTimeLiveData.observe(this) {
            setSubTitle("推送时间：${getZLCMUpdateTime(it.createTime)}")
            val tabDataList =
                createTabDataList(it.netInflowDayCount)
            mTabDataList.addAll(tabDataList)
            initView()
        }
        mPZLTViewModel.monitorBlockLiveData.observe(this) {
            showMonitorBlockList(it)
        }
        // Each new stock list for a block arrives with the headers reset to their default sort
        // marks.
        mPZLTViewModel.monitorBlockStocksLiveData.observe(this) {
            resetTabDataList()
            showBlockStocks(it)
        }

        // With a missing or empty message id nothing is requested and the screen stays empty.
        intent.getStringExtra(INTENT_KEYS_MESSAGE_ID)?.let {
            if (it.isNotEmpty()) mPZLTViewModel.loadData(it)
        }

        // Property initializers run at construction, so mAvgChartModel already exists here even
        // though it is declared below.
        lifecycle.addObserver(mAvgChartModel)
    }


    /**
     * Receives this activity, which implements OnAvgDataCallback with onAvgDataCallback and
     * onAvgDataError.
     */
    private val mAvgChartModel: AvgChartModel = AvgChartModel(
        this
    )

    override fun onAvgDataCallback(dataList: List<KLineInfo>) {
        mSimpleAvgChartView.setKLineData(dataList)
    }

    override fun onAvgDataError(message: String) {
        // The error message is ignored; the same fixed toast is always shown.
        showLongToast("抱歉！信息查询失败，请点击重试")
    }

    /**
     * The tap handler works on mTabDataList itself, so flag changes persist from one tap to the
     * next.
     */
    private fun initView() {
        val tabDataList = mTabDataList
        mPZLTRankListView.setTabData("名称/代码", tabDataList) { tabData ->
            tabDataList.forEach {
                // The tapped column cycles: sorted down becomes up, up becomes down, and a column
                // with neither flag starts at down; every other column is cleared so only one
                // carries a sort mark.
                if (it.sortType == tabData.sortType) {
                    if (tabData.isSortUp) {
                        tabData.isSortUp = false
                        tabData.isSortDown = true
                    } else if (tabData.isSortDown) {
                        tabData.isSortUp = true
                        tabData.isSortDown = false
                    } else {
                        tabData.isSortUp = false
                        tabData.isSortDown = true
                    }
                } else {
                    it.isSortUp = false
                    it.isSortDown = false
                }
            }

            mPZLTRankListView.updateTabData(tabDataList)

            // 板块个股数据排序
            sortMonitorBlockDetails(mLastStockList, tabData)
        }
    }

    private fun showMonitorBlockList(monitorBlockList: List<MySubscribedMessagesDetailDataBK>) {
        // Only three slots exist: blocks after the third are not shown, and unused slots are
        // hidden.
        when (monitorBlockList.size) {
            0 -> {
                hideMonitorBlock(R.id.monitor_block_1_group)
                hideMonitorBlock(R.id.monitor_block_2_group)
                hideMonitorBlock(R.id.monitor_block_3_group)
            }
            1 -> {
                showMonitorBlock(R.id.monitor_block_1_group, monitorBlockList[0])
                hideMonitorBlock(R.id.monitor_block_2_group)
                hideMonitorBlock(R.id.monitor_block_3_group)
            }
            2 -> {
                showMonitorBlock(R.id.monitor_block_1_group, monitorBlockList[0])
                showMonitorBlock(R.id.monitor_block_2_group, monitorBlockList[1])
                hideMonitorBlock(R.id.monitor_block_3_group)
            }
            else -> {
                showMonitorBlock(R.id.monitor_block_1_group, monitorBlockList[0])
                showMonitorBlock(R.id.monitor_block_2_group, monitorBlockList[1])
                showMonitorBlock(R.id.monitor_block_3_group, monitorBlockList[2])
            }
        }
        // The first block is selected and loaded automatically; the load runs even when
        // setMonitorBlockSelected returns false because that slot was already selected.
        if (monitorBlockList.isNotEmpty()) {
            setMonitorBlockSelected(R.id.monitor_block_1_group)
            loadData(monitorBlockList[0])
        }
    }

    private fun showBlockStocks(stocks: List<PZLTIRankTabList>) {
        // Saved before the empty check so a later sort always starts from the list now on screen.
        mLastStockList = stocks
        if (stocks.isEmpty()) {
            findViewById<View>(R.id.stock_list_view_no_data).setVisible()
            mPZLTRankListView.setGone()
            findViewById<View>(R.id.stock_list_view_bottom).setGone()
        } else {
            findViewById<View>(R.id.stock_list_view_no_data).setGone()
            mPZLTRankListView.setVisible()
            findViewById<View>(R.id.stock_list_view_bottom).setVisible()
            // New adapters are built for every list and both get the same stocks;
            // PZLTCategoryListAdapter numbers rows by position, so a re-sort renumbers them.
            val categoryListAdapter = PZLTCategoryListAdapter().apply {
                setList(stocks)
            }
            val stocksAdapter = PZLTStocksAdapter().apply {
                setList(stocks)
            }
            mPZLTRankListView.setAdapter(stocksAdapter, categoryListAdapter)
        }
    }


    private fun showMonitorBlock(
        monitorBlockGroupViewId: Int,
        monitorBlock: MySubscribedMessagesDetailDataBK
    ) {
        val monitorBlockGroup = findViewById<Group>(monitorBlockGroupViewId)
        // Relies on the order of the group's referenced ids in the layout: index 0 is the tappable
        // area, 1 the name view and 3 the rotation index view; index 2 is not used here.
        val throwingViewId = monitorBlockGroup.referencedIds[0]
        val throwing = findViewById<View>(throwingViewId)

        val nameViewId = monitorBlockGroup.referencedIds[1]
        val nameView = findViewById<TextView>(nameViewId)

        val rotationIndexViewId = monitorBlockGroup.referencedIds[3]
        val rotationIndexView = findViewById<TextView>(rotationIndexViewId)

        // Loads only when the selection actually changes, so tapping the already selected block
        // does nothing.
        throwing.setOnClickListener {
            if (setMonitorBlockSelected(monitorBlockGroupViewId)) {
                loadData(monitorBlock)
            }
        }
        nameView.text = monitorBlock.name
        RotationIndexHelper.setValue(this, rotationIndexView, monitorBlock.rotationIndex)
    }

    private fun hideMonitorBlock(monitorBlockGroupViewId: Int) {
        findViewById<View>(monitorBlockGroupViewId).setInvisible()
    }

    /**
     * Returns false, changing no view, when the group is already selected. Example: with block 1
     * selected, selecting block 2 deactivates block 1, activates block 2, stores its id and
     * returns true.
     */
    private fun setMonitorBlockSelected(monitorBlockGroupViewId: Int): Boolean {
        if (mLastSelectedMonitorGroupBlockViewId == monitorBlockGroupViewId)
            return false

        // 取消上一个选中
        if (mLastSelectedMonitorGroupBlockViewId != 0) {
            setMonitorBlockSelected(mLastSelectedMonitorGroupBlockViewId, false)
        }
        // 设置选中
        setMonitorBlockSelected(monitorBlockGroupViewId, true)
        // 记录选中
        mLastSelectedMonitorGroupBlockViewId = monitorBlockGroupViewId
        return true
    }

    /**
     * Shows selection through the activated state of the tappable area and the name view, read
     * from the same referenced-id positions as showMonitorBlock.
     */
    private fun setMonitorBlockSelected(monitorBlockGroupViewId: Int, selected: Boolean) {
        val monitorBlockGroup = findViewById<Group>(monitorBlockGroupViewId)
        val throwingViewId = monitorBlockGroup.referencedIds[0]
        val throwing = findViewById<View>(throwingViewId)

        val nameViewId = monitorBlockGroup.referencedIds[1]
        val nameView = findViewById<TextView>(nameViewId)

        throwing.isActivated = selected
        nameView.isActivated = selected
    }


    private fun loadData(
        checkedData: MySubscribedMessagesDetailDataBK
    ) {
        // The block's id becomes the Category for the chart request; the chart load and the stock
        // load are independent and report back separately.
        val mCategory = Category(checkedData.id)
        mAvgChartModel.loadAvgData(mCategory)
        mPZLTViewModel.loadMonitorBlockDetails(checkedData)
    }

    /**
     * sortedWith is stable and returns a new list, so stocks with equal values keep their previous
     * order.
     */
    fun sortMonitorBlockDetails(dataList: List<PZLTIRankTabList>, tabData: TabData) {
        val stocks = dataList.sortedWith { o1, o2 ->
            var result1 = o1.mySubscribedMessagesDetailDataBKStock.rotationIndex
            var result2 = o2.mySubscribedMessagesDetailDataBKStock.rotationIndex

            when (tabData.sortType) {
                SORT_TYPE_LDZS -> {
                    if (tabData.isSortUp) {
                        result1 = o1.mySubscribedMessagesDetailDataBKStock.rotationIndex
                        result2 = o2.mySubscribedMessagesDetailDataBKStock.rotationIndex
                    } else if (tabData.isSortDown) {
                        // Swapping the operands gives descending order. Example: rotation indexes
                        // 5 and 3 under isSortDown compare as 3 against 5, giving -1, so the stock
                        // with 5 comes first.
                        result1 = o2.mySubscribedMessagesDetailDataBKStock.rotationIndex
                        result2 = o1.mySubscribedMessagesDetailDataBKStock.rotationIndex
                    }
                }
                SORT_TYPE_LDJSD -> {
                    if (tabData.isSortUp) {
                        result1 = o1.mySubscribedMessagesDetailDataBKStock.rotationAcceleration
                        result2 = o2.mySubscribedMessagesDetailDataBKStock.rotationAcceleration
                    } else if (tabData.isSortDown) {
                        result1 = o2.mySubscribedMessagesDetailDataBKStock.rotationAcceleration
                        result2 = o1.mySubscribedMessagesDetailDataBKStock.rotationAcceleration
                    }
                }
                SORT_TYPE_ZLZJJLR -> {
                    if (tabData.isSortUp) {
                        result1 = o1.mySubscribedMessagesDetailDataBKStock.netInflow
                        result2 = o2.mySubscribedMessagesDetailDataBKStock.netInflow
                    } else if (tabData.isSortDown) {
                        result1 = o2.mySubscribedMessagesDetailDataBKStock.netInflow
                        result2 = o1.mySubscribedMessagesDetailDataBKStock.netInflow
                    }
                }
            }
            if (result1 == result2) {
                0
            } else if (result1 > result2) 1 else -1
        }
        showBlockStocks(stocks)
    }

    /**
     * Restores the default header: only the SORT_TYPE_LDZS column is marked down, and every other
     * column has both flags cleared.
     */
    private fun resetTabDataList() {
        mTabDataList.forEach {
            if (it.sortType == SORT_TYPE_LDZS) {
                it.isSortUp = false
                it.isSortDown = true
            } else {
                it.isSortUp = false
                it.isSortDown = false
            }
        }
        mPZLTRankListView.updateTabData(mTabDataList)
    }

    private fun createTabDataList(netInflowDayCount: Int?): List<TabData> {
        // The net inflow column exists only for a positive day count, which goes into its title;
        // for example 5 gives a title ending in (5日累计), while null or 0 leaves two columns.
        return if (netInflowDayCount != null && netInflowDayCount > 0) {
            mutableListOf(
                TabData(SORT_TYPE_LDZS, "轮动指数", false, true),
                TabData(SORT_TYPE_LDJSD, "轮动加速度", false, false),
                TabData(
                    SORT_TYPE_ZLZJJLR, "主力资金净流入\n(${netInflowDayCount}日累计)",
                    false, false
                )
            )
        } else {
            mutableListOf(
                TabData(SORT_TYPE_LDZS, "轮动指数", false, true),
                TabData(SORT_TYPE_LDJSD, "轮动加速度", false, false)
            )
        }
    }

    companion object {
        private const val INTENT_KEYS_MESSAGE_ID = "messageId"
        /**
         * Sort types matched in sortMonitorBlockDetails: 1 sorts by rotationIndex, 2 by
         * rotationAcceleration, 3 by netInflow.
         */
        private const val SORT_TYPE_LDZS = 1
        private const val SORT_TYPE_LDJSD = 2
        private const val SORT_TYPE_ZLZJJLR = 3
    }

    override fun isNeedTitleBottomLine(): Boolean {
        return false
    }
}
