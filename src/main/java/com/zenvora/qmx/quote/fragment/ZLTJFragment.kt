/*
 * Shows a grid of boards and a ranked stock list for one ZLTJ type, and keeps live quotes flowing
 * into the visible rows. Every user action (the industry/concept tab, board picks, the factor
 * dialog or tabs, the two toggle chips, a date range pushed in by the activity) updates fields
 * here. Those fields are then copied into the shared ZLTJDataHelper before calling loadData,
 * loadBkData or loadStockData, whose callbacks render the results. Stock results fill mStocks, and
 * a window of rows (subStocks, starting at firstPosition) is registered with QuoteProvider so that
 * onNewQuote can patch single rows. lazyload must run before any load, because it is what assigns
 * factors.
 */
package com.zenvora.qmx.quote.fragment

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.ViewGroup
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
import com.zenvora.common.widget.RankListView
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
import com.zenvora.qmx.quote.widget.RangeTabView
import com.zenvora.qmx.quote.widget.ZltjTabItemView
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.fragment_zltj.*

class ZLTJFragment : BaseFragment(), OnQuoteListener {

    // onNewQuote drops every quote while this is false, so rows only refresh while the fragment
    // counts as visible.
    var isVisibleToUser = false

    private val type by lazy {
        // ZLTJ_TYPE_ONE is used only when arguments is null; a Bundle that lacks the key makes
        // getInt return 0.
        arguments?.getInt("type") ?: ZLTJ_TYPE_ONE
    }

    // Picks the default factor keys for this type, wires the edit button to the factor dialog,
    // renders the factor chips or tabs, and rebuilds the rank tabs. The helper's factor list is
    // replaced before getRankTabs is called.
    private fun onVisibleToUser() {
        factors = when (type) {
            ZLTJ_TYPE_THREE -> arrayListOf("publicFundStatus", "hotFundsStatus", "researchPartyStatus")
            ZLTJ_TYPE_FIVE -> arrayListOf("executivesHoldingStatus", "publicFundStatus", "hotFundsStatus", "researchPartyStatus", "shareholderStatus")
            else -> arrayListOf(
                "northFunds", "executivesHoldingAdd",
                "hotFundsNetBuy", "partyResearch",
                "shareholderSub", "targetPrice",
                "publicFundAdd", "privateFund"
            )
        }
        // factors was just assigned a non-null list, so this block always runs; the dialog
        // receives that same list instance.
        factors?.let { list ->
            tv_edit.setOnClickListener {
                showDialog(list)
            }
            refreshZltjFactor(list)
            ZLTJDataHelper.factors.replace(list)
            rank_list_stock.setTabRankData(resources.getString(R.string.category_code), ZLTJDataHelper.getRankTabs(type), true)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_zltj

    // The edit frame appears only for types other than ZLTJ_TYPE_ONE. Tab index 0 is the industry
    // tab, matching the check in the tab listener.
    override fun initView() {
        isBindViewPager = true
        fl_edit.showElseGone {
            type != ZLTJ_TYPE_ONE
        }
        tab.setTabTitle("按行业", "按概念")
        // With HORIZONTAL orientation the span count 4 is the number of rows, so boards fill
        // columns of four and scroll sideways.
        rcv_view_block.layoutManager = GridLayoutManager(mActivity, 4, RecyclerView.HORIZONTAL, false)
        rcv_view_block.adapter = bkAdapater
        registenerListener()
    }

    private fun registenerListener() {
        // Switching between industry and concept clears the selected boards and reloads only the
        // board grid; the stock list is not reloaded here.
        tab.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                isIndustryBk = which == 0
                ZLTJDataHelper.isIndustryBk = isIndustryBk
                ZLTJDataHelper.cleanBkData()
                loadBkData()
                BuryService.bury("zltj_industry", ZLTJBury(type = type, isIndustry = isIndustryBk))
            }
        })
        rank_list_stock.setOnTabClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                if (obj is BkRankTypeData) {
                    bkRankTypeData = obj
                    loadStockData()
                }
            }
        })
        // On idle, the quote subscription is narrowed to the rows now on screen; while dragging,
        // onNewQuote skips updates through isScrolling.
        rank_list_stock.addOnScrollListener { state, first, last ->
            when (state) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    setScrolling(false)
                    // The window is mStocks[first, last), with last exclusive. For example,
                    // first=20 and last=30 covers rows 20..29, and onNewQuote maps subStocks[3]
                    // back to row 23 through firstPosition.
                    subStocks.replace(mStocks.subList(first, last))
                    firstPosition = first
                    categories.clear()
                    subStocks.forEach {
                        // categoryMap keeps one Category per code, so the same object is handed to
                        // QuoteProvider each time the window is re-registered.
                        val category = categoryMap[it.code] ?: Category(it.code)
                        categoryMap[it.code] = category
                        categories.add(category)
                    }
                    QuoteProvider.getInstance().register(this, categories, this)
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> setScrolling(true)
            }
        }
        // Toggles the board in the helper's selection, then reloads stocks and refreshes the board
        // label and the tab.
        bkAdapater.setOnItemClickListener {
            ZLTJDataHelper.selectBk(it)
            loadStockData()
            onBkSelectChange()
            BuryService.bury("zltj_bk", ZLTJBury(type = type, bks = ZLTJDataHelper.codes.listToString()))
        }
        tv_range.setOnClickListener {
            // The chance flag is read by loadStockData as cmfbType "chance" or "".
            isCmfbChance = !isCmfbChance
            tv_range.setBackgroundResource(if (isCmfbChance) R.drawable.shape_red_oval_14 else R.drawable.shape_gray_oval_14)
            tv_range.setTextColor(if (isCmfbChance) Color.WHITE else mActivity.getColors(R.color.ds_fourth_level_text))
            loadStockData()
            BuryService.bury("zltj_cmfb", ZLTJBury(type = type, factor = factors.toString(), showCmfb = isCmfbChance))
        }
        tv_j.setOnClickListener {
            // The J flag is read by loadStockData as syktLastTradeSign "buy" or "".
            isCmfbJ = !isCmfbJ
            tv_j.setBackgroundResource(if (isCmfbJ) R.drawable.shape_red_oval_14 else R.drawable.shape_gray_oval_14)
            tv_j.setTextColor(if (isCmfbJ) Color.WHITE else mActivity.getColors(R.color.ds_fourth_level_text))
            loadStockData()
            BuryService.bury("zltj_jc", ZLTJBury(type = type, factor = factors.toString(), showJ = isCmfbJ))
        }
        tv_all.setOnClickListener {
            // Clears the selection in both the helper and the adapter, so the grid's highlight and
            // the query stay in step.
            ZLTJDataHelper.cleanBkData()
            bkAdapater.cleanAllSelectBk()
            loadStockData()
            onBkSelectChange()
            BuryService.bury("zltj_bk", ZLTJBury(type = type, bks = "全部"))
        }
        tv_more.setOnClickListener {
            showMoreBkDialog()
        }
    }

    override fun lazyload() {
        // onVisibleToUser comes first so factors and the helper's factors exist before loadData
        // runs.
        onVisibleToUser()
        loadData()
    }

    /**
     * 加载板块和股票数据
     */
    private fun loadData() {
        // Type ONE waits until onDateChange or a season factor sets startDate; the other types
        // load at once.
        if (startDate.isEmpty() && type == ZLTJ_TYPE_ONE) {
            return
        }
        zltjActivity.showProgress(type)
        // A full reload drops the chosen rank tab and load-more state, so the query starts from
        // defaults.
        ZLTJDataHelper.rankTypeData = null
        ZLTJDataHelper.isIndustryBk = isIndustryBk
        ZLTJDataHelper.isLoadMore = false
        // The subscriptions for the current rows are dropped before new rows replace categories.
        QuoteProvider.getInstance().unregister(TAG + "_" + type, categories)
        // The first callback gets the board list, the second the stock list and the third any
        // error.
        ZLTJDataHelper.loadZltjData(
            type,
            {
                onBkDataChange(it)
            },
            {
                onStocksDataChange(it)
            },
            {
                onError(it)
            }
        )
    }

    // Reloads only the board grid using the current factors; progress is hidden before the boards
    // are rendered.
    private fun loadBkData() {
        zltjActivity.showProgress(type)
        factors?.let { ZLTJDataHelper.factors.replace(it) }
        ZLTJDataHelper.loadBkData(
            type, {
                zltjActivity.hideProgress()
                onBkDataChange(it)
            }, {
                onError(it)
            }
        )
    }

    // Reloads stocks with every current filter copied into the helper. A load-more skips the
    // progress overlay and, through onStocksDataChange, leaves it alone when the data arrives.
    private fun loadStockData(isLoadMore: Boolean = false) {
        if (!isLoadMore) zltjActivity.showProgress(type)
        ZLTJDataHelper.isLoadMore = isLoadMore
        factors?.let { ZLTJDataHelper.factors.replace(it) }
        ZLTJDataHelper.cmfbType = if (isCmfbChance) "chance" else ""
        ZLTJDataHelper.syktLastTradeSign = if (isCmfbJ) "buy" else ""
        ZLTJDataHelper.rankTypeData = bkRankTypeData
        ZLTJDataHelper.isIndustryBk = isIndustryBk
        QuoteProvider.getInstance().unregister(TAG + "_" + type, categories)
        ZLTJDataHelper.loadStockData(
            type,
            {
                onStocksDataChange(it, isLoadMore)
            },
            {
                onError(it)
            }
        )
    }

    // The dialog is built once and reused; on reuse, showLastCheckFactor runs before it is shown.
    // On dismiss, the chosen keys re-render the chips and trigger a full reload.
    private fun showDialog(models: ArrayList<String>) {
        if (dialog == null) {
            dialog = ZLTJFactorDialog(mActivity, type, models)
        } else {
            dialog?.showLastCheckFactor()
        }
        dialog?.setOnDismissListener { models ->
            refreshZltjFactor(models)
            onFactorChange(models)
        }
        dialog?.show()
    }

    // For THREE/FIVE the chips are created only on the first call. Later calls relabel the
    // existing chips and hide the extras: with 5 chips and 3 keys, chips 0..2 are relabeled and
    // shown, and chips 3..4 are hidden. The last chip gets a 12dp end margin and the others 8dp.
    private fun refreshZltjFactor(models: ArrayList<String>) {
        val lastPadding = getDp(12).toInt()
        when (type) {
            ZLTJ_TYPE_THREE, ZLTJ_TYPE_FIVE -> {
                if (ll_factor.childCount == 0) {
                    models.forEachIndexed { index, item ->
                        val showText = StockParamsService.zltjTabParams[item] ?: ""
                        val view = createFactorView(showText)
                        view.text = showText
                        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            marginEnd = if (index == models.size - 1) lastPadding else padding8
                        }
                        redBuild.into(view)
                        ll_factor.addView(view)
                    }
                } else {
                    for (index in 0 until ll_factor.childCount) {
                        with(ll_factor.getChildAt(index) as ShapeButton) {
                            if (models.size > index) {
                                text = StockParamsService.zltjTabParams[models[index]]
                                show()
                            } else {
                                hide()
                            }
                        }
                    }
                }
            }
            // Type ONE appends one tab per key, with the first tab checked. A tap checks only the
            // tapped tab and switches to that single factor.
            ZLTJ_TYPE_ONE -> {
                models.forEachIndexed { index, item ->
                    val view = ZltjTabItemView(mActivity)
                    view.setData(item)
                    view.setCheckState(index == 0)
                    view.setOnClickListener {
                        for (childIndex in 0 until ll_factor.childCount) {
                            val tabItemView = ll_factor.getChildAt(childIndex) as ZltjTabItemView
                            tabItemView.setCheckState(childIndex == index)
                            if (childIndex == index) {
                                onFactorChange(item)
                                // After a factor switch the board label falls back to the "all"
                                // text for the current mode.
                                tv_blocks.text = if (isIndustryBk) "全部行业" else "全部概念"
                            }
                        }
                    }
                    view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        marginEnd = if (index == models.size - 1) lastPadding else padding8
                    }
                    ll_factor.addView(view)
                }
                // Stores the season for later season-factor date snapping, and relabels each tab
                // with the last whole quarter, or "" when time2Season gives null.
                ZLTJDataHelper.getLatestSeason {
                    zltjSeason = it
                    models.forEachIndexed { index, item ->
                        (ll_factor.getChildAt(index) as ZltjTabItemView).setData(item, it.lastWholeQuarter.time2Season() ?: "")
                    }
                }
            }
        }
    }

    //选择更多板块
    private fun showMoreBkDialog() {
        // Reused like the factor dialog. A pick replaces the board grid with allBk and the
        // helper's selection with selectBk, then reloads stocks.
        if (moreBkDialog == null) {
            moreBkDialog = ZLTJAllBkDialog(mActivity, type)
        } else {
            moreBkDialog?.resetTabPosition()
        }
        moreBkDialog?.setOnItemClickListener { allBk, selectBk ->
            onBkDataChange(allBk)
            ZLTJDataHelper.replaceBkData(selectBk)
            //查询对应bk的股票
            loadStockData()
        }
        moreBkDialog?.show()
    }

    //因子发生变化-单个
    private fun onFactorChange(factor: String) {
        // Leaves factors holding just this one key. getCurrentAdapter later reads factors.first()
        // to configure the type-one adapter.
        factors?.apply {
            this.clear()
            this.add(factor)
            ZLTJDataHelper.factors.replace(this)
        }
        val isSeason = ZLTJDataHelper.isSeasonFactor(factor)
        // Season factors snap the range to the last whole quarter in year-month form. If the
        // season has not loaded yet, the current dates are kept.
        if (isSeason) {
            startDate = zltjSeason?.lastWholeQuarterStartDate?.time2YearMonth() ?: startDate
            endDate = zltjSeason?.lastWholeQuarter?.time2YearMonth() ?: endDate
        }
        zltjActivity.changeToSeasonDate(isSeason)
        rank_list_stock.setTabRankData(resources.getString(R.string.category_code), ZLTJDataHelper.getRankTabs(type), true)
        loadData()
    }

    //因子发生变化-多个
    private fun onFactorChange(models: ArrayList<String>) {
        // Contents are replaced in place, so factors keeps the same list instance that the dialog
        // was given.
        factors?.let {
            it.replace(models)
            ZLTJDataHelper.factors.replace(it)
        }
        rank_list_stock.setTabRankData(resources.getString(R.string.category_code), ZLTJDataHelper.getRankTabs(type), true)
        loadData()
    }

    //板块数据变化
    private fun onBkDataChange(bkDatas: List<ZltjBKBean>) {
        tv_empty.showElseGone {
            bkDatas.isEmpty()
        }
        if (bkDatas.isNotEmpty()) {
            // The first board only supplies the update time and is never shown in the grid. The
            // grid shows indices 1..16 at most: 25 boards give subList(1, 17), which is 16 items
            // with the more button shown, while 10 boards give items 1..9.
            val updateBk = bkDatas.first()
            val moreBk: Boolean = bkDatas.size > 17
            bkAdapater.setList(bkDatas.subList(1, if (moreBk) 17 else bkDatas.size).toList())
            tv_all.show()
            if (type == ZLTJ_TYPE_ONE) {
                // Type ONE shows the query range in place of an update time.
                changeTimeQueryRange()
            } else {
                tv_update_time.text = "更新:" + updateBk.updateTime?.time2Str("yyyy-MM-dd HH:mm")
                tv_update_time.setTextSize(14f)
            }

            // The more button and the spacer are mutually exclusive.
            tv_more.showElseGone { moreBk }
            spacer.showElseGone { !moreBk }
            onBkSelectChange()
        } else zltjActivity.showEmpty()
    }

    // Builds a two-line label: a 12sp heading, then "start至end" at 13sp.
    private fun changeTimeQueryRange() {
        val timeRangeSpannableString = SpannableStringUtils.Builder()
            .append("查询区间\n").setFontSize(12, true)
            .append(startDate + "至" + endDate).setFontSize(13, true)
            .create()
        tv_update_time.setText(timeRangeSpannableString)
    }

    //板块选择发生改变
    private fun onBkSelectChange() {
        // Joins the selected board names with "、", cuts the result to 5 characters plus "...", and
        // appends the count from helper.codes. For example, names "AB" and "CDE" join to "AB、CDE"
        // (6 chars), which becomes "AB、CD...等2个板块".
        val isSelected = ZLTJDataHelper.bks.isNotEmpty()
        if (isSelected) {
            val spannableStringBuilder = SpannableStringBuilder()
            ZLTJDataHelper.bks.values.forEachIndexed { index, bkBean ->
                spannableStringBuilder.append(bkBean.name)
                if (index != ZLTJDataHelper.bks.size - 1)
                    spannableStringBuilder.append("、")
            }
            val result = if (spannableStringBuilder.toString().length > 5) spannableStringBuilder.toString().substring(0, 5) + "..." else spannableStringBuilder.toString()
            tv_blocks.text = "${result}等${ZLTJDataHelper.codes.size}个板块"
        } else {
            tv_blocks.text = if (ZLTJDataHelper.isIndustryBk) "全部行业" else "全部概念"
        }
        // The all button is blue with white text only when no board is selected.
        tv_all.changeBkBg(isSelectBk = isSelected)
        // The fragment flag and tab position follow the helper's isIndustryBk, so a mode change
        // made through the helper is reflected here.
        isIndustryBk = ZLTJDataHelper.isIndustryBk
        tab.setTabPosition(if (ZLTJDataHelper.isIndustryBk) 0 else 1)
    }

    private fun TextView.changeBkBg(isSelectBk: Boolean) {
        setTextColor(if (isSelectBk) ColorService.natureColor else Color.WHITE)
        setBackgroundColor(if (isSelectBk) gray else blue)
    }

    // Every result, load-more included, replaces all rows. The first 10 rows become the initial
    // quote window, with firstPosition 0.
    private fun onStocksDataChange(models: List<ZltjStockBean>, isLoadMore: Boolean = false) {
        categories.clear()
        mStocks.clear()
        subStocks.clear()
        firstPosition = 0
        if (!isLoadMore) zltjActivity.hideProgress()
        if (models.isEmpty()) {
            zltjActivity.showEmpty()
        } else {
            models.forEachIndexed { index, item ->
                if (index < 10) {
                    val category = categoryMap[item.code] ?: Category(item.code)
                    categoryMap[item.code] = category
                    categories.add(category)
                    subStocks.add(item)
                }
                mStocks.add(item)
            }
            // The adapter is re-chosen each time from type and factors. The same list goes into
            // both the stock adapter and categoryListAdapter.
            val adapter = getCurrentAdapter()
            rank_list_stock.setAdapter(adapter, categoryListAdapter)
            adapter.setList(models)
            categoryListAdapter.setList(models)
            QuoteProvider.getInstance().register(this, categories, this)
        }
    }

    override fun onNewQuote(quote: Quote?) {
        // A quote is skipped while scrolling, while hidden, when null, or when its price equals
        // the last one applied for that id.
        if (isScrolling() || !isVisibleToUser || quote == null || quotePriceMap[quote.id] == quote.latestPx) {
            return
        }
        subStocks.forEachIndexed { index, item ->
            if (quote.id == item.code) {
                // This return is non-local because forEachIndexed is inline, so it ends
                // onNewQuote, not just this iteration.
                if (firstPosition + index >= mStocks.size) return
                mStocks[firstPosition + index].quote = quote
                // The row notify is posted through handler with payload 100.
                handler.post {
                    rank_list_stock.notifyItemChanged(index + firstPosition, 100)
                }
                quotePriceMap[quote.id] = quote.latestPx ?: ""
            }
        }
    }

    // Entry point for a new date range. It stores the range, passes it to the helper and reloads;
    // for type ONE this is what lets loadData proceed.
    fun onDateChange(startDate: String, endDate: String) {
        this.startDate = startDate
        this.endDate = endDate
        ZLTJDataHelper.onDateChange(startDate, endDate)
        factors?.let { ZLTJDataHelper.factors.replace(it) }
        BuryService.bury("zltj_range", ZLTJBury(type = type, startTime = startDate, endTime = endDate))
        loadData()
    }

    private fun onError(it: Throwable) {
        // The throwable is unused; only the progress overlay is cleared.
        zltjActivity.hideProgress()
    }

    //创建筛选因子文字
    private fun createFactorView(title: String): ShapeButton {
        // A chip with 14sp centred text in the red tint, padded 8px horizontally and 5px
        // vertically.
        return ShapeButton(mActivity).apply {
            text = title
            setTextColor(red)
            textSize = 14f
            gravity = Gravity.CENTER
            setPadding(padding8, padding5, padding8, padding5)
        }
    }

    override fun onDestroy() {
        // Clears every cache, then resets the helper and removes this fragment's quote
        // registrations.
        super.onDestroy()
        categoryMap.clear()
        mStocks.clear()
        subStocks.clear()
        quotePriceMap.clear()
        categories.clear()
        ZLTJDataHelper.destory()
        QuoteProvider.getInstance().destroy(this)
    }

    // Chance filter chip state, sent as cmfbType.
    private var isCmfbChance: Boolean = false
    // J filter chip state, sent as syktLastTradeSign.
    private var isCmfbJ: Boolean = false
    // Starts true to match tab 0, the industry tab.
    private var isIndustryBk = true
    // Index in mStocks of subStocks[0].
    private var firstPosition = 0
    // Null until onVisibleToUser; afterwards the same instance is mutated in place.
    private var factors: ArrayList<String>? = null
    // Set only in the type-one branch of refreshZltjFactor, after getLatestSeason returns.
    private var zltjSeason: ZLTJSeason? = null
    private var dialog: ZLTJFactorDialog? = null
    private var moreBkDialog: ZLTJAllBkDialog? = null
    private var bkRankTypeData: BkRankTypeData? = null
    // The cast fails on first use unless the host activity is a ZLTJActivity.
    private val zltjActivity by lazy {
        mActivity as ZLTJActivity
    }
    private val redBuild by lazy {
        ShapeBuilder().setShapeCornersRadius(getDp(4)).setShapeSolidColor(Color.parseColor("#14E6353A"))
            .setShapeStrokeColor(ColorService.profitColor)
            .setShapeStrokeWidth(getDp(0.5f).toInt())
    }
    private val blue by lazy {
        mActivity.getColors(R.color.blue)
    }
    private val gray by lazy {
        mActivity.getColors(R.color.ds_split)
    }
    private val red by lazy {
        Color.parseColor("#CCE6353A")
    }
    private val bkAdapater by lazy {
        ZLTJBlockAdapter()
    }
    private val mAdapter by lazy {
        ZLTJ1xStocksAdapter()
    }
    private val m3x5xAdapter by lazy {
        ZLTJ3x5xStockAdapter()
    }
    private val m3x5xSpecialAdapter by lazy {
        ZLTJ3x5xSpecialStockAdapter()
    }
    private val categoryListAdapter by lazy {
        CategoryListAdapter()
    }
    // Categories currently subscribed with QuoteProvider; rebuilt from subStocks.
    private val categories: ArrayList<Category> by lazy {
        arrayListOf()
    }
    // Reusable Category per stock code, kept until onDestroy.
    private val categoryMap: HashMap<String, Category> by lazy {
        hashMapOf()
    }
    // Last price applied per quote id; a null price is stored as "".
    private val quotePriceMap: HashMap<String, String> by lazy {
        hashMapOf()
    }
    // Every row of the current stock result.
    private val mStocks: ArrayList<ZltjStockBean> by lazy {
        arrayListOf()
    }
    // Rows currently registered for quotes, matched by code in onNewQuote.
    private val subStocks: ArrayList<ZltjStockBean> by lazy {
        arrayListOf()
    }
    // Computed when the fragment is constructed, not lazily.
    private val padding8 = getDp(8).toInt()
    private val padding5 = getDp(5).toInt()
    // Empty until onDateChange or a season factor fills it; an empty value blocks loadData for
    // type ONE.
    private var startDate: String = ""
    private var endDate: String = ""

    // For THREE/FIVE, exactly one factor selects the special adapter; otherwise the 3x5x adapter
    // is tagged with type. Any other type uses the 1x adapter, set to the first factor, or "" when
    // factors is null.
    private fun getCurrentAdapter(): BaseQuickAdapter<IRankTabList, BaseViewHolder> = when (type) {
        ZLTJ_TYPE_THREE, ZLTJ_TYPE_FIVE -> {
            if (factors != null && factors!!.size == 1) m3x5xSpecialAdapter else {
                m3x5xAdapter.type = type
                m3x5xAdapter
            }
        }
        else -> {
            mAdapter.factor = factors?.first() ?: ""
            mAdapter
        }
    }
}
