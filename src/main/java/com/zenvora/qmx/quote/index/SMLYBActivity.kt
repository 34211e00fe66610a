/*
 * Shows two ranking tables loaded from the network on one screen. The upper table is filtered by a
 * category tab and a sort column. The lower pool table is filtered by a pool tab, a chosen quarter
 * and a sort column. onCreate wires the views, loads the upper table and fetches the quarter list.
 * The quarter callback sets endDate and triggers the first pool load, so the pool table never
 * loads before a quarter is known. Tab and header clicks update the matching current* fields and
 * reload page 1 of 10 rows, and the "watch more" buttons pass the current tab to a detail route.
 */
package com.zenvora.qmx.quote.index

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseActivity
import com.zenvora.base.bean.ScrollTabEntity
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
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Quarter
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.CategoryNameListAdapter
import com.zenvora.qmx.quote.adapter.SMLYBAdapter
import com.zenvora.qmx.quote.adapter.SMLYBDynamicAdapter
import com.zenvora.qmx.quote.popup.SeasonSelectPopWindow

/**
 * Keeps two independent sets of selection state: currentTab and currentRankType drive loadData,
 * while currentDynamicTab, currentDynamicRankType and endDate drive loadPrivateData.
 */
class SMLYBActivity : BaseActivity() {
    private val tabEntity by lazy {
        arrayListOf<ScrollTabEntity>()
    }
    private val dynamicTabEntity by lazy {
        arrayListOf<ScrollTabEntity>()
    }
    private val mAdapter by lazy {
        SMLYBAdapter()
    }

    private val mDynamicAdapter by lazy {
        SMLYBDynamicAdapter()
    }
    private val mCategoryAdapter by lazy {
        CategoryNameListAdapter()
    }
    private val mDynamicCategoryAdapter by lazy {
        CategoryListAdapter()
    }
    /**
     * Column headers for the upper table, passed to rank_list after the fixed first header in
     * initView.
     */
    private val rankList by lazy {
        arrayListOf(
                "私募名称", "股价撬动力", "披露后30日上涨10%比例", "披露后60日上涨10%比例", "披露后90日上涨10%比例", "最大资金量",
                "操作股票数", "最高回报率", "年化收益率", "浮动盈亏", "逃顶成功率", "持股最长时间(天)", "平均持股时间(天)", "最新上榜日", "对比大盘"
        )
    }
    /**
     * Column headers for the pool table; entry 0 is rewritten whenever the pool tab changes, then
     * the whole list is sent to the view again.
     */
    private val dynamicRankList by lazy {
        arrayListOf(
                "总私募个数", "私募持股占比", "私募总投入资金", "上季平均股价", "最新价格",
                "最新进场时间", "最新披露时间"
        )
    }
    /**
     * Holds the data value of the selected tab; the empty string is the first tab, and "star"
     * switches loadData to a separate endpoint.
     */
    private var currentTab = ""
    /**
     * Null means no header sort is chosen, so loadData sends an empty orderBy and an empty rule.
     */
    private var currentRankType: BkRankTypeData? = null
    /**
     * Starts as "holding" to match pool tab index 0, which initPrivateTab selects.
     */
    private var currentDynamicTab = "holding"
    /**
     * Null makes loadPrivateData fall back to a per-tab default sort field with rule "desc".
     */
    private var currentDynamicRankType: BkRankTypeData? = null

    private val seasons by lazy { arrayListOf<Quarter>() }
    /**
     * Stays empty until getSeason or the season popup sets it in year-month form; it feeds the
     * pool request and the pool detail route.
     */
    private var endDate = ""

    /**
     * Built on the first click of the season button and reused afterwards.
     */
    private var popWindow: SeasonSelectPopWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smlyb)
        // initView runs first because the load callbacks look up these views; the pool table is
        // loaded from getSeason's callback rather than here, since it needs endDate.
        initView()
        loadData()
        getSeason()
    }

    private fun initView() {
        initTab()
        initPrivateTab()
        findViewById<ShapeButton>(R.id.tv_search)
            .setOnClickListener {
                // Opens search with type 2 and a flag telling whether the star tab is active.
                ARouter.getInstance().build("/stock/search_bxzj")
                    .withInt("type", 2)
                    .withBoolean("isStar", currentTab == "star")
                    .navigation()
            }
        findViewById<RankListLoadMoreView>(R.id.rank_list).also {
            it.setTabRankData("序号", rankList, true)
            it.setAdapter(mAdapter, mCategoryAdapter)
            // A header click delivers a BkRankTypeData that carries orderBy and rule; any other
            // obj is ignored, and a match reloads page 1 with that sort.
            it.setOnRankListListener(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    if (obj is BkRankTypeData) {
                        currentRankType = obj
                        loadData()
                    }
                }
            })
        }
        findViewById<RankListLoadMoreView>(R.id.rank_list_private).also {
            it.setTabRankData(getString(R.string.category_code), dynamicRankList, true)
            it.setAdapter(mDynamicAdapter, mDynamicCategoryAdapter)
            it.setOnRankListListener(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    if (obj is BkRankTypeData) {
                        currentDynamicRankType = obj
                        loadPrivateData()
                    }
                }
            })
        }
        findViewById<TitleView>(R.id.title_view)
            .setOnBackClickListener {
                onBackPressed()
            }
        findViewById<ShapeButton>(R.id.tv_season)
            .setOnClickListener {
                showSeasonPop()
            }
        findViewById<ShapeButton>(R.id.tv_watch_more)
            .setOnClickListener {
                // The upper detail link passes only the tab, while the pool link below also passes
                // endDate so the detail screen shows the same quarter.
                ARouter.getInstance().build("/stock/smlyb-detail")
                    .withString("currentTab", currentTab)
                    .navigation()
            }
        findViewById<ShapeButton>(R.id.tv_watch_more_private)
            .setOnClickListener {
                ARouter.getInstance().build("/stock/smlyb-detail")
                    .withString("currentTab", currentDynamicTab)
                    .withString("endDate", endDate)
                    .navigation()
            }
    }

    private fun showSeasonPop() {
        if (popWindow == null) {
            popWindow = SeasonSelectPopWindow(this, seasons, false)
        }
        popWindow?.run {
            // The listener is set again on every show, replacing the previous one on the same
            // popup instance.
            setOnItemClickListener(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    (obj as Quarter?)?.run {
                        // The qualified this is needed because inside Quarter.run the bare endDate
                        // is the quarter's own field. The activity stores the year-month form,
                        // while the button shows the season form.
                        this@SMLYBActivity.endDate = endDate?.time2YearMonth().orEmpty()
                        findViewById<ShapeButton>(R.id.tv_season)
                            .also { shapeButton ->
                                shapeButton.text = endDate?.time2Season2()
                                loadPrivateData()
                            }
                    }
                }
            })
        }
        popWindow?.showAsDropDown(findViewById(R.id.tv_season))
    }

    private fun initTab() {
        // Clearing first keeps a repeated call from duplicating tabs.
        tabEntity.clear()
        tabEntity.add(ScrollTabEntity("全部", ""))
        tabEntity.add(ScrollTabEntity("明星私募", "star"))
        tabEntity.add(ScrollTabEntity("资金最强", "scale"))
        tabEntity.add(ScrollTabEntity("收益率最高", "accumulativeReturnRate"))
        findViewById<ScrollTabView>(R.id.tab_type)
            .setTabEntiy(tabEntity)
        findViewById<ScrollTabView>(R.id.tab_type)
            .setCurrentIndex(0)
        findViewById<ScrollTabView>(R.id.tab_type)
            .setOnItemClickListener { pos, data ->
                currentRankType = null
                currentTab = data.data
                findViewById<RankListLoadMoreView>(R.id.rank_list).scrollToLeft()
                loadData()
            }
    }

    private fun initPrivateTab() {
        dynamicTabEntity.clear()
        dynamicTabEntity.add(ScrollTabEntity("私募持股池", "holding"))
        dynamicTabEntity.add(ScrollTabEntity("私募加仓池", "increase"))
        dynamicTabEntity.add(ScrollTabEntity("私募入场池", "entrance"))
        findViewById<ScrollTabView>(R.id.tab_private)
            .setTabEntiy(dynamicTabEntity)
        findViewById<ScrollTabView>(R.id.tab_private)
            .setCurrentIndex(0)
        findViewById<ScrollTabView>(R.id.tab_private)
            .setOnItemClickListener { pos, data ->
                currentDynamicRankType = null
                currentDynamicTab = data.data
                // The first header follows the tab: for example, choosing "increase" sets entry 0
                // to "加仓私募个数", and any other value resets it to "总私募个数". setTabRankData below
                // pushes the change to the view.
                when (currentDynamicTab) {
                    "increase" -> {
                        dynamicRankList[0] = "加仓私募个数"
                    }
                    "entrance" -> {
                        dynamicRankList[0] = "新进私募个数"
                    }
                    else -> {
                        dynamicRankList[0] = "总私募个数"
                    }
                }
                findViewById<RankListLoadMoreView>(R.id.rank_list_private).also {
                    it.setTabRankData(getString(R.string.category_code), dynamicRankList, true)
                }
                findViewById<RankListLoadMoreView>(R.id.rank_list_private).scrollToLeft()
                loadPrivateData()
            }
    }

    private fun getSeason() {
        RetrofitManager.model.getQuarter()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // Only the latest five quarters are offered for selection
                it.info.let {
                    // subList keeps indices 0 to 4, so seven returned quarters become the first
                    // five, and a list of five or fewer is used as is.
                    if (it.size > 5) it.subList(0, 5) else it
                }.apply {
                    seasons.replace(this)
                    // The first kept quarter becomes the default selection. Its endDate and the
                    // button label are set before loadPrivateData reads endDate, and isCheck marks
                    // it as selected for the popup.
                    first().let {
                        endDate = it.endDate?.time2YearMonth().orEmpty()
                        findViewById<ShapeButton>(R.id.tv_season).text = it.endDate?.time2Season2()
                        loadPrivateData()
                        it.isCheck = true
                    }
                }
            }
    }

    private fun loadData() {
        // The star flag is set on the adapter before the request, so the rows that arrive are
        // bound in the matching mode.
        mAdapter.isStar = currentTab == "star"
        // The star tab uses its own endpoint and sends an empty category. Other tabs send their
        // data value: "scale" calls the placement list endpoint with category "scale", and the
        // first tab sends "".
        RetrofitManager.model.getSMLYBInfo(
                if (currentTab == "star") "sjfc-private-star-list" else "sjfc-private-placement-list-new",
                currentRankType?.orderBy.orEmpty(),
                currentRankType?.rule.orEmpty(),
                if (currentTab == "star") "" else currentTab,
                pageNum = 1,
                pageSize = 10
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy({
                // The first lambda handles errors and switches the table to its error view.
                findViewById<RankListLoadMoreView>(R.id.rank_list).showError()
            }) {
                findViewById<RankListLoadMoreView>(R.id.rank_list).showSuccess()
                it.info.list.also {
                    findViewById<ShapeButton>(R.id.tv_watch_more)
                            .showElseGone { it.isNotEmpty() }
                    if (it.isNotEmpty()) {
                        // Both adapters receive the same rows because the view was given them as a
                        // pair in initView.
                        mAdapter.setList(it)
                        mCategoryAdapter.setList(it)
                        findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)
                    } else {
                        // An empty list shows the table's empty state instead of clearing the
                        // adapters, so the previous rows stay in the adapters.
                        findViewById<RankListLoadMoreView>(R.id.rank_list).showEmpty()
                    }
                }
            }
    }

    private fun loadPrivateData() {
        // A chosen header sort wins; otherwise the field depends on the tab. For example,
        // "entrance" with no header chosen sends orderBy "entrancePrivatePlacementNumber" and rule
        // "desc".
        val orderBy = currentDynamicRankType?.orderBy ?: when (currentDynamicTab) {
            "increase" -> "increasePrivatePlacementNumber"
            "entrance" -> "entrancePrivatePlacementNumber"
            else -> "privatePlacementTotal"
        }
        // The pool type is set on the adapter before data arrives, so the rows are bound for the
        // current pool.
        mDynamicAdapter.type = currentDynamicTab
        // The endpoint name embeds the tab, for example
        // "sjfc-private-placement-dynamic-holding-new-page". The start date is derived from
        // endDate by DataManager, and endDate itself is sent as endTime.
        RetrofitManager.model
                .getSmPool(
                        "sjfc-private-placement-dynamic-${currentDynamicTab}-new-page",
                        orderBy,
                        currentDynamicRankType?.rule ?: "desc",
                        DataManager.getStartQuarterDate(endDate),
                        endTime = endDate,
                        pageSize = 10
                ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy({
                    // A failed request shows the pool table's error view and leaves the "watch
                    // more" link as it was.
                    findViewById<RankListLoadMoreView>(R.id.rank_list_private).showError()
                }) {
                    it.info.list.also {
                        findViewById<RankListLoadMoreView>(R.id.rank_list_private).showSuccess()
                        findViewById<ShapeButton>(R.id.tv_watch_more_private)
                                .showElseGone { it.isNotEmpty() }
                        if (it.isNotEmpty()) {
                            // As with the upper table, both pool adapters get the same rows. The
                            // empty branch only shows the empty view.
                            mDynamicAdapter.setList(it)
                            mDynamicCategoryAdapter.setList(it)
                            findViewById<RankListLoadMoreView>(R.id.rank_list_private).setRefreshState(3)
                        } else {
                            findViewById<RankListLoadMoreView>(R.id.rank_list_private).showEmpty()
                        }
                    }
                }
    }
}
