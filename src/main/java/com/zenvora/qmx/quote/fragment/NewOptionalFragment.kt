/*
 * Shows the user's watchlist, split into named groups, as a horizontal group tab bar above a stock
 * list, and keeps the visible rows updated with live quotes. Picking a tab, an EventBus event or a
 * sort click all load stocks into the shared curGroupList, and that list is both the adapter's
 * data and the set registered with QuoteProvider. For that reason, every path that changes the
 * list re-registers quotes afterwards. Incoming quotes are dropped while the user drags the list,
 * and visible rows are re-registered once scrolling stops. The rankType field and the two
 * column-header icons record the current sort.
 */
package com.zenvora.qmx.quote.fragment

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.dp
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.common.dialog.CreateGroupDialog
import com.zenvora.common.model.StockChangeEvent
import com.zenvora.common.model.StockChangeFailEvent
import com.zenvora.common.model.StockGroupChangeEvent
import com.zenvora.common.service.QuoteService
import com.zenvora.common.service.StockService
import com.zenvora.common.widget.CenterLayoutManager
import com.zenvora.common.widget.HomeTitleView
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.KitTabTitle
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.UserInform
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.StockSortService
import com.zenvora.qmx.quote.adapter.OptionalAdapter
import com.zenvora.qmx.quote.adapter.OptionalGroupsAdapter
import com.zenvora.qmx.quote.popup.SignInformDialog
import com.zenvora.qmx.quote.widget.SelfSelectPopView
import com.zenvora.qmx.quote.widget.StockEditView
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.LogoutEvent
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//自选页面
class NewOptionalFragment : BaseFragment(), OnQuoteListener {

    /**
     * Default group shown first. initGroupData marks as selected the tab whose title equals this
     * name exactly.
     */
    private var curGroupName = "我的自选"
    /**
     * Sort state: 0 unsorted, 1/2 set by the price header, 3/4 set by the change header. The value
     * is passed straight to StockSortService.stockOptionalSort.
     */
    private var rankType = 0
    /**
     * Backing list for groupsAdapter. Select flags are changed on these objects in place, then the
     * adapter is notified.
     */
    private val tabTitles = arrayListOf<KitTabTitle>()
    private val groupsAdapter by lazy { OptionalGroupsAdapter() }
    internal val stockAdapter by lazy { OptionalAdapter() }
    /**
     * Rows of the current group. handleRankList replaces this reference with a sorted copy, while
     * other paths clear and refill it in place.
     */
    internal var curGroupList = arrayListOf<Category>()

    private var centerLayoutManager: CenterLayoutManager? = null

    /**
     * Popup offset in pixels. It is used negated, which lifts the long-press popup 60dp above its
     * normal drop-down position.
     */
    private val marginTop by lazy { ConvertUtils.dp2px(60f) }

    private var popWindow: SelfSelectPopView? = null

    /**
     * Set when a group-level change event arrives. It makes the next plain StockChangeEvent
     * rebuild only the tabs, not the list, and then it is cleared.
     */
    private var groupChange = false

    override fun getLayoutId(): Int = R.layout.fragment_new_optional

    override fun initView() {
        // Registered first so that login, logout and stock events reach this fragment;
        // onDestroyView unregisters it.
        EventBus.getDefault().register(this)
        val titleView = requireView().findViewById<HomeTitleView>(R.id.title_view)
        val statsHeight = BarUtils.getStatusBarHeight()
        val lp = titleView.layoutParams
        // The title bar grows by the status bar height and is padded down by the same amount.
        // Example: 24px status bar and 44dp at density 3 (132px) gives 156px with 24px top
        // padding.
        lp.height = (44.dp + statsHeight).toInt()
        titleView.layoutParams = lp
        titleView.setPadding(0, statsHeight, 0, 0)
        titleView.setType(HomeTitleView.TYPE_SEARCH, getString(R.string.self_select))
        requireView().findViewById<TextView>(R.id.tv_add_optional).setOnClickListener {
            ARouter.getInstance().build("/stock/search").navigation()
        }
        requireView().findViewById<ImageView>(R.id.iv_add_group).setOnClickListener {
            CreateGroupDialog(requireContext()).show()
        }
        requireView().findViewById<ImageView>(R.id.iv_fix_group).setOnClickListener {
            //分组管理
            ARouter.getInstance().build("/stock/custom-group").navigation()
        }
        // Order matters: the tab RecyclerView needs its adapter before initGroupData fills it.
        // initStockRv ends by loading the favorite stocks.
        initGroupRv()
        initGroupData()
        initStockRv()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Restores the search-style title each time the fragment becomes visible again.
        if (!hidden) {
            requireView().findViewById<HomeTitleView>(R.id.title_view).setType(HomeTitleView.TYPE_SEARCH, getString(R.string.self_select))
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // Stops quote pushes for whatever list is current, which may be a sorted copy from
        // handleRankList.
        QuoteProvider.getInstance().unregister(this, curGroupList)
        super.onDestroyView()
    }

    /**
     * Rebuilds every tab from StockService.groups and keeps the selection on curGroupName. If no
     * group matches, no tab is selected.
     */
    private fun initGroupData() {
        tabTitles.clear()
        StockService.groups.forEach {
            val titleTab = KitTabTitle()
            if (it == curGroupName) {
                titleTab.select = true
            }
            titleTab.title = it
            tabTitles.add(titleTab)
        }
        groupsAdapter.setList(tabTitles)
    }

    private fun initGroupRv() {
        centerLayoutManager = CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_optional_group).layoutManager = centerLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_optional_group).adapter = groupsAdapter
        // Clicking the tab that is already selected does nothing, so the list is not reloaded or
        // re-registered.
        groupsAdapter.setOnItemClickListener { adapter, view, position ->
            val tab = adapter.getItem(position) as KitTabTitle
            if (!tab.select) {
                tab.title?.let {
                    curGroupName = it
                    // Loads the chosen group, resets the edit bar and registers quotes for its
                    // stocks.
                    setFavorStocks(StockService.getStocksByGroup(it))
                }
                tabTitles.forEachIndexed { index, kitTabTitle ->
                    //选中状态
                    kitTabTitle.select = (index == position)
                }
                // Scrolls the tab bar through CenterLayoutManager, which presumably brings the
                // clicked tab toward the centre.
                centerLayoutManager?.smoothScrollToPosition(
                    requireView().findViewById(R.id.rv_optional_group), RecyclerView.State(), position
                )
                groupsAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun initStockRv() {
        requireView().findViewById<RecyclerView>(R.id.rv_stock).run {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = stockAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.rv_stock).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        //滑动停止
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // Scrolling has stopped, so quotes are accepted again and only the
                            // rows now on screen are registered. The settling state is not
                            // handled, so the scrolling flag keeps the value set by dragging until
                            // idle.
                            setScrolling(false)
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                            QuoteService.registerQuote(
                                context, firstVisibleItemPosition, lastVisibleItemPosition, this@NewOptionalFragment
                            )
                        }
                        //正在被外部拖拽,一般为用户正在用手指滚动
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            // While a finger drags the list, onNewQuote drops every incoming
                            // quote.
                            setScrolling(true)
                        }
                    }
                }
            })

        // The footer gives an add-stock entry below the last row, even when the list is short.
        stockAdapter.addFooterView(createFootView())
        // 编辑
        requireView().findViewById<StockEditView>(R.id.view_stock_edit).setGrayColorType()
        requireView().findViewById<StockEditView>(R.id.view_stock_edit)
            .setOnItemClick(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    when (which) {
                        //进入编辑页
                        StockEditView.TYPE_EDIT_STOCK -> {
                            ARouter.getInstance().build("/stock/edit")
                                .withString("curGroup", curGroupName)
                                .navigation()
                        }
                        //重置列表和排序状态
                        StockEditView.TYPE_CANCEL_RANK -> {
                            // Restores the current group's list with no sorting and resets both
                            // column icons.
                            setFavorStock2Adapter(StockService.getStocksByGroup(curGroupName))
                            // After the reload, curGroupList holds the group's list again, so
                            // quotes are re-registered for it.
                            QuoteProvider.getInstance().register(this@NewOptionalFragment, curGroupList, this@NewOptionalFragment)
                            // Cancelling the sort sets rankType back to 0. Because of that, the
                            // next header click starts again at its descending state (2 or 4).
                            rankType = 0
                            setTextViewDrawable(
                                R.drawable.ic_updown_normal, requireView().findViewById(R.id.tv_zdf_title)
                            )
                            setTextViewDrawable(
                                R.drawable.ic_updown_normal, requireView().findViewById(R.id.tv_price_title)
                            )
                        }
                    }
                }
            })
        //自选股长按事件
        stockAdapter.setOnItemChildLongClickListener { adapter, view, position ->
            val nameView = view.findViewById<TextView>(R.id.tv_stock_name)
            // Only a long-press on the row content opens the popup. The listener returns true in
            // every case, so the event is always consumed.
            when (view.id) {
                R.id.ll_content -> {
                    val stockInfo = adapter.getItem(position) as Category
                    showPopView(stockInfo, nameView, 0, -marginTop)
                }
            }
            true
        }

        requireView().findViewById<TextView>(R.id.tv_price_title).setOnClickListener {
            //排序规则 点击切换
            if (rankType == 2) {
                rankType = 1
                handleRankList(rankType)
                setTextViewDrawable(R.drawable.ic_updown_up, requireView().findViewById(R.id.tv_price_title))
            } else {
                rankType = 2
                handleRankList(rankType)
                setTextViewDrawable(R.drawable.ic_updown_down, requireView().findViewById(R.id.tv_price_title))
            }
            // Hides the edit button while a sort is active, and the other header's icon is set
            // back to neutral.
            requireView().findViewById<StockEditView>(R.id.view_stock_edit).showOrGoneEditBtn(false)
            setTextViewDrawable(R.drawable.ic_updown_normal, requireView().findViewById(R.id.tv_zdf_title))
        }

        requireView().findViewById<TextView>(R.id.tv_zdf_title).setOnClickListener {
            // Change header works the same way with 4 (down icon) and 3 (up icon). The first click
            // from any other state gives 4.
            if (rankType == 4) {
                rankType = 3
                setTextViewDrawable(R.drawable.ic_updown_up, requireView().findViewById(R.id.tv_zdf_title))
                handleRankList(rankType)
            } else {
                rankType = 4
                handleRankList(rankType)
                setTextViewDrawable(R.drawable.ic_updown_down, requireView().findViewById(R.id.tv_zdf_title))
            }
            requireView().findViewById<StockEditView>(R.id.view_stock_edit).showOrGoneEditBtn(false)
            setTextViewDrawable(R.drawable.ic_updown_normal, requireView().findViewById(R.id.tv_price_title))
        }

        //点击事件
        stockAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val stockInfo: Category = obj as Category
                when (which) {
                    //展开
                    0 -> {
                        if (!stockInfo.isHaveExpand) {
                            stockInfo.isHaveExpand = true
                            curGroupList.forEach {
                                if (it.id != stockInfo.id) {
                                    it.isHaveExpand = false
                                }
                            }
                        }
                        stockAdapter.notifyDataSetChanged()
                    }
                    //收起
                    1 -> {
                        if (stockInfo.isHaveExpand) {
                            stockInfo.isHaveExpand = false
                        }
                        stockAdapter.notifyDataSetChanged()
                    }
                    2 -> {
                        this@NewOptionalFragment.showLongToast("该股票暂无详情~")
                    }
                    //提醒设置
                    3 -> {
                        // Finds the row's index in curGroupList by id and passes it to the dialog.
                        // The dialog's callback then uses its "which" value directly as that
                        // index.
                        var position = -1
                        curGroupList.forEachIndexed { index, category ->
                            if (category.id == stockInfo.id) {
                                position = index
                            }
                        }
                        val dialog = SignInformDialog(requireContext(), stockInfo, position)
                        dialog.show()
                        dialog.setOnItemClickListener(object : OnItemClickListener {
                            override fun click(which: Int, obj: Any?) {
                                which.let { index ->
                                    val inform = (obj as UserInform)
                                    // The callback writes the toggle to either the zlcm or the
                                    // sykt flag of the row, depending on the notice type, and
                                    // redraws only that row.
                                    if (inform.noticeType == "zlcm") {
                                        curGroupList[index].data.zlcm = inform.isOpen
                                    } else {
                                        curGroupList[index].data.sykt = inform.isOpen
                                    }
                                    stockAdapter.notifyItemChanged(index)
                                }
                            }
                        })
                    }
                }
            }
        })
        // Fills the list with all favorite stocks when the view is first built.
        setFavorStocks(StockService.favorStocks)
    }

    private fun createFootView(): View {
        val view =
            layoutInflater.inflate(R.layout.layout_optional_foot, requireView().findViewById(R.id.rv_stock), false)
        view.findViewById<FrameLayout>(R.id.fl_add_stock).setOnClickListener {
            //添加股票
            ARouter.getInstance().build("/stock/search").navigation()
        }
        return view

    }

    /**
     * Back-fills missing names from StockDaoHelper by id before sorting. The sort then works on
     * names for rows that arrived without one.
     */
    private fun handleRankList(rankType: Int) {
        /*先补全缺失的股票名称，再按排序规则重排*/
        run breaking@{
            curGroupList.forEach {
                val name = it.stockName
                if (name.isNullOrEmpty()) {
                    if (it.id.isNotEmpty()) {
                        it.stockName = StockDaoHelper.getStockNameById(it.id)
                    }
                }
            }
        }
        // Sorts into a new ArrayList, so curGroupList now refers to a different object than
        // before. A snapshot is requested and quotes are re-registered for that new list before
        // the adapter is updated.
        curGroupList = ArrayList(StockSortService.stockOptionalSort(rankType, curGroupList))
        QuoteService.getSnapshotByCategories(curGroupList)
        QuoteProvider.getInstance().register(this, curGroupList, this)
        stockAdapter.setList(curGroupList)
    }

    private fun showPopView(item: Category, rootView: View, offsetX: Int, offsetY: Int) {
        // The popup is created once and reused. Each show updates it with the current group name
        // and the pressed stock's id.
        if (popWindow == null) {
            popWindow = SelfSelectPopView(mActivity)
        }
        popWindow?.setType(curGroupName)
        popWindow?.setData(item.id)
        popWindow?.showAsDropDown(rootView, offsetX, offsetY, Gravity.START)
    }

    /**
     * Shared entry point for loading a group: it resets the edit bar, fills curGroupList and
     * registers quotes for it.
     */
    private fun setFavorStocks(stocks: ArrayList<Category>) {
        requireView().findViewById<StockEditView>(R.id.view_stock_edit).reset()
        setFavorStock2Adapter(stocks)
        QuoteProvider.getInstance().register(this, curGroupList, this)
    }

    private fun setFavorStock2Adapter(stocks: ArrayList<Category>) {
        // curGroupList is cleared first, so a group that is now empty leaves no old rows behind.
        // The empty-state view replaces the header and the list.
        curGroupList.clear()
        if (stocks.isEmpty()) {
            isEmptyShow()
        } else {
            curGroupList.addAll(stocks)
            isNotEmptyShow()
        }
        run breaking@{
            // Rows whose name is null or empty but whose id is not get a name from StockDaoHelper.
            // Rows with an empty id keep their missing name.
            curGroupList.forEach {
                if (it.stockName.isNullOrEmpty()) {
                    if (it.id.isNotEmpty()) {
                        it.stockName = StockDaoHelper.getStockNameById(it.id)
                    }
                }
            }
        }
        stockAdapter.setList(curGroupList)
    }

    /**
     * After login the list is shown again. If no favorites are cached,
     * StockService.getFavorStock() is called; otherwise the cached favorites are loaded directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent?) {
        requireView().findViewById<View>(R.id.rv_stock).show()
        if (StockService.favorStocks.isEmpty()) {
            StockService.getFavorStock()
        } else {
            setFavorStocks(StockService.favorStocks)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: LogoutEvent?) {
        // Stops quotes for the current rows, clears the cached favorites and hides the list.
        QuoteProvider.getInstance().unregister(this, curGroupList)
        StockService.favorStocks.clear()
        requireView().findViewById<View>(R.id.rv_stock).gone()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockChange(event: StockChangeEvent?) {
        // A group change rebuilds both the tabs and the current group's stocks.
        if (event != null && event.groupChange) {
            initGroupData()
            setFavorStocks(StockService.getStocksByGroup(curGroupName))
        } else {
            // If a group change event arrived earlier, only the tabs are rebuilt once. Any other
            // change reloads the current group.
            if (groupChange) {
                //分组排序
                initGroupData()
                groupChange = false
            } else {
                setFavorStocks(StockService.getStocksByGroup(curGroupName))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockFailChange(event: StockChangeFailEvent?) {
        // A failed change clears the pending group flag, so the next success reloads the stock
        // list normally.
        if (groupChange) {
            //分组排序
            groupChange = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockGroupChange(event: StockGroupChangeEvent?) {
        //刷新分组
        groupChange = true
        initGroupData()
    }

    private fun isEmptyShow() {
        requireView().findViewById<View>(R.id.cl_empty_content).show()
        requireView().findViewById<View>(R.id.view_optional_list_header).gone()
        requireView().findViewById<View>(R.id.rv_stock).gone()
    }

    private fun isNotEmptyShow() {
        requireView().findViewById<View>(R.id.cl_empty_content).gone()
        requireView().findViewById<View>(R.id.view_optional_list_header).show()
        requireView().findViewById<View>(R.id.rv_stock).show()
    }

    /**
     * The bounds must be set because setCompoundDrawables uses them as given. The icon goes in the
     * end (right) slot, and the start, top and bottom drawables are cleared.
     */
    private fun setTextViewDrawable(drawableId: Int, tv: TextView) {
        val drawable = ContextCompat.getDrawable(requireContext(), drawableId)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv.setCompoundDrawables(null, null, drawable, null)
    }

    override fun onNewQuote(quote: Quote?) {
        // Quotes that arrive while the list is being dragged are dropped, not queued. The rows are
        // refreshed when scrolling stops and the visible range is registered again.
        if (isScrolling()) {
            return
        }
        runOnUiThread {
            // Every row with the quote's id is updated, so a stock listed twice updates both rows.
            curGroupList.forEachIndexed { index, category ->
                if (quote != null && quote.id == category.id) {
                    category.quote = quote
                    // Uses quote.n when it is not null, otherwise quote.stockName.
                    category.name = quote.n ?: quote.stockName
                    // Ids starting with "BK" get 2 before isStock is checked, so such an id is
                    // never typed 0 even if isStock is true for it. Other stocks get 0, and
                    // everything else gets 1.
                    category.stockType = when {
                        quote.id.startsWith("BK") -> {
                            2
                        }
                        quote.isStock() -> {
                            0
                        }
                        else -> {
                            1
                        }
                    }
                    // The "optional" payload lets the adapter rebind only the changed parts of the
                    // row instead of the whole item.
                    stockAdapter.notifyItemChanged(index, "optional")
                }
            }
        }
    }
}
