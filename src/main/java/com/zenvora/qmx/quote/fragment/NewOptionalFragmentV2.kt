/*
 * Shows the user's watchlist of stocks, split into named group tabs, and keeps the rows updated
 * from a live quote stream. A horizontal tab list built from StockService.groups picks
 * curGroupName. Tab clicks, sort-tab clicks, login and EventBus stock or group events all end in
 * setFavorStocks, which refills curGroupList, fills in missing names from the local database,
 * rebuilds both adapters of rank_list_load_more_view and hands the list to QuoteService.
 * onNewQuote updates matching rows in place unless the list is being dragged, and scrolling to
 * idle re-registers quotes for the visible range. When the stock adapter's callback navigates away
 * it sets mNeedLoadInfo, so the next onResume fetches group data once and copies mainForceMonitor
 * into the visible rows.
 */
package com.zenvora.qmx.quote.fragment

import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.dornevan.tools.dp2pxInt
import com.norroro.widget.RankListTabData
import com.zenvora.base.BaseFragment
import com.zenvora.base.OnItemClickListenerV2
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.getDp
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.common.dialog.CreateGroupDialog
import com.zenvora.common.model.StockChangeEvent
import com.zenvora.common.model.StockChangeFailEvent
import com.zenvora.common.model.StockGroupChangeEvent
import com.zenvora.common.service.QuoteService
import com.zenvora.common.service.StockService
import com.zenvora.common.widget.CenterLayoutManager
import com.zenvora.common.widget.HomeTitleView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.KitTabTitle
import com.zenvora.http.bean.MyFavoriteStock
import com.zenvora.http.bean.MyFavoriteStockData
import com.zenvora.http.bean.MyFavoriteStockDataFundFlow
import com.zenvora.http.bean.Quote
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.OptionalGroupsAdapter
import com.zenvora.qmx.quote.widget.SelfSelectPopView
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.LogoutEvent
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_new_optional_v2.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewOptionalFragmentV2 : BaseFragment(), OnQuoteListener {
    /**
     * Set by onStockGroupChange. The next onStockChange without groupChange consumes it and only
     * rebuilds tabs; onStockFailChange clears it instead.
     */
    private var groupChange = false
    /**
     * Kept so a clicked tab can be smooth-scrolled toward the center of the tab strip.
     */
    private var centerLayoutManager: CenterLayoutManager? = null
    /**
     * Backing list of groupsAdapter; its KitTabTitle instances are mutated in place to move the
     * selection.
     */
    private val tabTitles: ArrayList<KitTabTitle> = ArrayList()
    private var popWindow: SelfSelectPopView? = null
    private val groupsAdapter by lazy { OptionalGroupsAdapter() }
    /**
     * Rows currently displayed. Quotes and getFavorStock mutate its elements in place, it is the
     * list handed to QuoteService, and onLogout unregisters it.
     */
    var curGroupList = ArrayList<Category>()
    /**
     * Selected group name; matched by string against StockService.groups to mark the selected tab,
     * and passed to the edit screen and the pop view.
     */
    private var curGroupName = "我的自选"

    /**
     * 60dp converted to pixels, used as a negative y offset so the pop view is drawn above its
     * anchor.
     */
    private val marginTop: Int by lazy { ConvertUtils.dp2px(60f) }

    /**
     * One-shot flag: set before leaving for the filter screen, consumed by the next getFavorStock
     * call.
     */
    private var mNeedLoadInfo = false

    val mViewModel: NewOptionalViewModel by lazy {
        NewOptionalViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Does nothing unless mNeedLoadInfo was set by the stock adapter's callback.
        getFavorStock()
    }

    override fun initView() {
        // Registered before anything else so no stock or login event posted during setup is
        // missed.
        EventBus.getDefault().register(this)

        title_view?.run {
            // Title height becomes status bar height plus 44dp, and top padding pushes content
            // below the status bar; e.g. a 72px status bar at density 3 gives 72 + 132 = 204px.
            val paddingTop = BarUtils.getStatusBarHeight()
            layoutParams = layoutParams.apply {
                height = (paddingTop + getDp(44)).toInt()
            }
            setPadding(0, paddingTop, 0, 0)
        }
        title_view.setType(HomeTitleView.TYPE_SEARCH, getString(R.string.self_select))

        tv_add_optional.setOnClickListener {
            ARouter.getInstance().build("/stock/search").navigation()
        }

        iv_add_group.setOnClickListener {
            CreateGroupDialog(context).show()
        }

        iv_fix_group.setOnClickListener {
            ARouter.getInstance().build("/stock/custom-group").navigation()
        }

        // The group adapter is attached before its list is filled; initStockRv runs last because
        // it already renders stocks through setFavorStocks.
        initGroupRv()
        initGroupData()
        initStockRv()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment becomes visible again it resets the title and tries the one-shot info
        // refresh.
        if (!hidden) {
            //没有隐藏
            title_view.setType(HomeTitleView.TYPE_SEARCH, getString(R.string.self_select))
            getFavorStock()
        }
    }

    /**
     * 分组名称初始化
     */
    private fun initGroupData() {
        // Cleared first because initGroupData is called again on every group or stock-change
        // event.
        tabTitles.clear()
        StockService.groups.forEach {
            val titles = KitTabTitle()
            // Selection is by name, so if curGroupName no longer exists in groups no tab is marked
            // selected.
            if (it == curGroupName) {
                titles.select = true
            }
            titles.title = it
            tabTitles.add(titles)
        }
        groupsAdapter.setList(tabTitles)
    }

    /**
     * 分组recyclerView初始化
     */
    private fun initGroupRv() {
        centerLayoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rv_optional_group.layoutManager = centerLayoutManager
        rv_optional_group.adapter = groupsAdapter
        groupsAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as KitTabTitle
            // Clicking the tab that is already selected is ignored.
            if (!item.select) {
                item.title?.let {
                    curGroupName = it
                    setFavorStocks(StockService.getStocksByGroup(it))
                }
                // Leaves exactly one tab selected, the clicked position.
                tabTitles.forEachIndexed { index, it ->
                    it.select = index == position
                }
                centerLayoutManager?.smoothScrollToPosition(rv_optional_group, RecyclerView.State(), position)
                groupsAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun initStockRv() {
        rank_list_load_more_view
            .updateLeftContentWidth(100)
        // Applied to the left header text: centers it vertically, pads 12dp on both sides and
        // opens the edit screen for the current group.
        val textConfig: (TextView) -> Unit = { textView ->
            textView.gravity = Gravity.CENTER_VERTICAL
            val padding = 12.dp2pxInt(textView.context)
            textView.setPadding(padding, 0, padding, 0)
            textView.setOnClickListener {
                ARouter.getInstance()
                    .build("/stock/edit")
                    .withString("curGroup", curGroupName)
                    .navigation()
            }
        }
        rank_list_load_more_view.updateLeftContent(textConfig)

        rank_list_load_more_view.setTabData(
            "编辑",
            createRankListTabDataList(),
            R.layout.view_rank_view_tab_my_stock
        ) {
            // Sorting runs on the view lifecycle scope so it is cancelled with the view; toList()
            // hands the view model a snapshot because setFavorStocks clears curGroupList before
            // refilling it.
            viewLifecycleOwner.lifecycleScope.launch {
                val sortedList = when {
                    it.isSortUp -> {
                        mViewModel.sortBy(curGroupList.toList(), it.payload, true)
                    }
                    it.isSortDown -> {
                        mViewModel.sortBy(curGroupList.toList(), it.payload, false)
                    }
                    else -> {
                        mViewModel.sortByDefault(curGroupList.toList())
                    }
                }
                // The sorted copy replaces curGroupList's contents and re-registers quotes for the
                // new order.
                setFavorStocks(sortedList)
            }
            true
        }

        rank_list_load_more_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // While dragging, setScrolling(true) makes onNewQuote drop updates; on idle the
                // visible range is re-registered with QuoteService.
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        setScrolling(true)
                    }

                    RecyclerView.SCROLL_STATE_IDLE -> {
                        setScrolling(false)
                        // Assumes the inner list uses a LinearLayoutManager; any other manager
                        // would throw here.
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val firstPosition = layoutManager.findFirstVisibleItemPosition()
                        val lastPosition = layoutManager.findLastVisibleItemPosition()
                        QuoteService.registerQuote(
                            this@NewOptionalFragmentV2,
                            firstPosition,
                            lastPosition,
                            this@NewOptionalFragmentV2
                        )
                    }
                }
            }
        })

        // The first render uses the full favorStocks cache rather than a per-group list.
        setFavorStocks(StockService.favorStocks)
    }


    /**
     * 显示自选股修改pop
     */
    private fun showPopView(category: Category, rootView: View, offsetX: Int, offsetY: Int) {
        // The pop view is created once and reused; each show refreshes its group and stock id.
        if (popWindow == null) {
            popWindow = SelfSelectPopView(mActivity)
        }
        popWindow?.setType(curGroupName)
        popWindow?.setData(category.id)
        popWindow?.showAsDropDown(rootView, offsetX, offsetY, Gravity.START)
    }

    /**
     * 设置自选列表数据
     */
    fun setFavorStocks(data: List<Category>?) {
        // Refills curGroupList before QuoteService receives it, so quotes are set up for the new
        // rows.
        setFavorStock2Adapter(data)
        QuoteService.setCategories(this@NewOptionalFragmentV2, curGroupList, this@NewOptionalFragmentV2)

    }

    /**
     * 设置自选股信息adapter
     */
    private fun setFavorStock2Adapter(data: List<Category>?) {
        // Always cleared first; null or empty input leaves it empty and shows the empty state
        // instead of the list.
        curGroupList.clear()
        if (data.isNullOrEmpty()) {
            isEmptyShow()
        } else {
            curGroupList.addAll(data)
            isNotEmptyShow()
        }



        // Rows with no stockName but a non-empty id get their name from the local stock table;
        // rows with an empty id keep a null name.
        curGroupList.forEach {
            if (it.stockName.isNullOrEmpty()) {
                if (it.id.isNotEmpty()) {
                    it.stockName = StockDaoHelper.getStockNameById(it.id)
                }
            }
        }



        showDataList(curGroupList)
    }



    /**
     * On login the list is shown again. An empty cache triggers StockService.getFavorStock,
     * otherwise the cache is rendered at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(e: LoginEvent) {
        rank_list_load_more_view.show()
        if (StockService.favorStocks.isEmpty()) {
            StockService.getFavorStock()
        } else {
            setFavorStocks(StockService.favorStocks)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(e: LogoutEvent) {
        // Stops quotes for the rows shown and clears the shared cache, but curGroupList itself
        // keeps its rows.
        QuoteProvider.getInstance().unregister(this,  curGroupList)
        StockService.favorStocks.clear()
        rank_list_load_more_view.gone()
    }

    /**
     * 自选股有增删时触发，刷新自选数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockChange(event: StockChangeEvent?) {
        // A group change in the event rebuilds tabs and reloads the current group. Without it, a
        // pending groupChange only rebuilds tabs and clears the flag. Otherwise only the stock
        // rows reload.
        if (event?.groupChange == true) {
            initGroupData()
            setFavorStocks(StockService.getStocksByGroup(curGroupName))
        } else {
            if (groupChange) {
                initGroupData()
                groupChange = false
            } else {
                setFavorStocks(StockService.getStocksByGroup(curGroupName))
            }
        }
    }

    /**
     * 删除新建分组失败回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockFailChange(event: StockChangeFailEvent) {
        // Clears the pending flag so the next stock change reloads rows normally.
        if (groupChange) {
            groupChange = false
        }
    }

    /**
     * 分组变更回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockGroupChange(event: StockGroupChangeEvent) {
        // Tabs are rebuilt now; the flag makes the following StockChangeEvent skip the row reload.
        groupChange = true
        initGroupData()
    }


    private fun isEmptyShow() {
        cl_empty_content.show()
        rank_list_load_more_view.gone()
    }

    private fun isNotEmptyShow() {
        cl_empty_content.gone()
        rank_list_load_more_view.show()
    }

    override fun onNewQuote(quote: Quote?) {
        // Quotes arriving during a drag are discarded, not queued; the idle handler re-registers
        // the visible rows afterwards.
        val isScroll = isScrolling()
        if (isScroll) {
            return
        }
        if (quote == null) {
            return
        }
        // Row mutation and adapter notification happen on the UI thread, whichever thread
        // delivered the quote.
        runOnUiThread {

            // Linear scan by id; every row with a matching id is updated, not just the first.
            curGroupList.forEachIndexed { index, category ->
                if (quote.id == category.id) {
                    category.quote = quote

                    category.name = quote.n ?: quote.stockName

                    // Ids starting with "BK" are checked first, so such a quote gets type 2 even
                    // if isStock() would be true.
                    category.stockType = if (quote.id.startsWith("BK")) {
                        2 //板块指数
                    } else if (quote.isStock()) {
                        0// 股票
                    } else {
                        1 // 指数
                    }

                    // Missing dataV2, data or fundFlow are replaced by empty defaults so the copy
                    // chain below always has objects to copy.
                    val data2 = category.dataV2
                        ?: MyFavoriteStock(0, null, null, "", null, null, 0L, 0L)
                    val data3 = data2.data ?: MyFavoriteStockData(null, null, null, null, null)
                    val data = data3.fundFlow
                        ?: MyFavoriteStockDataFundFlow(null, null, null)
                    // Infinite or NaN order values become 0 so the sums and strings below stay
                    // numeric.
                    val m = if (quote.getMiddleOrderVal().isInfinite() || quote.getMiddleOrderVal().isNaN()) {
                        0f
                    } else {
                        quote.getMiddleOrderVal()
                    }
                    val l = if (quote.getLargeOrderVal().isInfinite() || quote.getLargeOrderVal().isNaN()) {
                        0f
                    } else {
                        quote.getLargeOrderVal()
                    }
                    val x = if (quote.getSuperOrderVal().isInfinite() || quote.getSuperOrderVal().isNaN()) {
                        0f
                    } else {
                        quote.getSuperOrderVal()
                    }

                    // fundFlow gets m, l + x and m + l + x in that positional order; e.g. m = 1.5,
                    // l = 2, x = 0.5 gives "1.5", "2.5" and "4.0".
                    val xl = (m + l + x).toString()
                    category.dataV2 = data2.copy(
                        data = data3.copy(
                            fundFlow = data.copy(
                                m.toString(),
                                (l + x).toString(),
                                xl
                            )
                        )
                    )
                    // The "optional" payload lets the adapter rebind only the changed parts of the
                    // row.
                    rank_list_load_more_view.notifyItemChanged(index,"optional")


                }
            }
        }
    }

    private fun showDataList(dataList: List<Category>) {
        // A non-empty list gets one sentinel row with stockID "EMPTY_TAG_TAG" appended; tapping it
        // opens search. An empty list gets no sentinel.
        val adapterDataList = if (dataList.isNotEmpty()) {
            val newList = arrayListOf<Category>()
            newList.addAll(dataList)
            newList.add(Category().apply {
                this.stockID = "EMPTY_TAG_TAG"
            })
            newList
        } else {
            dataList
        }

        // New adapters are built on every call, and both share the same list so the left and right
        // columns stay aligned by position.
        val categoryAdapter = NewOptionalFragmentCategoryAdapterV2(adapterDataList).apply {
            setOnItemClickListener { _, data ->
                if (data.stockID == "EMPTY_TAG_TAG") {
                    ARouter.getInstance().build("/stock/search").navigation()
                } else {
                    gotoQuoteDetail(data.id, data.stockName ?: "", data.stockType)
                }
            }
        }

        // The callback sets mNeedLoadInfo before navigating, so returning to this fragment
        // refreshes mainForceMonitor through getFavorStock.
        val stockAdapter = NewOptionalFragmentStockAdapterV2(adapterDataList) {
            mNeedLoadInfo = true
            ARouter.getInstance()
                .build("/app/filter")
                .withParcelable("scheme_uri", Uri.parse("qmx://o.quotes.example/html-app-v2?#/favorite/${it.id}?name=${it.stockName ?: ""}"))
                .navigation()
        }.apply {
            setOnItemClickListener { _, data ->
                if (data.stockID == "EMPTY_TAG_TAG") {
                    ARouter.getInstance().build("/stock/search").navigation()
                } else {
                    gotoQuoteDetail(data.id, data.stockName ?: "", data.stockType)
                }
            }
            // A long press on a real row whose clicked view is the row root opens the pop view
            // anchored to the zlyd cell, raised by marginTop; the sentinel row is ignored.
            setOnItemLongClickListenerV2(object : OnItemClickListenerV2<Category> {
                override fun onItemClick(view: View, position: Int, data: Category) {
                    if (data.stockID != "EMPTY_TAG_TAG") {
                        val zlydView = view.findViewById<TextView>(R.id.zlyd)
                        if (view.id == R.id.my_stock_vh_stock_stocks_view_root) {
                            showPopView(data, zlydView, 0, -marginTop)
                        }
                    }
                }
            })
        }

        rank_list_load_more_view.setAdapter(categoryAdapter, stockAdapter)
    }

    /**
     * Entries with isEnabled = false do not offer sorting; each payload is the key passed to
     * sortBy.
     */
    private fun createRankListTabDataList(): MutableList<RankListTabData> {
        // List order is the column order. The final entry has no label or key and only reserves 12
        // units of width.
        return mutableListOf(
            RankListTabData(
                sortType = 1,
                content = "主力异动",
                payload = "triggeredRuleCount",
                isEnabled = false,
                maxLines = 1,
                itemWidth = 60f
            ),
            RankListTabData(
                sortType = 2,
                content = "最新价",
                payload = "latestPrice",
                maxLines = 1,
                itemWidth = 65f
            ),
            RankListTabData(
                sortType = 3,
                content = "涨跌幅",
                payload = "chgPct",
                maxLines = 1,
                itemWidth = 72.5f
            ),
            RankListTabData(
                sortType = 5,
                content = "主力净额",
                payload = "netInflowValM_L_XL",
                maxLines = 1,
                itemWidth = 97.5f
            ),
            RankListTabData(
                sortType = 6,
                content = "敢死队净额",
                payload = "netInflowValL_XL",
                maxLines = 1,
                itemWidth = 95f
            ),
            RankListTabData(
                sortType = 7,
                content = "机构净额",
                payload = "netInflowValM",
                maxLines = 1,
                itemWidth = 95f
            ),
            RankListTabData(
                sortType = 71,
                content = "轮动指数排名",
                payload = "rotationRank",
                maxLines = 1,
                itemWidth = 95f
            ),
            RankListTabData(
                sortType = 81,
                content = "轮动加速度排名",
                payload = "rotationAccRank",
                maxLines = 1,
                itemWidth = 105f
            ),
            RankListTabData(
                sortType = 91,
                content = "所属板块轮动指数排名",
                payload = "industryBkRotationRank",
                maxLines = 1,
                itemWidth = 150f
            ),
            RankListTabData(
                sortType = 92,
                content = "所属板块轮动加速度排名",
                payload = "industryBkRotationAccRank",
                maxLines = 1,
                itemWidth = 155f
            ),
            RankListTabData(
                sortType = 10001,
                content = "",
                payload = "",
                isEnabled = false,
                maxLines = 1,
                itemWidth = 12f
            )
        )
    }


    private fun getFavorStock() {
        // The flag is consumed even when the list is empty, so an empty list skips this refresh
        // until the flag is set again.
        if (!mNeedLoadInfo) return
        mNeedLoadInfo = false
        if (curGroupList.isEmpty()) {
            return
        }
        RetrofitManager.model.getMyFavoriteGroups()
            .filterApiError()
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // With no groups it emits false and nothing is redrawn. Otherwise it copies
                // mainForceMonitor from each favorite into every row with the same dataV2
                // objectId, checking groups × favorites × rows.
                return@map if (it.info?.groups.isNullOrEmpty()) {
                    false
                } else {
                    it.info!!.groups!!.forEach { g ->
                        g.favorites?.forEach { fc ->
                            curGroupList.forEach {
                                if (it.dataV2?.objectId == fc.objectId) {
                                    it.dataV2?.data?.mainForceMonitor = fc.data?.mainForceMonitor
                                }
                            }
                        }
                    }
                    true
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                },
                onNext = {
                    if (it) {
                        rank_list_load_more_view?.let {
                            // Only the visible range is redrawn; e.g. first 3 and last 10 gives
                            // notifyItemRangeChanged(3, 8).
                            val start = it.findFirstVisibleItemPosition()
                            val end = it.findLastVisibleItemPosition()
                            it.notifyItemRangeChanged(start, end - start + 1)
                        }
                    }
                }
            )
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_new_optional_v2
    }
}
