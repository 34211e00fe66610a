/*
 * Shows a paged ranking list with a tab row that chooses which subset to request and a header that
 * chooses a sort order. onCreate injects the routed extras before initView, so showAll and
 * selectTab are set by the time the tabs and footer visibility are configured. initView wires the
 * tab, sort and load-more listeners, and each of them ends in loadData. loadData reads the shared
 * state (currentTab, currentRankType, page) to build the request and fills both adapters with the
 * same rows. The compact mode (showAll true) links to a full copy of this screen opened with
 * showAll false and the current tab.
 */
package com.zenvora.qmx.quote.index

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseActivity
import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.widget.ScrollTabView
import com.zenvora.base.widget.TitleView
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryNameListAdapter
import com.zenvora.qmx.quote.adapter.GMQXBAdapter

class GMQXBActivity : BaseActivity() {

    /**
     * When true, the screen is in compact mode: pages of 10 rows, the "watch more" button and
     * footer text shown, and the list's own foot view hidden.
     */
    @Autowired
    @JvmField
    var showAll = true

    /**
     * This is a tab data key to preselect. It must equal one of the data values added in initTab,
     * or no tab index is set.
     */
    @Autowired
    @JvmField
    var selectTab = "GENERAL"

    private val tabEntity: ArrayList<ScrollTabEntity> by lazy { arrayListOf<ScrollTabEntity>() }

    internal val mAdapter: GMQXBAdapter by lazy { GMQXBAdapter() }

    internal val mCategoryAdapter: CategoryNameListAdapter by lazy { CategoryNameListAdapter() }

    /**
     * These are the column titles handed to the rank list header in initView, after the index
     * column label.
     */
    private val rankList: ArrayList<String> by lazy {
        arrayListOf(
            "公募名称",
            "基金经理",
            "资产总值(元)",
            "股票市值(元)",
            "近一年收益率",
            "今年以来收益率",
            "成立以来收益率",
            "近一月收益率",
            "近三月收益率",
            "近六月收益率",
            "当前持仓个股",
            "当季新进个股",
            "平均持股时间(天)",
        )
    }

    /**
     * A null value sends an empty orderBy and rule. It is cleared on every tab change.
     */
    private var currentRankType: BkRankTypeData? = null
    private var currentTab = ""
    /**
     * The page number is 1-based. It is raised before each load-more and rolled back if that
     * request fails.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gmqxb)
        // Injection must come before initView, because initTab and the visibility calls read
        // showAll and selectTab.
        ARouter.getInstance().inject(this)
        initView()
        loadData()
    }

    private fun initView() {
        initTab()
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { onBackPressed() }
        findViewById<ShapeButton>(R.id.tv_watch_more).showElseGone { showAll }
        findViewById<TextView>(R.id.tv_foot).showElseGone { showAll }
        findViewById<ShapeButton>(R.id.tv_search).setOnClickListener {
            ARouter.getInstance().build("/stock/search_bxzj")
                .withInt("type", 3)
                .navigation()
        }
        // This opens this same route in full mode and passes the current tab, so the full list
        // starts on the tab the user was viewing.
        findViewById<ShapeButton>(R.id.tv_watch_more).setOnClickListener {
            ARouter.getInstance().build("/stock/gmqxb").withBoolean("showAll", false)
                .withString("selectTab", currentTab)
                .navigation()
        }

        findViewById<RankListLoadMoreView>(R.id.rank_list).apply {
            showFootView(!showAll)
            setTabRankData("序号", rankList, true)
            setAdapter(mAdapter, mCategoryAdapter)
            setOnRankListListener(
                object : OnItemClickListener {
                    override fun click(which: Int, obj: Any?) {
                        // Event 2 requests the next page. Any other event carrying a
                        // BkRankTypeData becomes the new sort and reloads from page 1.
                        when (which) {
                            2 -> loadData(true)
                            else -> {
                                if (obj is BkRankTypeData) {
                                    currentRankType = obj
                                    loadData()
                                }
                            }
                        }
                    }
                })
        }
    }

    private fun initTab() {
        tabEntity.clear()
        tabEntity.add(ScrollTabEntity("全部", "GENERAL"))
        tabEntity.add(ScrollTabEntity("明星公募", "STAR"))
        tabEntity.add(ScrollTabEntity("资金最强", "fundsStrongest"))
        tabEntity.add(ScrollTabEntity("收益率最高", "profitHighest"))
        findViewById<ScrollTabView>(R.id.tab_type).setTabEntiy(tabEntity)
        // currentTab takes selectTab even when no tab matches it. loadData then sends an empty
        // category and type, the same as "GENERAL".
        currentTab = selectTab
        tabEntity.forEachIndexed { index, scrollTabEntity ->
            if (scrollTabEntity.data == selectTab) {
                findViewById<ScrollTabView>(R.id.tab_type).apply {
                    setCurrentIndex(index)
                }
            }
        }

        // Switching tabs drops the chosen sort before page 1 of the new tab is loaded.
        findViewById<ScrollTabView>(R.id.tab_type).setOnItemClickListener { pos, data ->
            currentRankType = null
            currentTab = data.data
            findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(6)
            loadData()
        }
    }


    private fun loadData(isLoadMore: Boolean = false) {
        // For example, after pages 1 and 2 have loaded, a load-more asks for page 3 and an error
        // sets page back to 2. Any non-load-more call restarts at 1.
        page = if (isLoadMore) page + 1 else 1
        // "STAR" goes in category, "fundsStrongest" or "profitHighest" go in type, and "GENERAL"
        // sends both empty.
        val category = if (currentTab == "STAR") currentTab else ""
        val type = if (currentTab == "fundsStrongest" || currentTab == "profitHighest") currentTab else ""
        val orderBy = currentRankType?.orderBy ?: ""
        val rule = currentRankType?.rule ?: ""
        val pageSize = if (showAll) 10 else 20
        // Binding to ON_DESTROY stops the callbacks from touching views after the activity is
        // destroyed.
        RetrofitManager.model.getGMQXBInfo(category, type, orderBy, rule, pageNum = page, pageSize = pageSize)
            .bindUntilEvent(this@GMQXBActivity, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    if (isLoadMore) page -= 1
                    this@GMQXBActivity.showLongToast("获取数据失败")
                },
                onNext = { resp ->
                    val data = resp.info.list
                    if (data.isNullOrEmpty()) {
                        // An empty page sets state 3 only on load-more. On a refresh nothing is
                        // changed, so the previous rows stay shown.
                        if (isLoadMore) {
                            findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)
                        }
                        return@subscribeBy
                    }

                    if (isLoadMore) {
                        mAdapter.addData(data)
                        mCategoryAdapter.addData(data)
                        findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(5)
                    } else {
                        mAdapter.setList(data)
                        mCategoryAdapter.setList(data)
                        findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(4)
                    }
                    if (data.size < 20 || type.isNotEmpty()) {
                        // This runs after state 4 or 5 is set. It fires for any page under 20 rows
                        // and for every type tab, so those tabs stop paging after one load. A
                        // compact page of 10 rows also falls below 20.
                        findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)
                    }
                })
    }
}
