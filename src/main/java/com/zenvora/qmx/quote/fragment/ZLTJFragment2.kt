/*
 * Drives one ranked stock list whose variant comes from the "type" argument. ZLTJ_TYPE_ONE,
 * ZLTJ_TYPE_THREE and ZLTJ_TYPE_FIVE pick the default factors, the factor widgets and the row
 * adapter. Every filter the user touches is written into shared ZLTJDataHelper state just before a
 * request: factors, selected boards, the industry or concept tab, the sort tab, the two toggle
 * chips and the date range. Results come back through onBkDataChange and onStocksDataChange. Live
 * prices come from QuoteProvider, but only for the rows visible when scrolling last stopped,
 * tracked by mStocks, subStocks and firstPosition. lazyload runs onVisibleToUser before loadData
 * so the helper holds factors before the first load.
 */
package com.zenvora.qmx.quote.fragment

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.helper.ShapeBuilder
import com.allen.library.shape.ShapeButton
import com.blankj.utilcode.util.SpannableStringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.view.hide
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.listToString
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.time2Season
import com.zenvora.base.utils.time2Str
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.common.BuryService
import com.zenvora.common.service.StockParamsService
import com.zenvora.design.ColorService
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.ZLTJBury
import com.zenvora.http.bean.ZLTJSeason
import com.zenvora.http.bean.ZltjBKBean
import com.zenvora.http.bean.ZltjStockBean
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.ZLTJDataHelper
import com.zenvora.qmx.quote.activity.ZLTJActivity
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.ZLTJ1xStocksAdapter
import com.zenvora.qmx.quote.adapter.ZLTJ3x5xSpecialStockAdapter
import com.zenvora.qmx.quote.adapter.ZLTJ3x5xStockAdapter
import com.zenvora.qmx.quote.adapter.ZLTJBlockAdapter
import com.zenvora.qmx.quote.dialog.ZLTJAllBkDialog
import com.zenvora.qmx.quote.dialog.ZLTJFactorDialog
import com.zenvora.qmx.quote.widget.ZltjTabItemView
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.fragment_zltj2.*

const val ZLTJ_TYPE_ONE = 1
/**
 * ZLTJ_TYPE_THREE and ZLTJ_TYPE_FIVE hold 2 and 3, so every check compares against the constants
 * rather than the digits in their names.
 */
const val ZLTJ_TYPE_THREE = 2
const val ZLTJ_TYPE_FIVE = 3
const val PERFIX_ZLTJ_THREE = "ZLTJ-THREE"
const val PERFIX_ZLTJ_FIVE = "ZLTJ-FIVE"

class ZLTJFragment2 : BaseFragment(), OnQuoteListener {

    /**
     * Read once from the fragment arguments; the ZLTJ_TYPE_ONE default applies only when there is
     * no arguments bundle at all.
     */
    private val type by lazy {
        arguments?.getInt("type") ?: ZLTJ_TYPE_ONE
    }
    /**
     * Working list of selected factor keys, null until onVisibleToUser runs. Both onFactorChange
     * overloads change it in place, and it is copied into ZLTJDataHelper.factors before each load.
     */
    private var factors: ArrayList<String>? = null
    /**
     * onNewQuote ignores quotes while this is false, and no code in this class sets it.
     */
    var isVisibleToUser = false
    /**
     * Index in mStocks of the first row of the quote window, so subStocks[i] is
     * mStocks[firstPosition + i].
     */
    internal var firstPosition = 0
    private var bkRankTypeData: BkRankTypeData? = null
    private var isCmfbChance = false
    private var isCmfbJ = false
    /**
     * Rounded, outlined background that refreshZltjFactor puts on each factor button for
     * ZLTJ_TYPE_THREE and ZLTJ_TYPE_FIVE.
     */
    private val redBuild: ShapeBuilder by lazy {
        ShapeBuilder().setShapeCornersRadius(4.getDp())
            .setShapeSolidColor(Color.parseColor("#14E6353A"))
            .setShapeStrokeColor(ColorService.profitColor)
            .setShapeStrokeWidth(0.5f.getDp().toInt())
    }

    private val blue: Int by lazy {
        mActivity.getColors(R.color.blue)
    }

    private val gray: Int by lazy {
        mActivity.getColors(R.color.ds_split)
    }

    private val red: Int by lazy {
        Color.parseColor("#CCE6353A")
    }

    private val bkAdapater: ZLTJBlockAdapter by lazy {
        ZLTJBlockAdapter()
    }
    private val mAdapter: ZLTJ1xStocksAdapter by lazy {
        ZLTJ1xStocksAdapter()
    }

    private val m3x5xAdapter: ZLTJ3x5xStockAdapter by lazy {
        ZLTJ3x5xStockAdapter()
    }

    private val m3x5xSpecialAdapter: ZLTJ3x5xSpecialStockAdapter by lazy {
        ZLTJ3x5xSpecialStockAdapter()
    }
    private val categoryListAdapter: CategoryListAdapter by lazy {
        CategoryListAdapter()
    }

    private var moreBkDialog: ZLTJAllBkDialog? = null

    private val categories: ArrayList<Category> by lazy {
        arrayListOf<Category>()
    }
    /**
     * Keeps one Category per stock code, so each quote window reuses the same instances instead of
     * creating new ones.
     */
    private val categoryMap: HashMap<String, Category> by lazy {
        hashMapOf()
    }

    /**
     * Last latestPx applied for each stock code; onNewQuote skips quotes whose price matches it.
     */
    internal val quotePriceMap: HashMap<String, String> by lazy {
        hashMapOf()
    }

    /**
     * Full list from the latest stock response; subStocks is the slice currently registered for
     * live quotes.
     */
    internal val mStocks: ArrayList<ZltjStockBean> by lazy {
        arrayListOf()
    }

    internal val subStocks: ArrayList<ZltjStockBean> by lazy {
        arrayListOf()
    }
    private val padding8 = 8.getDp().toInt()
    private val padding5 = 5.getDp().toInt()
    private var isIndustryBk = true

    private var startDate = ""
    private var endDate = ""

    private var dialog: ZLTJFactorDialog? = null

    private var zltjSeason: ZLTJSeason? = null

    /**
     * Casts the host on first use, which throws if the host is not a ZLTJActivity.
     */
    private val zltjActivity: ZLTJActivity by lazy { mActivity as ZLTJActivity }

    override fun getLayoutId(): Int {
        return R.layout.fragment_zltj2
    }

    override fun initView() {
        isBindViewPager = true
        // The factor edit area shows only when type is not ZLTJ_TYPE_ONE.
        fl_edit.showElseGone {
            type != ZLTJ_TYPE_ONE
        }
        tab.setTabTitle("按行业", "按概念")
        rcv_view_block.apply {
            // Horizontal grid with four rows, so boards fill column by column.
            layoutManager = GridLayoutManager(mActivity, 4, RecyclerView.HORIZONTAL, false)
            adapter = bkAdapater
        }
        registenerListener()
    }

    private fun onVisibleToUser() {
        // Default factor keys per type: three for ZLTJ_TYPE_THREE, five for ZLTJ_TYPE_FIVE and
        // eight for any other type.
        val factors: ArrayList<String> = when (type) {
            ZLTJ_TYPE_THREE -> {
                arrayListOf<String>(
                    "publicFundStatus",
                    "hotFundsStatus",
                    "researchPartyStatus"
                )
            }
            ZLTJ_TYPE_FIVE -> {
                arrayListOf<String>(
                    "executivesHoldingStatus",
                    "publicFundStatus",
                    "hotFundsStatus",
                    "researchPartyStatus",
                    "shareholderStatus"
                )
            }
            else -> {
                arrayListOf<String>(
                    "northFunds",
                    "executivesHoldingAdd",
                    "hotFundsNetBuy",
                    "partyResearch",
                    "shareholderSub",
                    "targetPrice",
                    "publicFundAdd",
                    "privateFund"
                )
            }
        }
        this.factors = factors
        if (factors !== null) {
            tv_edit.setOnClickListener {
                showDialog(factors)
            }
            refreshZltjFactor(factors)
            ZLTJDataHelper.factors.replace(factors)
            rank_list.setTabRankData(
                getString(R.string.category_code),
                ZLTJDataHelper.getRankTabs(type), true
            )
        }
    }

    private fun registenerListener() {
        tab.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // Tab 0 is the industry tab and any other is concept; switching clears the
                // helper's board selection before boards of the new kind are loaded.
                isIndustryBk = which == 0
                ZLTJDataHelper.apply {
                    isIndustryBk = this@ZLTJFragment2.isIndustryBk
                    cleanBkData()
                }
                loadBkData()
                BuryService.bury(
                    "zltj_industry", ZLTJBury(
                        type = type, isIndustry = isIndustryBk
                    )
                )
            }
        })
        rank_list.setOnRankListListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // which == 2 asks for the next page. Other events carry the chosen sort tab as a
                // BkRankTypeData and reload without load-more.
                if (which == 2) {
                    loadStockData(true)
                } else {
                    if (obj is BkRankTypeData) {
                        bkRankTypeData = obj
                        loadStockData()
                    }
                }

            }
        })

        rank_list.addOnScrollListener { scrollState, firstVisible, lastVisible ->
            when (scrollState) {
                // When scrolling stops, the quote window is rebuilt from the visible range and
                // registered again.
                RecyclerView.SCROLL_STATE_IDLE -> {
                    setScrolling(false)
                    firstPosition = firstVisible
                    categories.clear()
                    // Both bounds are clamped to mStocks so subList cannot throw. With 30 stocks,
                    // firstVisible 25 and lastVisible 34, the window is mStocks[25, 30); a
                    // firstVisible past the end gives an empty window.
                    val windowEnd = lastVisible.coerceAtMost(mStocks.size)
                    subStocks.replace(mStocks.subList(firstVisible.coerceAtMost(windowEnd), windowEnd))
                    subStocks.forEach {
                        val category = categoryMap[it.code] ?: Category(it.code)
                        categoryMap[it.code] = category
                        categories.add(category)
                    }
                    QuoteProvider.getInstance().register(this, categories, this)
                }
                // Paired with the isScrolling() check at the top of onNewQuote.
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    setScrolling(true)
                }
            }
        }

        // Selecting a board updates the helper's selection, reloads stocks and refreshes the
        // selection label and highlight.
        bkAdapater.setOnItemClickListener {
            ZLTJDataHelper.selectBk(it)
            loadStockData()
            onBkSelectChange()

            BuryService.bury(
                "zltj_bk", ZLTJBury(
                    type = type, bks = ZLTJDataHelper.codes.listToString()
                )
            )
        }
        tv_range.setOnClickListener {
            // Toggle chip; loadStockData turns this flag into cmfbType "chance" or an empty
            // string.
            isCmfbChance = !isCmfbChance
            tv_range.setBackgroundResource(if (isCmfbChance) R.drawable.shape_red_oval_14 else R.drawable.shape_gray_oval_14)
            tv_range.setTextColor(if (isCmfbChance) Color.WHITE else mActivity.getColors(R.color.ds_fourth_level_text))
            loadStockData()
            BuryService.bury(
                "zltj_cmfb", ZLTJBury(
                    type = type, factor = factors.toString(), showCmfb = isCmfbChance
                )
            )
        }
        tv_j.setOnClickListener {
            // Second toggle chip; loadStockData maps it to syktLastTradeSign "buy" or an empty
            // string.
            isCmfbJ = !isCmfbJ
            tv_j.setBackgroundResource(if (isCmfbJ) R.drawable.shape_red_oval_14 else R.drawable.shape_gray_oval_14)
            tv_j.setTextColor(if (isCmfbJ) Color.WHITE else mActivity.getColors(R.color.ds_fourth_level_text))
            loadStockData()
            BuryService.bury(
                "zltj_jc", ZLTJBury(
                    type = type, factor = factors.toString(), showJ = isCmfbJ
                )
            )
        }
        tv_all.setOnClickListener {
            // Clears the selection both in the helper and in the grid so the two stay in step.
            ZLTJDataHelper.cleanBkData()
            bkAdapater.cleanAllSelectBk()
            loadStockData()
            onBkSelectChange()

            BuryService.bury(
                "zltj_bk", ZLTJBury(
                    type = type, bks = "全部"
                )
            )
        }
        tv_more.setOnClickListener {
            showMoreBkDialog()
        }
    }

    private fun loadData() {
        // ZLTJ_TYPE_ONE cannot load until a start date exists, set by onDateChange or by picking a
        // season factor.
        if (startDate.isEmpty() && type == ZLTJ_TYPE_ONE) {
            return
        }
        zltjActivity.showProgress(type)
        // A full reload resets the sort tab and the load-more state, and writes the current tab
        // kind back into the shared helper state.
        ZLTJDataHelper.apply {
            rankTypeData = null
            isIndustryBk = this@ZLTJFragment2.isIndustryBk
            isLoadMore = false
        }
        // Unregisters the current categories before their rows are replaced.
        QuoteProvider.getInstance().unregister(TAG + "_" + type, categories)
        // Boards and stocks arrive through separate callbacks; onStocksDataChange hides the
        // progress shown above.
        ZLTJDataHelper.loadZltjData(type, { bkDatas ->
            onBkDataChange(bkDatas)

        }, { zltjStock: List<ZltjStockBean> ->
            onStocksDataChange(zltjStock)
        }, {
            onError(it)
        })
    }

    /**
     * Reloads only the board grid, and stocks are not fetched again here; the tab listener has
     * already cleared the selected boards.
     */
    private fun loadBkData() {
        zltjActivity.showProgress(type)
        factors?.let {
            ZLTJDataHelper.factors.replace(it)
        }
        ZLTJDataHelper.loadBkData(type, { bkDatas ->
            zltjActivity.hideProgress()
            onBkDataChange(bkDatas)
        }, {
            onError(it)
        })
    }

    /**
     * Fetches stocks again with the current filters. For load-more, no progress view is shown and
     * onStocksDataChange gets isLoadMore set.
     */
    private fun loadStockData(isLoadMore: Boolean = false) {
        if (!isLoadMore) {
            zltjActivity.showProgress(type)
        }
        // Every filter goes into the shared helper state before the request, because the helper
        // call itself takes only the type.
        ZLTJDataHelper.apply {
            this.isLoadMore = isLoadMore
            this@ZLTJFragment2.factors?.let {
                ZLTJDataHelper.factors.replace(it)
            }
            cmfbType = if (isCmfbChance) "chance" else ""
            syktLastTradeSign = if (isCmfbJ) "buy" else ""
            rankTypeData = bkRankTypeData
            isIndustryBk = this@ZLTJFragment2.isIndustryBk
        }
        QuoteProvider.getInstance().unregister(TAG + "_" + type, categories)
        ZLTJDataHelper.loadStockData(type, { zltjStock: List<ZltjStockBean> ->
            onStocksDataChange(zltjStock, isLoadMore)
        }, {
            onError(it)
        })
    }

    private fun showDialog(factors: ArrayList<String>) {
        // Created once and reused; on reuse showLastCheckFactor is called instead of passing
        // factors again.
        if (dialog == null) {
            dialog = ZLTJFactorDialog(mActivity, type, factors)
        } else {
            dialog?.showLastCheckFactor()
        }
        // Receives the chosen factor list, then relabels the factor buttons and reloads
        // everything.
        dialog?.setOnDismissListener {
            refreshZltjFactor(it)
            onFactorChange(it)
        }

        dialog?.show()
    }

    private fun refreshZltjFactor(factors: ArrayList<String>) {
        // End margin for the last factor widget; the others get padding8.
        val end = 12.getDp().toInt()
        when (type) {
            ZLTJ_TYPE_ONE -> {
                factors.forEachIndexed { index, factor ->
                    val itemView = ZltjTabItemView(mActivity)
                    itemView.setData(factor)
                    itemView.setCheckState(index == 0)
                    itemView.setOnClickListener {
                        // check only the tapped tab and switch to its factor
                        for (item in 0 until ll_factor.childCount) {
                            val view = ll_factor.getChildAt(item) as ZltjTabItemView
                            val isChecked = item == index
                            view.setCheckState(isChecked)
                            if (isChecked) {
                                onFactorChange(factor)
                                tv_blocks.text = if (isIndustryBk) "全部行业" else "全部概念"
                            }
                        }
                    }
                    ll_factor.addView(itemView, LinearLayout.LayoutParams(-2, -2).apply {
                        marginEnd = if (index == factors.size - 1) end else padding8
                    })
                }
                // Copied because onFactorChange later clears and refills factors, while the season
                // callback below must still label every tab by its original key.
                val tabFactors = ArrayList(factors)
                // The season arrives asynchronously and is also stored for onFactorChange to
                // derive season dates from.
                ZLTJDataHelper.getLatestSeason { season ->
                    this@ZLTJFragment2.zltjSeason = season
                    tabFactors.forEachIndexed { index, factor ->
                        (ll_factor.getChildAt(index) as ZltjTabItemView).setData(
                            factor,
                            season.lastWholeQuarter.time2Season() ?: ""
                        )
                    }
                }
            }
            ZLTJ_TYPE_THREE, ZLTJ_TYPE_FIVE -> {
                // Buttons are created once and reused later. For example, five existing buttons
                // and three factors relabel buttons 0 to 2 and hide 3 and 4.
                if (ll_factor.childCount == 0) {
                    factors.forEachIndexed { index, factor ->
                        val itemView = createFactorView(StockParamsService.zltjTabParams[factor] ?: "")
                        itemView.text = StockParamsService.zltjTabParams[factor] ?: ""
                        ll_factor.addView(itemView, LinearLayout.LayoutParams(-2, -2).apply {
                            marginEnd = if (index == factors.size - 1) end else padding8
                        })
                        redBuild.into(itemView)
                    }
                } else {
                    for (index in 0 until ll_factor.childCount) {
                        val itemView = ll_factor.getChildAt(index) as ShapeButton
                        if (factors.size > index) {
                            itemView.text = StockParamsService.zltjTabParams[factors[index]]
                            itemView.show()
                        } else {
                            itemView.hide()
                        }
                    }
                }
            }
        }
    }

    private fun showMoreBkDialog() {
        if (moreBkDialog == null) {
            moreBkDialog = ZLTJAllBkDialog(mActivity, type)
        } else {
            moreBkDialog?.resetTabPosition()
        }
        // Puts all boards from the dialog into the grid, replaces the helper's selection with the
        // chosen ones and reloads stocks.
        moreBkDialog?.setOnItemClickListener { allBks, curSelectBks ->
            onBkDataChange(allBks)
            ZLTJDataHelper.replaceBkData(curSelectBks)
            loadStockData()
        }
        moreBkDialog?.show()
    }

    /**
     * Single-factor switch from the ZLTJ_TYPE_ONE tabs: factors is narrowed to that one key before
     * the full reload.
     */
    private fun onFactorChange(factor: String) {
        factors?.let {
            it.clear()
            it.add(factor)
            ZLTJDataHelper.factors.replace(it)
        }

        // Season factors move the range to the last whole quarter from getLatestSeason; until that
        // season arrives, the previous dates are kept.
        val isSeason = ZLTJDataHelper.isSeasonFactor(factor)
        if (isSeason) {
            startDate = zltjSeason?.lastWholeQuarterStartDate?.time2YearMonth() ?: startDate
            endDate = zltjSeason?.lastWholeQuarter?.time2YearMonth() ?: endDate
        }
        zltjActivity.changeToSeasonDate(isSeason)
        rank_list.setTabRankData(
            getString(R.string.category_code),
            ZLTJDataHelper.getRankTabs(type), true
        )
        loadData()
    }

    /**
     * Multi-factor change from the dialog. Its keys replace the contents in place and are copied
     * to the helper only while factors is non-null.
     */
    private fun onFactorChange(factors: ArrayList<String>) {
        this.factors?.let {
            it.replace(factors)
            ZLTJDataHelper.factors.replace(it)
        }
        rank_list.setTabRankData(
            getString(R.string.category_code),
            ZLTJDataHelper.getRankTabs(type), true
        )
        loadData()
    }

    /**
     * bkDatas[0] only supplies the update time and never appears in the grid, which shows items 1
     * to 16. With 20 boards, items 1-16 show plus tv_more; with 10 boards, items 1-9 show plus the
     * spacer.
     */
    private fun onBkDataChange(bkDatas: List<ZltjBKBean>) {
        tv_empty.showElseGone {
            bkDatas.isEmpty()
        }
        if (bkDatas.isNotEmpty()) {
            val bean = bkDatas.first()
            val isShowMore = bkDatas.size > 17
            bkAdapater.setList(bkDatas.subList(1, if (isShowMore) 17 else bkDatas.size).toList())
            tv_all.show()
            // ZLTJ_TYPE_ONE shows its query range instead of an update time.
            if (type == ZLTJ_TYPE_ONE) {
                changeTimeQueryRange()
            } else {
                tv_update_time.text = "更新:" + bean.updateTime?.time2Str("yyyy-MM-dd HH:mm")
                tv_update_time.textSize = 14f
            }
            tv_more.showElseGone { isShowMore }
            spacer.showElseGone { !isShowMore }
            onBkSelectChange()
        } else {
            zltjActivity.showEmpty()
        }
    }

    private fun changeTimeQueryRange() {
        // Two-line label: a caption at size 12 over the start and end dates at size 13.
        var timeLimit = SpannableStringUtils.Builder().append("查询区间\n")
            .setFontSize(12, true)
            .append("${startDate}至${endDate}").setFontSize(13, true).create()
        tv_update_time.text = timeLimit
    }

    /**
     * Label lists the selected board names cut to five characters, then the count from
     * ZLTJDataHelper.codes. For example, names joined as "AB、CDEF" (7 chars) become "AB、CD...".
     */
    private fun onBkSelectChange() {
        val isSelectBk = ZLTJDataHelper.bks.isNotEmpty()
        if (isSelectBk) {
            val builder = SpannableStringBuilder()
            ZLTJDataHelper.bks.values.forEachIndexed { index, boardItemBean ->
                builder.append(boardItemBean.name)
                if (index != ZLTJDataHelper.bks.size - 1) builder.append("、")
            }
            var text = builder.toString()
            if (text.length > 5) {
                text = text.substring(0, 5)
                text += "..."
            }
            tv_blocks.text = text + "等" + ZLTJDataHelper.codes.size + "个板块"
        } else {
            tv_blocks.text = if (ZLTJDataHelper.isIndustryBk) {
                "全部行业"
            } else {
                "全部概念"
            }
        }

        changeBkBg(tv_all, isSelectBk)
        // Takes the tab kind back from the helper so this field, the helper and the tab bar agree.
        isIndustryBk = ZLTJDataHelper.isIndustryBk
        tab.setTabPosition(if (ZLTJDataHelper.isIndustryBk) 0 else 1)
    }

    private fun changeBkBg(tv: TextView, isSelectBk: Boolean) {
        // With nothing selected tv_all is blue with white text; any selection greys it.
        tv.setTextColor(if (isSelectBk) ColorService.natureColor else Color.WHITE)
        tv.setBackgroundColor(if (isSelectBk) gray else blue)
    }

    private fun onStocksDataChange(
        stocks: List<ZltjStockBean>,
        isLoadMore: Boolean = false
    ) {
        // All list and quote state is cleared on every response, load-more included, and the quote
        // window restarts at the top.
        categories.clear()
        mStocks.clear()
        subStocks.clear()
        quotePriceMap.clear()
        firstPosition = 0
        if (!isLoadMore) {
            zltjActivity.hideProgress()
        }

        if (stocks.isEmpty()) {
            zltjActivity.showEmpty()
        } else {
            // Only the first ten stocks form the initial quote window, while every stock goes into
            // mStocks.
            stocks.forEachIndexed { index, it ->
                if (index < 10) {
                    val category = categoryMap[it.code] ?: Category(it.code)
                    categoryMap[it.code] = category
                    categories.add(category)
                    subStocks.add(it)
                }
                mStocks.add(it)
            }
            val adapter = getCurrentAdapter()
            rank_list.setAdapter(adapter, categoryListAdapter)
            adapter.setList(stocks)
            categoryListAdapter.setList(stocks)
            QuoteProvider.getInstance().register(this, categories, this)
            // 3: refresh finished
            rank_list.setRefreshState(3)
        }
    }

    /**
     * Applies a pushed quote to its row on the UI thread. It skips the quote while scrolling,
     * while hidden, or when latestPx equals the last value applied for that code.
     */
    override fun onNewQuote(quote: Quote?) {
        if (isScrolling() || !isVisibleToUser) return
        runOnUiThread {
            quote?.run {
                if (quotePriceMap[id] == latestPx) return@runOnUiThread
                subStocks.forEachIndexed { index, item ->
                    if (id == item.code) {
                        // Maps the window index to the list row: firstPosition 12 and window index
                        // 3 give row 15. A row past the end of mStocks ends the whole update.
                        if (firstPosition + index >= mStocks.size) {
                            return@runOnUiThread
                        }
                        mStocks[firstPosition + index].quote = quote
                        handler.post {
                            rank_list.notifyItemChanged(index + firstPosition, 100)
                        }
                        quotePriceMap[id] = latestPx ?: ""
                    }

                }
            }
        }
    }

    /**
     * Any type other than ZLTJ_TYPE_THREE or ZLTJ_TYPE_FIVE uses mAdapter with the first factor
     * key. Those two use the special adapter when exactly one factor is selected, otherwise
     * m3x5xAdapter with its type set.
     */
    private fun getCurrentAdapter(): BaseQuickAdapter<IRankTabList, BaseViewHolder> {
        return when {
            type != ZLTJ_TYPE_THREE && type != ZLTJ_TYPE_FIVE -> {
                mAdapter.factor = factors?.first() ?: ""
                mAdapter
            }
            else -> {
                if (factors != null && factors!!.size == 1) {
                    m3x5xSpecialAdapter
                } else {
                    m3x5xAdapter.type = type
                    m3x5xAdapter
                }
            }

        }
    }

    /**
     * Ends progress and the refresh state on any failure; the list keeps its previous rows.
     */
    private fun onError(it: Throwable) {
        zltjActivity.hideProgress()
        // 3: refresh finished
        rank_list.setRefreshState(3)
    }

    /**
     * Factor button with red text and padding8/padding5 insets; redBuild supplies its background
     * afterwards.
     */
    private fun createFactorView(factor: String): ShapeButton {
        return ShapeButton(mActivity).apply {
            text = factor
            setTextColor(red)
            textSize = 14f
            gravity = Gravity.CENTER
            setPadding(padding8, padding5, padding8, padding5)
        }
    }

    /**
     * onVisibleToUser comes first so factors and rank tabs are set before loadData sends them.
     */
    override fun lazyload() {
        onVisibleToUser()
        loadData()
    }

    /**
     * Stores the range used by loadData's ZLTJ_TYPE_ONE check and by the query label, passes it to
     * the helper, records it with BuryService and reloads.
     */
    fun onDateChange(startDate: String, endDate: String) {
        this.startDate = startDate
        this.endDate = endDate
        ZLTJDataHelper.onDateChange(startDate, endDate)
        factors?.let {
            ZLTJDataHelper.factors.replace(it)
        }
        BuryService.bury(
            "zltj_range", ZLTJBury(
                type = type, startTime = startDate, endTime = endDate
            )
        )
        loadData()
    }

    /**
     * Besides clearing local caches, resets the shared helper state and calls
     * QuoteProvider.destroy for this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        categoryMap.clear()
        mStocks.clear()
        subStocks.clear()
        quotePriceMap.clear()
        categories.clear()
        ZLTJDataHelper.destory()
        QuoteProvider.getInstance().destroy(this)
    }
}
