/*
 * Shows one instrument's detail page, which may be a stock, an index or a block, depending on
 * stockType. The page combines a chart fragment, a detail or block-constituent fragment, a live
 * quote header, a bottom tool bar and a drawer of grouped stocks. Quotes from QuoteProvider reach
 * onNewQuote, which routes index quotes to the bottom bar and current-stock quotes to the header,
 * chart and detail fragment. Every instrument switch ends in onStockChange, which swaps
 * subscriptions and the mirrored fields and then rebuilds the views through changeStockInfo. An
 * EventBus-driven range mode loads main-force data for a K-line range chosen by the user.
 */
package com.zenvora.qmx.quote.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.dornevan.base.data.LiveDataResult
import com.norroro.authorize.AuthorizeRouter
import com.norroro.quote.details.StockDetailsViewModel
import com.norroro.quote.webservice.StockInfoData
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.ActivityManager
import com.zenvora.base.utils.FragmentShowHelper
import com.zenvora.base.utils.HandlerHelper
import com.zenvora.base.utils.isVisible
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.fragment.ChartFragment
import com.zenvora.chart.jgzf.JGZFHelper
import com.zenvora.chart.model.CloseZlcmRangeEvent
import com.zenvora.chart.model.OnChartCancelEvent
import com.zenvora.chart.model.OnRangeChangeEvent
import com.zenvora.chart.model.OnZlcmRangeChangeEvent
import com.zenvora.chart.model.ToolStateChangeEvent
import com.zenvora.chart.zj.ZJChartTools
import com.zenvora.common.BuryService
import com.zenvora.common.DataManager
import com.zenvora.common.Login
import com.zenvora.common.dialog.CreateGroupDialog
import com.zenvora.common.goSchemeFilter
import com.zenvora.common.model.SnapshotUpdateEvent
import com.zenvora.common.model.StockChangeEvent
import com.zenvora.common.model.StockGroupChangeEvent
import com.zenvora.common.model.ToolPermissionChangeEvent
import com.zenvora.common.service.QuoteService
import com.zenvora.common.service.StockService
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.StockBury
import com.zenvora.http.bean.TimeRangeData
import com.zenvora.http.bean.User
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.StockHelper
import com.zenvora.qmx.quote.adapter.SlideStockAdapter
import com.zenvora.qmx.quote.dialog.OpenZLCMSuccessDialog
import com.zenvora.qmx.quote.fragment.BlockStocksFragment
import com.zenvora.qmx.quote.fragment.StockDetailFragment
import com.zenvora.qmx.quote.widget.SlideItemView
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.isLogin
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener

import kotlinx.android.synthetic.main.activity_stock_detail.*

import me.jessyan.autosize.internal.CancelAdapt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个股详情
 */
class StockDetailActivity : BaseActivity(), CancelAdapt, OnQuoteListener {

    /**
     * The instrument on screen, built in onCreate from the injected extras and replaced only in
     * onStockChange; its stockType picks the fragment and index subscription in changeStockInfo.
     */
    private var currentStock: Category? =null

    /**
     *  需要展示引导
     */
    @JvmField
    @Autowired
    var showGuide = false

    /**
     * 股票类别: 0 个股， 1 指数， 2 板块
     */
    @JvmField
    @Autowired
    var stockType = 0

    /**
     * 侧滑菜单中的股票列表
     */
    private val slideStockAdapter by lazy { SlideStockAdapter() }

    /**
     * 个股图表
     */
    private val chartFragment by lazy { ChartFragment() }

    /**
     * 个股详情
     */
    val stockDetailFragment by lazy {
        StockDetailFragment()
    }

    /**
     * Shown in place of stockDetailFragment when stockType is 2 and refreshed with the block id.
     */
    private val blockStocksFragment by lazy {
        BlockStocksFragment()
    }

    /**
     * Created in initView for fl_content_detail; until then the ?. calls in changeStockInfo do
     * nothing.
     */
    private var showHelper: FragmentShowHelper? = null

    /**
     * Passed to every stockHelper.onBottomClickListener call; "ZLQJ" makes checkIndexByType open
     * range mode a second after start, and onStockChange clears it unless range mode is showing.
     */
    @JvmField
    @Autowired
    var action = ""

    /**
     * 是否在个股已打开时 点击跳转
     */
    private var stockHasChange=false

    /**
     * 新传入的待切换股票
     */
    private var pendingStock: Category? = null

    /**
     * onNewQuote checks this list to tell whether the current stock is itself one of these two
     * ids; if it is, their quotes update the header instead of the bottom bar.
     */
    private val indexStockId: ArrayList<String> by lazy {
        arrayListOf("SH.000001", "SZ.399001")
    }

    /**
     * 是否登录了
     */
    private var goLogin = false

    /**
     * 个股功能相关
     */
    var stockHelper: StockHelper? =null

    /**
     * A single reused instance: onNewQuote fills its name from incoming quotes, and the bottom
     * bar's non-checkable item sets its stockType to 1 before switching to it.
     */
    private val shIndexCategory: Category by lazy {
        Category("SH.000001")
    }

    private val szIndexCategory: Category by lazy {
        Category("SZ.399001")
    }

    /**
     * 请求区间主力数据的参数
     */
    private val stockParams: HashMap<String, String> by lazy {
        // Cleared and refilled on every loadRangeData call, so no keys survive from an earlier
        // range.
        HashMap<String, String>()
    }
    /**
     * Formatted ends and bar count of the selected range, written by refreshData and read by
     * loadRangeData and its response handler.
     */
    private var startTime = ""
    private var endTime = ""
    private var size = 0

    /**
     * 点击区间终点时的判定范围
     */
    private val interval: Float by lazy {
        // Half-width of the square hit box around the range end point in onChartCancel; at density
        // 3 this is 60px, so a tap must fall within 60px of endX and of endY.
        ConvertUtils.dp2px(20F).toFloat()
    }

    /**
     * Kept equal to currentStock.id after each switch; it drives the SZ/SH index choice, the BK
     * endpoint test, snapshot queries and the stockInfo id filter.
     */
    @JvmField
    @Autowired
    var stockId = ""

    @JvmField
    @Autowired
    var stockName = ""

    /**
     * Tool key to open on launch, read by checkIndexByType; setToolState empties it after
     * forwarding one event.
     */
    @JvmField
    @Autowired
    var type = ""

    /**
     * Scoped to this activity; results of getStockInfo come back through the stockInfo LiveData
     * observed in registerListener.
     */
    private val mStockDetailsViewModel by lazy { ViewModelProvider(this)[StockDetailsViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_detail)

        // Must run before any read of stockId, stockType, stockName, type, action or showGuide,
        // which otherwise keep their defaults.
        ARouter.getInstance().inject(this)

        setStatusBarColor(R.color.white)


        BuryService.bury("stock_detail", StockBury(stockId, stockName))

        AuthorizeRouter.getMyUKeyMobileDevices(mStockDetailsViewModel.viewModelScope)


        // currentStock and stockHelper must exist before registerListener subscribes quotes for
        // the stock and before initBottomView runs checkIndexByType through stockHelper.
        currentStock = Category(stockId)
        currentStock?.setStockType(stockType)
        currentStock?.setStockName(stockName.trim())

        stockHelper = StockHelper(this, currentStock)

        // Listeners and the quote subscription are set before initView, because initView's
        // changeStockInfo drives the views they feed.
        registerListener()
        initView()
        initBottomView()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // The switch queued by onNewIntent runs here, once the page is in front, so a permission
        // dialog from checkToolPermission can show; the flag is cleared so later resumes do not
        // repeat it.
        if (stockHasChange) {
            pendingStock?.let { checkToolPermission(it) }
            stockHasChange = false
        }
    }

    /**
     * Back press, finish and onDestroy each call destroyData, so a normal exit runs it more than
     * once; stockHelper is nulled on the first run, and later runs skip its onDestroy.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        destroyData()
    }

    override fun finish() {
        super.finish()
        destroyData()
    }

    override fun onDestroy() {
        destroyData()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reads the same extra keys that ARouter injects; a missing stockType falls back to 0.
        val newStockId = intent?.getStringExtra("stockId")
        val newStockName = intent?.getStringExtra("stockName")
        val newStockType = intent?.getIntExtra("stockType", 0) ?: 0
        val newStock = Category(newStockId)
        newStock.setStockName(newStockName?.trim())
        newStock.setStockType(newStockType)

        // A switch is queued only for a non-empty id and name that differ from the current
        // stockId; other intents just dismiss the dialog below.
        if (!newStockId.isNullOrEmpty() && !newStockName.isNullOrEmpty() && newStockId != stockId) {
            stockHasChange = true
            pendingStock = newStock
        }

        JGZFHelper.dismissLargeCirculatingShareholdersDialog()

    }

    private fun initView() {

        initSlideMenu()

        fl_msg.goneElseShow {
            false
        }
        // 添加图表 fragment
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_chart, chartFragment)
            .show(chartFragment)
            .commitAllowingStateLoss()

        // Detail and block fragments swap inside fl_content_detail through this helper, while the
        // chart fragment stays in fl_chart.
        showHelper = FragmentShowHelper(R.id.fl_content_detail, supportFragmentManager)

        slideStockAdapter.setStock(currentStock)

        changeStockInfo()

        // The guide dialog appears 3 seconds after creation, and only when the route asked for it.
        if (showGuide) {
            handler.postDelayed({
                OpenZLCMSuccessDialog(this).show()
            }, 3000)
        }

        scroll_view.setOnScrollTopListener { isTop ->
            stockDetailFragment.onScrollTop(isTop)
            // In range mode, fl_time hides while the page is scrolled to the top and shows
            // otherwise.
            if (rangeIsShow) {
                if (isTop) {
                    fl_time.setGone()
                } else fl_time.setVisible()
            }

        }

    }

    private fun initSlideMenu() {
        // Logged-out users cannot swipe the drawer open; onLogin unlocks it, and view_stock sends
        // them to login instead.
        dl_view.setDrawerLockMode(if (User.isLogin) DrawerLayout.LOCK_MODE_UNDEFINED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        tv_define.setOnClickListener {
            dl_view.closeDrawer(GravityCompat.START)
            ARouter.getInstance().build("/stock/custom-group")
                .navigation()
        }
        val rcvView = rcv_view_slide
        rcvView.layoutManager = LinearLayoutManager(this)
        rcvView.adapter = slideStockAdapter

        setSlideData()
    }

    private fun setSlideData() {
        // 创建 item
        ll_menu.removeAllViews()
        val margin = ConvertUtils.dp2px(20F)
        // The menu is rebuilt from a copy of the groups, with the first group checked; clicking a
        // group loads its stocks and checks only that item.
        ArrayList(StockService.groups).forEachIndexed { index, app ->
            val itemView = SlideItemView(this)
            itemView.setData(app)
            itemView.check(index == 0)
            itemView.setOnClickListener {
                slideStockAdapter.setList(StockService.getStocksByGroup(app))
                for (i in 0 until ll_menu.childCount) {
                    val view = ll_menu.getChildAt(i)
                    if (view is SlideItemView) {
                        // Child index i matches the group index because group items are added
                        // first, in order, and the add button comes last.
                        view.check(i == index)
                    }
                }
            }
            ll_menu.addView(itemView)

            // The add-group button follows the last group; with no groups the loop body never
            // runs, so no button is added.
            if (index == StockService.groups.size - 1) {
                val addView = ImageView(this)
                addView.setImageResource(R.drawable.ic_add_stock_group)
                addView.setPadding(margin, margin, margin, margin)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                    .apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                addView.setOnClickListener {
                    dl_view.closeDrawer(GravityCompat.START)

                    CreateGroupDialog(this).show()
                }
                ll_menu.addView(addView, params)
            }
        }
    }
    
    /**
     * Rebuilds every view that depends on currentStock; both onCreate and onStockChange call it
     * after the fields are set.
     */
    private fun changeStockInfo() {
        view_quote.setCategory(currentStock)

        val type = currentStock?.stockType

        // The detail container is hidden for indices (type 1), which get only the chart.
        fl_content_detail.goneElseShow {
            type == 1
        }
        // Type 0 subscribes to szIndexCategory when stockId contains "SZ" and to shIndexCategory
        // otherwise, dropping the other one; type 2 always uses shIndexCategory; type 1 changes no
        // index subscription here.
        when (type) {
            0 -> {
                currentStock?.let {
                    stockDetailFragment.refreshData(it)
                }
                showHelper?.showFragment(stockDetailFragment, "detail")
                if (stockId.contains("SZ")) {
                    QuoteProvider.getInstance()
                        .register(this, szIndexCategory, this)
                    QuoteProvider.getInstance().unregister(this, shIndexCategory)
                } else {
                    QuoteProvider.getInstance()
                        .register(this, shIndexCategory, this)
                    QuoteProvider.getInstance().unregister(this, szIndexCategory)
                }
            }
            2 -> {
                currentStock?.id?.let { blockStocksFragment.refreshData(it) }
                showHelper?.showFragment(blockStocksFragment, "block")
                QuoteProvider.getInstance().register(this, shIndexCategory, this)
                QuoteProvider.getInstance().unregister(this, szIndexCategory)
            }
        }

        stockHelper?.stock = currentStock

        // Index and block types still reset and refresh the detail fragment here.
        if (currentStock?.stockType != 0) {
            stockDetailFragment.setCheckPosition()
            stockDetailFragment.refreshData(currentStock)
        }

        chartFragment.setCategory(currentStock, true)
        tv_stock_id.text = currentStock?.stockID
        tv_stock_name.text = currentStock?.stockName?.trim()

        // The code label is hidden for blocks (type 2).
        tv_stock_id.goneElseShow {
            type != 2
        }

        changeMaxScrollY()

        //获取股票信息
        mStockDetailsViewModel.getStockInfo(stockId)

    }

    /**
     *  加载数据
     */
    private fun loadData() {
        // The notice banner is requested only until the user closes it with iv_close_notice.
        if (!DataManager.isCloseStockDetailAd) {
            getTextAd()
        }
    }

    /**
     * 文字通知广告
     */
    private fun getTextAd() {
        // The request is dropped at ON_DESTROY; only the first banner in the list is shown,
        // prefixed with the notice label.
        RetrofitManager.model.getBanner("app_detail_text")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val list = it.info.list
                fl_msg.goneElseShow {
                    !list.isNullOrEmpty()
                }
                if (list.isNotEmpty()) {
                    val data = list.first()
                    tv_msg.text = "通知：${data.ad?.title}"
                    fl_msg.setOnClickListener { v ->
                        v.goSchemeFilter(data.ad?.url)
                    }
                }
            }
    }

    /**
     * 监听刷新数据 eventbus ....
     */
    private fun registerListener() {

        EventBus.getDefault().register(this)

        // Subscribes to the initial stock; onStockChange moves this subscription on every switch.
        QuoteProvider.getInstance().register(this, currentStock, this)

        QuoteService.querySnapshot(stockId)

        iv_back.setOnClickListener {

            // When the drawer is open, back closes only the drawer and keeps the page.
            if (dl_view.isDrawerOpen(GravityCompat.START)) {
                dl_view.closeDrawer(GravityCompat.START)
                return@setOnClickListener
            }
            finish()
        }

        view_stock.setOnClickListener {
            if (!User.isLogin) {
                it.Login()
                return@setOnClickListener
            }
            dl_view.openDrawer(GravityCompat.START)
        }

        // Picks from the drawer list go through checkToolPermission, so an open tool may ask for
        // confirmation before switching.
        stockHelper?.addDrawerListener(dl_view, slideStockAdapter) {
            checkToolPermission(it)
        }

        iv_close_notice.setOnClickListener {
            DataManager.isCloseStockDetailAd = true
            fl_msg.gone()
        }

        iv_search.setOnClickListener {
            ARouter.getInstance()
                .build("/stock/search")
                .navigation()
        }

        chartFragment.addOnChartTouchListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // which 0 and 1 are intraday touches (1 is passed as a flag), and 2 is a K-line
                // touch; each shows its floating quote panel only while a bar is under the finger.
                val kl = obj as KlineQuote?
                when (which) {
                    0, 1 -> {
                        // 分时线
                        kline_quote.gone()
                        avg_quote.showElseGone {
                            kl != null
                        }
                        avg_quote.onNewQuote(
                            kl,
                            which == 1,
                            currentStock?.stockType == 0
                        )
                    }
                    2 -> {
                        // K线
                        avg_quote.gone()
                        kline_quote.showElseGone {
                            kl != null
                        }
                        kline_quote.onNewQuote(
                            kl,
                            currentStock?.stockType == 0
                        )
                    }
                }
                changeMaxScrollY()
            }

        })

        view_time_select.setOnItemTouchListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // Payloads that are not TimeRangeData are ignored; 2 moves the chart's K-line
                // range, and 3 recomputes the range data.
                val data = obj as? TimeRangeData ?: return
                when (which) {
                    2 -> {
                        chartFragment.updateKlineRange(data)
                    }
                    3 -> {
                        refreshData(data)
                    }
                }
            }

        })

        // 股票标签绑定
        mStockDetailsViewModel.stockInfo.observe(this){
            val result = it as LiveDataResult<StockInfoData>
            val tagList = result.payload.tags
            // The payload id must equal stockId, so a late result for a previous stock hides the
            // tags. With one tag only the first label shows; with two or more, the first two show
            // and the rest are dropped.
            if (result.isSuccessful && result.payload.id == stockId && tagList.isNotEmpty()){
                when {
                    tagList.size == 1 -> {
                        stock_details_tag_1.setVisible()
                        stock_details_tag_2.setGone()
                        stock_details_tag_1.text = tagList[0]
                    }
                    else -> {
                        stock_details_tag_1.setVisible()
                        stock_details_tag_2.setVisible()
                        stock_details_tag_1.text = tagList[0]
                        stock_details_tag_2.text = tagList[1]
                    }
                }
            }else{
                stock_details_tag_1.setGone()
                stock_details_tag_2.setGone()
            }
        }

    }

    private fun refreshData(range: TimeRangeData) {
        // Kept so that onChartCancel and a later onZLRangeChange can reuse the same range.
        this.timeRangeData = range
        // Start and end indices are both inclusive, so a range from index 3 to index 7 gives size
        // 5.
        startTime = range.subData[range.startIndex].time().time2YearMonth()
        endTime = range.subData[range.endIndex].time().time2YearMonth()
        size = range.endIndex - range.startIndex + 1

        progress_view.showLoadingAutoEnd("${startTime}至${endTime}\n数据计算中...")

        loadRangeData()

    }

    /**
     * 获取区间主力数据
     */
    private fun loadRangeData() {

        // Nothing is requested unless the ZLCM tool is opened; the loading text simply ends on its
        // own.
        if (!ToolsPermissionHelper.toolIsOpened("ZLCM")) {
            return
        }

        stockParams.clear()
        stockParams["start"] = startTime
        stockParams["end"] = endTime
        stockParams["stockId"] = currentStock?.id ?: ""


        // Ids starting with "BK" use the block endpoint with a bkId key; all others use the stock
        // endpoint.
        val api = if (stockId.startsWith("BK")) {
            stockParams["bkId"] = stockId
            "main-force-bk"
        } else {
            stockParams["stockId"] = stockId
            "main-force-stock"
        }

        RetrofitManager.model.getZLQLInfo(
            api,
            stockParams
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val list = it.info.list
                // The response is labelled with startTime, endTime and size as they stand when it
                // arrives.
                view_range_detail.setData(startTime, endTime, size, list)
            }
    }

    // region 底部点击事件

    /**
     * 底部初始化
     */
    private fun initBottomView() {

        stock_bottom_view.setCategory(currentStock)

        // Checkable views are tool toggles; any other item switches the page to an index, chosen
        // by the current id's prefix.
        stock_bottom_view.setOnItemClickListener { view, toolsKey, isOpen ->
            val currentView = view
            if (currentView is Checkable) {
                // For these four keys and a logged-in user, an opened tool is toggled with false,
                // and an unopened one first shows the diagnose dialog. Other keys, or a logged-out
                // user, toggle directly with true.
                if (toolsKey in arrayOf("ZLCM", "JJZF", "LDZF","ZSZF") && User.isLogin) {
                    if (isOpen) {
                        // 已开通
                        stockHelper?.onBottomClickListener(
                            stock_bottom_view,
                            currentView,
                            toolsKey,
                            false,
                            action
                        )
                    } else {
                        currentStock?.let {
                            ToolsPermissionHelper.showDiagnoseStockDialog(toolsKey, it) {
                                stockDetailFragment.setCheckPosition()

                                stockHelper?.onBottomClickListener(
                                    stock_bottom_view,
                                    currentView,
                                    toolsKey,
                                    true,
                                    action
                                )
                            }
                        }
                    }

                } else {
                    stockDetailFragment.setCheckPosition()
                    stockHelper?.onBottomClickListener(
                        stock_bottom_view,
                        currentView,
                        toolsKey,
                        true,
                        action
                    )
                }
            } else {
                // This switch calls onStockChange directly and skips the checkToolPermission
                // dialog.
                if (currentStock?.id?.startsWith("SZ") == true) {
                    val szIndexCategory = szIndexCategory
                    szIndexCategory.setStockType(1)
                    onStockChange(szIndexCategory)
                } else {
                    val shIndexCategory = shIndexCategory
                    shIndexCategory.setStockType(1)
                    onStockChange(shIndexCategory)
                }
            }
        }

        // 根据传入的工具类型打开对应工具
        checkIndexByType(type)
    }

    private fun checkIndexByType(type: String) {
        // ZLCM opens only with permission, but action "ZLQJ" still schedules range mode after
        // 1000ms. The other three keys need permission to open.
        if (currentStock == null) return
        when (type) {
            "ZLCM" -> {
                if (ToolsPermissionHelper.hasPermission(type)) {
                    stockDetailFragment.setCheckPosition()
                    stockHelper?.onBottomClickListener(
                        stock_bottom_view,
                        null,
                        "ZLCM",
                        true,
                        action
                    )
                }

                if (action == "ZLQJ") {
                    HandlerHelper.postDelayed(1000) {
                        onZLRangeChange(OnZlcmRangeChangeEvent(true))
                    }
                }
            }
            "JJZF", "LDZF","ZSZF" -> {
                if (!ToolsPermissionHelper.hasPermission(type)) {
                    return
                }
                stockHelper?.onBottomClickListener(stock_bottom_view, null, type, true, action)
            }
        }
    }

    // endregion

    // region 消息频道
    override fun onNewQuote(quote: Quote?) {
        // Work is moved to the UI thread, and null quotes are dropped there.
        runOnUiThread {
            if (quote == null) return@runOnUiThread
            // Index quotes feed the bottom bar only while the page shows a non-index; when
            // currentStock is "SH.000001", its quotes take the else-if branch and update the
            // header.
            if (!indexStockId.contains(currentStock?.id) && (quote.id == "SH.000001" || quote.id == "SZ.399001")) {
                // 指数
                stock_bottom_view.onNewQuote(quote)
                if (quote.id == "SH.000001") shIndexCategory.setStockName(quote.name)
                else if (quote.id == "SZ.399001") szIndexCategory.setStockName(quote.name)
            } else if (quote.id == currentStock?.id) {

                // 更新当前股票报价
                currentStock?.quote = quote

                view_quote.onNewQuote(quote)
                chartFragment.onNewQuote(quote)
                stockDetailFragment.onNewQuote(quote)
            }
        }
    }

    /**
     *  切换股票后的回调
     */
    fun onStockChange(stock: Category) {
        // 切换股票

        val quote = Quote()
        // A blank Quote carrying only the id clears the header and chart until real data arrives.
        quote.id = stock.id
        view_quote.setCategory(stock)

        view_quote.onNewQuote(quote)

        chartFragment.onNewQuote(quote)

        // Chart tools and range mode are reset before the swap so nothing from the old stock
        // carries over.
        ZJChartTools.saveAllDay()

        EventBus.getDefault().post(CloseZlcmRangeEvent())
        onZLRangeChange(OnZlcmRangeChangeEvent(false))

        BuryService.bury("stock_detail", StockBury(stockId, stockName))

        // The old subscription is dropped before currentStock is reassigned, which would otherwise
        // lose the reference to it.
        QuoteProvider.getInstance().unregister(this, currentStock)

        if (!rangeIsShow) action = ""

        // A range picked on the old stock is discarded, so range mode recomputes from the new
        // klines.
        timeRangeData = null

        currentStock = stock
        stockId = stock.id

        stockName = stock.stockName
        // Mirrored fields are updated, because changeStockInfo reads stockId and changeMaxScrollY
        // reads stockType.
        stockType = stock.stockType

        QuoteProvider.getInstance().register(this, currentStock, this)

        slideStockAdapter.setStock(currentStock)


        scroll_view.smoothScrollTo(0, 0)
        QuoteService.querySnapshot(stockId)
        stock_bottom_view.setCategory(currentStock)
        changeStockInfo()
    }

    private fun checkToolPermission(category: Category) {
        // Tool state is shared through QuoteDataProvider; with no open tool the switch happens at
        // once.
        val toolState = QuoteDataProvider.toolState

        if (toolState == null || !toolState.isOpen) {
            onStockChange(category)
            return
        }

        // Each type has its own set of keys that need the diagnose dialog: five for stocks, three
        // for blocks and two for other types. For blocks and other types, a key outside the set
        // clears the tool state so it does not carry over; for stocks, it is kept.
        when(category.stockType){
            // 个股
            0 -> when (toolState.toolKey) {
                "JJZF", "LDZF", "ZLCM", "ZLLD", "ZSZF" -> {
                    ToolsPermissionHelper.showDiagnoseStockDialog(toolState.toolKey, category) {
                        onStockChange(category)
                    }
                }
                else -> {
                    onStockChange(category)
                }
            }
            // 板块
            2 -> when (toolState.toolKey) {
                "ZSZF", "LDZF", "ZLCM" -> {
                    ToolsPermissionHelper.showDiagnoseStockDialog(toolState.toolKey, category) {
                        onStockChange(category)
                    }
                }
                else -> {
                    QuoteDataProvider.toolState = null
                    onStockChange(category)
                }
            }
            else -> {
                when (toolState.toolKey) {
                    "LDZF", "ZSZF" -> {
                        ToolsPermissionHelper.showDiagnoseStockDialog(toolState.toolKey, category) {
                            onStockChange(category)
                        }
                    }
                    else -> {
                        QuoteDataProvider.toolState = null
                        onStockChange(category)
                    }
                }
            }
        }
    }

    /**
     * Written only by onZLRangeChange and read by the scroll listener, onStockChange and
     * onChartCancel.
     */
    var rangeIsShow = false

    /**
     * 当前选中的区间
     */
    private var timeRangeData: TimeRangeData? = null

    /**
     * While a launch tool key is pending, only one tool event is forwarded to the chart, because
     * type is then emptied.
     */
    fun setToolState(event: ToolStateChangeEvent) {
        if (type.isNotEmpty()) {
            chartFragment.setToolState(event)
            type = ""
        }

        changeMaxScrollY()
    }

    // region eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockStateChange(event: StockChangeEvent?) {
        // After a login through this page, the bottom bar's stock state is no longer refreshed
        // here.
        if (!goLogin) {
            stock_bottom_view.changeStockState()
        }
        // The drawer list resets to favourites, and group items are rebuilt only when the event
        // flags a group change.
        slideStockAdapter.setList(StockService.favorStocks)

        if (event?.groupChange == true) setSlideData()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockGroupChange(event: StockGroupChangeEvent) {
        setSlideData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        // Re-runs bottom setup so the listener and launch tool reflect the logged-in user, and
        // unlocks the drawer.
        initBottomView()
        goLogin = true
        stock_bottom_view.refreshToolPermission()
        dl_view.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSnapshotUpdate(event: SnapshotUpdateEvent) {
        // Re-renders the quote stored on currentStock; nothing happens when it has none.
        currentStock?.let {
            it.quote?.let { quote ->
                view_quote.onNewQuote(quote)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserPermissionUpdate(event: ToolPermissionChangeEvent) {
        stockDetailFragment.refreshData(currentStock)
        stock_bottom_view.refreshToolPermission()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToolStateChange(event: ToolStateChangeEvent) {
        // The tool row shows only for an open tool that details_xzq grants permission for; every
        // other case hides it.
        if (event.isOpen && details_xzq.checkPermission(event.toolKey)) {
            details_xzq.setVisible()
            details_xzq_line.setVisible()
            details_xzq.setToolKey(event.toolKey)
            return
        }
        details_xzq.setGone()
        details_xzq_line.setGone()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKlineRangeChange(event: OnRangeChangeEvent) {

        // 判断本页是否显示数据

        if (!view_time_select.isVisible()){
            // Ignored while the range selector is hidden, for periods other than 1440 (which also
            // drop the stored range), and when another activity is on top.
            return
        }

        // 周期为日线
        if (QuoteDataProvider.currentPeriod != 1440) {
            timeRangeData = null
            return
        }

        if (ActivityManager.getTopActivity() !is StockDetailActivity) return

        // The selector may adjust the range, so its returned value is the one stored.
        timeRangeData = view_time_select.updateRange(event.timeRangeData)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChartCancel(event: OnChartCancelEvent) {
        // Waits 100ms before acting. In range mode on a day K-line, a tap inside the end-point box
        // closes the range: with endX 500 and interval 60, x must lie in 440..560 and y likewise.
        // Any other tap recomputes the stored range.
        handler.postDelayed({
            if (rangeIsShow && event.isDayK) {
                val lastRangeData = timeRangeData ?: return@postDelayed
                if (lastRangeData.endX - interval <= event.x && event.x <= lastRangeData.endX + interval &&
                    lastRangeData.endY - interval <= event.y && event.y <= lastRangeData.endY + interval
                ) {
                    EventBus.getDefault().post(CloseZlcmRangeEvent())
                    onZLRangeChange(OnZlcmRangeChangeEvent(false))
                    return@postDelayed
                }
                refreshData(timeRangeData!!)
            }

        }, 100)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onZLRangeChange(event: OnZlcmRangeChangeEvent) {
        // Range mode shows the time bar and the range detail, and hides the quote header; the
        // K-line panel is always hidden.
        rangeIsShow = event.showRange
        fl_time.showElseGone {
            event.showRange
        }
        view_range_detail.showElseGone {
            event.showRange
        }
        view_quote.goneElseShow {
            event.showRange
        }

        kline_quote.gone()
        changeMaxScrollY()

        if (!rangeIsShow) return

        // The first open builds the selector from the current klines and returns quietly if there
        // are none; later opens reuse the stored range.
        if (timeRangeData == null) {
            val klineQuotes = QuoteDataProvider.klines ?: return

            view_time_select.setData(klineQuotes)

            refreshData(view_time_select.getCurrentTimeRange())
        } else {
            refreshData(timeRangeData!!)
        }

    }


    // endregion

    private fun changeMaxScrollY() {
        // Runs 500ms later so visibility changes have been laid out; with a root height of 2000
        // and content of 1200, scrolling is capped at 800.
        fl_content_detail.postDelayed({

            val maxHeight = scroll_view_root.height - fl_content_detail.height
            scroll_view.setMaxScrollY(maxHeight)

            // 上述计算后，重新放置位置

            // 非指数时占满滚动区域
            fl_content_detail.layoutParams = fl_content_detail.layoutParams.apply {
                // The detail area fills the scroll view's height, except for stockType 1, where
                // its height is 0.
                if (stockType != 1){
                    height = scroll_view.height
                }else{
                    // 指数，则隐藏
                    height = 0
                }
            }

        }, 500)
    }

    // endregion

    // region 销毁页面

    private fun destroyData() {

        if (dl_view.isDrawerOpen(GravityCompat.START)) {
            dl_view.closeDrawer(GravityCompat.START)
        }

        // Shared singletons are reset so the next detail page starts without this page's quotes,
        // chart tools or provider state.
        QuoteProvider.getInstance().destroy(this)
        StockService.destory()
        ZJChartTools.reset()
        JGZFHelper.release()
        QuoteDataProvider.reset()
        stockHelper?.onDestroy()
        stockHelper = null
    }

    // endregion

}
