/*
 * Shows a private-placement ranking table in one of two modes, fixed by whether the routed endDate
 * extra is non-empty. Dynamic mode is a per-quarter pool view with a season picker; the other mode
 * is a static ranking with its own tabs. onCreate injects the route extras first, then builds the
 * tabs and table, loads data and fetches the quarter list. Tab clicks, column sort clicks
 * (currentRankType) and quarter choices all lead back to loadData or loadDynamicData, which fill a
 * pair of adapters on the shared RankListLoadMoreView.
 */
package com.zenvora.qmx.quote.index

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseActivity
import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.time2Season2
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.widget.ScrollTabView
import com.zenvora.base.widget.TitleView
import com.zenvora.common.DataManager
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Quarter
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.CategoryNameListAdapter
import com.zenvora.qmx.quote.adapter.SMLYBAdapter
import com.zenvora.qmx.quote.adapter.SMLYBDynamicAdapter
import com.zenvora.qmx.quote.popup.SeasonSelectPopWindow

class SMLYBDetailActivity : BaseActivity() {

    /**
     * Route extra; a non-empty value puts the screen in dynamic mode. Later it holds the chosen
     * quarter, formatted by time2YearMonth, and is sent as endTime to getSmPool.
     */
    @Autowired(name = "endDate")
    @JvmField var endDate = ""

    /**
     * Data key of the selected tab; it preselects a tab, picks the first dynamic column title and
     * shapes the request path and parameters.
     */
    @Autowired(name = "currentTab")
    @JvmField var currentTab = ""

    private val tabEntity by lazy { ArrayList<ScrollTabEntity>() }
    private val mAdapter by lazy { SMLYBAdapter() }
    private val mDynamicAdapter by lazy { SMLYBDynamicAdapter() }
    private val mCategoryAdapter by lazy { CategoryNameListAdapter() }
    private val mDynamicCategoryAdapter by lazy { CategoryListAdapter() }

    /**
     * Column titles for the static mode, shown after the fixed first column "序号".
     */
    private val rankList by lazy {
        arrayListOf(
            "私募名称", "股价撬动力", "披露后30日上涨10%比例", "披露后60日上涨10%比例",
            "披露后90日上涨10%比例",
            "最大资金量", "操作股票数", "最高回报率", "年化收益率", "浮动盈亏",
            "逃顶成功率", "持股最长时间(天)", "平均持股时间(天)", "最新上榜日", "对比大盘"
        )
    }
    //动态排行
    private val dynamicRankList by lazy { arrayListOf("总私募个数", "私募持股占比", "私募总投入资金", "上季平均股价", "最新价格", "最新进场时间", "最新披露时间") }
    /**
     * Filled asynchronously by getSeason; if the popup is opened before that response arrives, it
     * is built with the list as it stands then.
     */
    private val seasons by lazy { ArrayList<Quarter>() }

    private var popWindow: SeasonSelectPopWindow? = null

    /**
     * Sort chosen from a column header; null means each loader's default ordering. A tab change
     * resets it.
     */
    private var currentRankType: BkRankTypeData? = null

    /**
     * Evaluated once, on first access in initTab, so it reflects the injected extra; later changes
     * to endDate from the season picker never switch the mode.
     */
    private val isDynamic by lazy { endDate.isNotEmpty() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smlyb_detail)
        // Must run before initView, which reads isDynamic and currentTab.
        ARouter.getInstance().inject(this)
        initView()
        loadData()
        getSeason()
    }

    private fun initView() {
        initTab()
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }
        findViewById<ShapeButton>(R.id.tv_season).showElseGone { isDynamic }
        findViewById<ShapeButton>(R.id.tv_season).setOnClickListener {
            showSeasonPop()
        }

        // The local rankList shadows the field, so the column set, adapters and first header all
        // follow the mode.
        val fistName = if (isDynamic) getString(R.string.category_code) else "序号"
        val rankList = if (isDynamic) dynamicRankList else rankList
        val adapter = if (isDynamic) mDynamicAdapter else mAdapter
        val categoryAdapter = if (isDynamic) mDynamicCategoryAdapter else mCategoryAdapter

        // Overwrites the first dynamic title in place, so the list passed to setTabRankData
        // carries the tab-specific label; for example, "increase" gives "加仓私募个数".
        if (isDynamic && currentTab == "increase") {
            dynamicRankList[0] = "加仓私募个数"
        } else if (isDynamic && currentTab == "entrance") {
            dynamicRankList[0] = "新进私募个数"
        } else if (isDynamic) {
            dynamicRankList[0] = "总私募个数"
        }
        findViewById<RankListLoadMoreView>(R.id.rank_list_dynamic).setTabRankData(
            fistName, rankList, true
        )
        findViewById<RankListLoadMoreView>(R.id.rank_list_dynamic).setAdapter(
            adapter,
            categoryAdapter
        )
        // A header click delivers a BkRankTypeData; storing it and reloading lets the server sort
        // by its orderBy and rule.
        findViewById<RankListLoadMoreView>(R.id.rank_list_dynamic).setOnRankListListener(object :
            OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                if (obj is BkRankTypeData) {
                    this@SMLYBDetailActivity.currentRankType = obj
                    loadData()
                }
            }
        })
    }

    private fun initTab() {
        tabEntity.clear()
        if (isDynamic) {
            tabEntity.add(ScrollTabEntity("私募持股池", "holding"))
            tabEntity.add(ScrollTabEntity("私募加仓池", "increase"))
            tabEntity.add(ScrollTabEntity("私募入场池", "entrance"))
        } else {
            tabEntity.add(ScrollTabEntity("全部", ""))
            tabEntity.add(ScrollTabEntity("明星私募", "star"))
            tabEntity.add(ScrollTabEntity("资金最强", "scale"))
            tabEntity.add(ScrollTabEntity("收益率最高", "accumulativeReturnRate"))
        }
        findViewById<ScrollTabView>(R.id.tab).setTabEntiy(tabEntity)
        // Preselects the tab whose data equals the injected currentTab; in static mode an empty
        // currentTab matches "全部". If nothing matches, the index is left unset.
        tabEntity.forEachIndexed { index, scrollTabEntity ->
            if (scrollTabEntity.data == currentTab) {
                findViewById<ScrollTabView>(R.id.tab).setCurrentIndex(index)
            }
        }
        // On a tab change, the sort is cleared, the first dynamic column title is refreshed, the
        // table scrolls back to the left and the data reloads.
        findViewById<ScrollTabView>(R.id.tab).setOnItemClickListener { index, scrollTabEntity ->
            currentRankType = null
            currentTab = scrollTabEntity.data
            if (isDynamic && currentTab == "increase") {
                dynamicRankList[0] = "加仓私募个数"
                findViewById<RankListLoadMoreView>(R.id.rank_list_dynamic).setTabRankData(
                    getString(R.string.category_code), dynamicRankList, true
                )
            } else if (isDynamic && currentTab == "entrance") {
                dynamicRankList[0] = "新进私募个数"
                findViewById<RankListLoadMoreView>(R.id.rank_list_dynamic).setTabRankData(
                    getString(R.string.category_code), dynamicRankList, true
                )
            } else if (isDynamic) {
                dynamicRankList[0] = "总私募个数"
                findViewById<RankListLoadMoreView>(R.id.rank_list_dynamic).setTabRankData(
                    getString(R.string.category_code), dynamicRankList, true
                )
            }
            findViewById<RankListLoadMoreView>(R.id.rank_list_dynamic).scrollToLeft()
            loadData()
        }
    }

    /**
     * The popup is created once and reused; its item listener is set again on every open.
     */
    private fun showSeasonPop() {
        if (popWindow == null) {
            popWindow = SeasonSelectPopWindow(this, seasons, false)
        }
        popWindow?.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // The quarter's date, formatted by time2YearMonth, becomes endDate and the button
                // label. If that date is null, endDate becomes "" and loadDynamicData returns
                // without a request.
                val quarter = obj as Quarter?
                quarter?.apply {
                    this@SMLYBDetailActivity.endDate = endDate?.let { it.time2YearMonth() } ?: ""
                    findViewById<ShapeButton>(R.id.tv_season).text = endDate?.let { it.time2Season2() }
                    loadDynamicData()
                }
            }
        })
        popWindow?.showAsDropDown(findViewById<ShapeButton>(R.id.tv_season))
    }

    /**
     * Marks the quarter whose formatted date equals the current endDate as checked and shows its
     * season label on the button. With 8 quarters returned, only indices 0 to 4 are kept.
     */
    private fun getSeason() {
        RetrofitManager.model.getQuarter()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                // only the first five quarters are offered for selection
                var list = it.info
                if (it.info.size > 5) {
                    list = it.info.subList(0, 5)
                }
                list.forEach { quarter ->
                    if (quarter.endDate?.let { date -> date.time2YearMonth() } == endDate) {
                        // The match compares against the same time2YearMonth form that the popup
                        // writes into endDate.
                        findViewById<ShapeButton>(R.id.tv_season).text =
                            quarter.endDate?.let { date -> date.time2Season2() }
                        quarter.isCheck = true
                    }
                }
                seasons.replace(list)
            })
    }

    /**
     * Chooses the loader by the mode fixed at start.
     */
    private fun loadData() {
        if (isDynamic) {
            loadDynamicData()
        } else {
            loadPrivateData()
        }
    }

    private fun loadPrivateData() {
        // The star tab uses its own path and sends an empty quickType; other tabs send their key
        // (empty for "全部"). Only page 1 is requested: for example, "scale" asks for 20 rows from
        // the list-new path, and "全部" asks for 1000.
        val path = if (currentTab == "star") "sjfc-private-star-list" else "sjfc-private-placement-list-new"
        val orderBy = currentRankType?.orderBy ?: ""
        val rule = currentRankType?.rule ?: ""
        val quickType = if (currentTab == "star") "" else currentTab
        val pageSize = if (currentTab == "scale" || currentTab == "accumulativeReturnRate") 20 else 1000
        // Set before the request, so the adapter knows whether the rows come from the star list.
        mAdapter.isStar = currentTab == "star"
        RetrofitManager.model.getSMLYBInfo(
            path,
            orderBy = orderBy,
            rule = rule,
            quickType = quickType,
            pageNum = 1,
            pageSize = pageSize
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                findViewById<RankListLoadMoreView>(R.id.rank_list_dynamic).showSuccess()
                if (!it.info.list.isNullOrEmpty()) {
                    // Both adapters given to setAdapter get the same list, so their rows line up.
                    mAdapter.setList(it.info.list)
                    mCategoryAdapter.setList(it.info.list)
                    findViewById<RankListLoadMoreView>(R.id.rank_list_dynamic).setRefreshState(3)
                } else {
                    // A null or empty list shows the empty state instead of keeping the old rows.
                    findViewById<RankListLoadMoreView>(R.id.rank_list_dynamic).showEmpty()
                }
            }, onError = {
                findViewById<RankListLoadMoreView>(R.id.rank_list_dynamic).showError()
                showLongToast("抱歉！信息查询失败，请点击重试")
            })
    }

    private fun loadDynamicData() {
        // Without a quarter no request is made; in dynamic mode this happens only after a quarter
        // with a null date was picked.
        if (endDate.isEmpty()) return
        // The path embeds the tab key, for example
        // "sjfc-private-placement-dynamic-increase-new-page". Each tab has a default sort field,
        // which a header sort replaces; the order defaults to "desc".
        val path = "sjfc-private-placement-dynamic-$currentTab-new-page"
        var orderByField = when (currentTab) {
            "increase" -> "increasePrivatePlacementNumber"
            "entrance" -> "entrancePrivatePlacementNumber"
            else -> "privatePlacementTotal"
        }
        orderByField = currentRankType?.orderBy ?: orderByField
        mDynamicAdapter.type = currentTab
        val orderByType = currentRankType?.rule ?: "desc"

        // endTime is the selected quarter, and startTime is derived from it by
        // DataManager.getStartQuarterDate; up to 1000 rows in one page.
        RetrofitManager.model.getSmPool(
            path,
            orderByField,
            orderByType,
            endTime = endDate,
            startTime = DataManager.getStartQuarterDate(endDate),
            pageSize = 1000
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                findViewById<RankListLoadMoreView>(R.id.rank_list_dynamic).showSuccess()
                if (!it.info.list.isNullOrEmpty()) {
                    mDynamicAdapter.setList(it.info.list)
                    mDynamicCategoryAdapter.setList(it.info.list)
                    findViewById<RankListLoadMoreView>(R.id.rank_list_dynamic).setRefreshState(3)
                } else {
                    findViewById<RankListLoadMoreView>(R.id.rank_list_dynamic).showEmpty()
                }
            }, onError = {
                findViewById<RankListLoadMoreView>(R.id.rank_list_dynamic).showError()
                showLongToast("抱歉！信息查询失败，请点击重试")
            })
    }
}
