/*
 * Loads candlestick bars for the current category, attaches extra per-date data from several
 * follow-up requests to each bar, and hands the merged list to chart_kline, either as a fresh set
 * or as an older page for load-more. A load runs from lazyload or refreshData through initData and
 * loadData, then loadKlineData or loadToolsData, then setKLineDataToChart and getKLineData, and
 * then a request chosen by period, stock type and open tool that finishes with setDataToChart. The
 * steps share several pieces of state: klinesMap indexes the current page by bar time so callbacks
 * can find bars by tradeDate, mIsLoadingData blocks overlapping loads, and beginTime with
 * lastBeginTime act as the paging cursor. EventBus handlers registered in initView react to tool,
 * range, chip-panel and permission changes, and checkTopIndexView decides which toolbar buttons
 * are shown for the open tool.
 */
package com.zenvora.chart.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.allen.library.helper.ShapeBuilder
import com.blankj.utilcode.util.ScreenUtils
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.dornevan.tools.StockCodeTools
import com.dornevan.tools.dp2pxInt
import com.norroro.authorize.AuthorizeRouter
import com.zenvora.base.TYPE_BLOCK
import com.zenvora.base.TYPE_INDEX
import com.zenvora.base.TYPE_STOCK
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.getColors
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.HandlerHelper
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.isDebugMode
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setInvisible
import com.zenvora.base.utils.setVisible
import com.zenvora.base.utils.setVisibleOrGone
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.utils.toMillisecond
import com.zenvora.chart.R
import com.zenvora.chart.chart.CLOSE_ICON
import com.zenvora.chart.chart.DATA_UPDATE
import com.zenvora.chart.chart.DRAW_ICON_ALL
import com.zenvora.chart.chart.DRAW_ICON_DOWN
import com.zenvora.chart.chart.DRAW_ICON_UP
import com.zenvora.chart.chart.MainAndAuxiliaryChart
import com.zenvora.chart.chart.ZLCM_RANGE
import com.zenvora.chart.chart.ZLCM_RANGE_CHANGE
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.jgzf.JGZFHelper
import com.zenvora.chart.jgzf.JGZFMode
import com.zenvora.chart.jgzf.JGZFViewModel
import com.zenvora.chart.jgzf.StockDragonAndTigerListDataUtils
import com.zenvora.chart.jgzf.StockDragonAndTigerListViewModel
import com.zenvora.chart.jgzf.ZSZFHelper
import com.zenvora.chart.jgzf.ZSZFSuperposition
import com.zenvora.chart.ldzf.LDZFHelper
import com.zenvora.chart.ldzf.LDZFMode
import com.zenvora.chart.ldzf.LDZFSuperposition
import com.zenvora.chart.ldzf.LDZFViewModel
import com.zenvora.chart.listener.OnChartValueSelectedListenerWithType
import com.zenvora.chart.model.CloseZlcmRangeEvent
import com.zenvora.chart.model.Config
import com.zenvora.chart.model.FQType
import com.zenvora.chart.model.OnJcChangeEvent
import com.zenvora.chart.model.OnLastEntryChangeEvent
import com.zenvora.chart.model.OnZlcmRangeChangeEvent
import com.zenvora.chart.model.SwitchCMDistributeEvent
import com.zenvora.chart.model.ToolStateChangeEvent
import com.zenvora.chart.model.ToolsKeyConstants
import com.zenvora.chart.model.Type
import com.zenvora.chart.nzlyd.NzlydDialog
import com.zenvora.chart.tools.CategoryTools
import com.zenvora.chart.tools.KLineTools
import com.zenvora.chart.tools.SuperpositionViewTools
import com.zenvora.chart.utils.PERIOD_KLINE_60
import com.zenvora.chart.utils.PERIOD_KLINE_DAY
import com.zenvora.chart.utils.TAB_CYC
import com.zenvora.chart.utils.TAB_MA
import com.zenvora.chart.utils.TAB_ZLQLZB
import com.zenvora.chart.utils.isDayKline
import com.zenvora.chart.widget.JCPopView
import com.zenvora.chart.widget.ToAuthorizationActivity
import com.zenvora.common.model.IndicatorsUpdateEvent
import com.zenvora.common.model.StockStateChangeEvent
import com.zenvora.common.model.ToolPermissionChangeEvent
import com.zenvora.common.service.QuerySnapshotHelper
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.DataListInfo
import com.zenvora.http.HttpListResp
import com.zenvora.http.NullableHttpResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Indicators
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.StockBxzjHistory
import com.zenvora.http.bean.TimeRangeData
import com.zenvora.http.bean.VnsCirShareholderTenData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_kline_chart.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KlineChartFragment : ChartComponentFragment() {

    /**
     * Shareholder record set by getJGZFData: it is filled on success and nulled on failure. The
     * chart reads it through the callback that initData installs, so the chart always sees the
     * latest value rather than a copy.
     */
    private var vnsCirShareholderTenData: VnsCirShareholderTenData? = null

    companion object {
        /**
         * Passed to AuthorizeRouter from the chart's authorization callback. onActivityResult
         * matches it and, on RESULT_OK, removes the permission cover and redraws.
         */
        private const val REQUEST_CODE_AUTHORIZATION = 10002 //授权页请求码
    }

    /**
     * The colors, shape builders and arrows below are lazy and read mActivity, so they must not be
     * touched before the fragment is attached. The blue set marks btn_range or btn_jc as active
     * and the gray set marks them as inactive.
     */
    private val blue by lazy {
        ContextCompat.getColor(mActivity, R.color.blue)
    }

    private val blueBuilder by lazy {
        ShapeBuilder().setShapeStrokeWidth(1)
            .setShapeStrokeColor(blue)
            .setShapeSolidColor(Color.parseColor("#294F92EC"))
            .setShapeCornersRadius(2.getDp())
    }
    private val gray by lazy {
        ContextCompat.getColor(mActivity, R.color.gray)
    }

    private val grayBuilder by lazy {
        ShapeBuilder().setShapeStrokeWidth(1)
            .setShapeStrokeColor(mActivity.getColors(R.color.ds_split))
            .setShapeSolidColor(Color.parseColor("#F5F5F5"))
            .setShapeCornersRadius(2.getDp())
    }
    private val blueArrow by lazy {
        ContextCompat.getDrawable(mActivity, R.drawable.ic_arrow_blue_down)
    }
    private val grayArrow by lazy {
        ContextCompat.getDrawable(mActivity, R.drawable.ic_arrow_down)
    }
    /**
     * Paging cursor sent with the kline request. It is empty for a first page. On load-more it
     * holds the time of the oldest loaded bar, klines.first().
     */
    private var beginTime: String = ""
    /**
     * Cursor of the previous request. A new request with the same non-empty cursor is dropped, so
     * repeated load-more callbacks at one scroll position fetch a page only once. An empty cursor
     * always passes, so full reloads are never blocked.
     */
    private var lastBeginTime: String = ""
    /**
     * Set only by setPeriod. It picks the day or minute chart config, whether a snapshot is
     * fetched, and which enrichment branch setKLineDataToChart takes.
     */
    private var newPeriod = PERIOD_KLINE_DAY
    /**
     * Wanted state of the chip panel fl_cm. A SwitchCMDistributeEvent toggles it, and tool changes
     * set it. The panel is actually shown only when the day-period and provider checks in
     * loadKlineData or loadToolsData also pass.
     */
    private var cmSwitch = false
    /**
     * While true, the range view is shown, fl_cm is hidden, and getCmDirstributeData returns
     * without a request.
     */
    private var showZlcmRange = false
    /**
     * Range state before the latest change. It is passed to chart_kline.onRangeChange as the old
     * state and then overwritten with the new one.
     */
    private var zlcmRangeHasShow = false

    //复权类型
    var fqType: FQType = FQType.None

    /**
     * klines holds only the most recently fetched page, because setDataToChart replaces it.
     * allKlines gathers every page, with older pages inserted at the front, so it stays ordered
     * like the chart.
     */
    private val klines = arrayListOf<KlineQuote>()
    private val allKlines = arrayListOf<KlineQuote>()
    /**
     * Rebuilt for each page and keyed by bar time(). Enrichment callbacks look up their tradeDate
     * here and change the very KlineQuote objects in the page list, so only bars of the current
     * page receive new data.
     */
    val klinesMap by lazy { HashMap<Long, KlineQuote>() }

    /**
     * Set true in setKLineDataToChart and cleared by whichever completion callback handles the
     * page. While it is true, further loads, including load-more, are ignored.
     */
    var mIsLoadingData = false
    var currentKeyLine: KlineQuote? = null
    private var listener: OnChartValueSelectedListenerWithType? = null
    /**
     * Main tab of the chart. TAB_CYC is required by loadCycData, and TAB_ZLQLZB keeps btn_jc and
     * btn_range hidden in checkTopIndexView.
     */
    private var currentMainTab: Int = TAB_MA

    /**
     * Scoped to this fragment. The factory reads context.application, so the first access must
     * happen while the fragment is attached.
     */
    val mJGZFViewModel: JGZFViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(context.application)
        ).get(
            JGZFViewModel::class.java
        )
    }

    private val mStockDragonAndTigerListViewModel: StockDragonAndTigerListViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(context.application)
        )
            .get(
                StockDragonAndTigerListViewModel::class.java
            )
    }

    val mLDZFViewModel: LDZFViewModel by lazy {
        // Holds the selected mode and the superposition list. Every change to them here is copied
        // into LDZFHelper so the popups and the chart agree.
        ViewModelProvider(this).get(LDZFViewModel::class.java)
    }

    private val mKLineChartViewModel: KLineChartViewModel by lazy {
        ViewModelProvider(this).get(KLineChartViewModel::class.java)
    }

    /**
     * Each new emission of JGZF data triggers a full reload, not a load-more. Observing with
     * viewLifecycleOwner stops this when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mJGZFViewModel.jgzfDataLiveData.observe(viewLifecycleOwner) {
            loadData()
        }
    }

    /**
     * Only the authorization request code is handled. Any other result, or a cancel, leaves the
     * chart unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_AUTHORIZATION -> {
                if (resultCode == Activity.RESULT_OK) {
                    chart_kline?.showOrHidePermissionCover(false, false)
                    chart_kline?.updateData()
                }
            }
        }
    }

    /**
     * The highlight is closed here, when the fragment is hidden, and in onPause, so a selected bar
     * and its popups do not remain when the fragment leaves the screen.
     */
    override fun setAboutToHide() {
        super.setAboutToHide()
        chart_kline.closeHeightLight()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            chart_kline.closeHeightLight()
        }
    }

    override fun onPause() {
        super.onPause()
        chart_kline.closeHeightLight()
    }

    /**
     * Pairs with the register call in initView, so the Subscribe handlers stop before the view and
     * its widgets go away.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * The listener is not applied to the chart directly. initView's selection listener forwards
     * both callbacks to it.
     */
    override fun setOnChartValueSelectedListener(listener: OnChartValueSelectedListenerWithType) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_kline_chart
    }

    /**
     * Only stores the new period and adjustment type and clears the cursor, so the next load
     * starts from the newest page. No load is started here; a later loadData or refreshData must
     * follow.
     */
    fun setPeriod(period: Int, fqType: FQType) {
        newPeriod = period
        this.fqType = fqType
        beginTime = ""
        currentKeyLine = null
    }

    /**
     * Forwards a range picked elsewhere to the chart as a ZLCM_RANGE_CHANGE event.
     */
    fun updateKlineRange(timeRangeData: TimeRangeData) {
        chart_kline.handChartEvent(ZLCM_RANGE_CHANGE, timeRangeData)
    }

    /**
     * Sets up the chart for the current period and starts the first loads. Config must be set
     * before initChart. currentMainTab is read from the chart after initChart and before
     * loadCycData, which checks it.
     */
    private fun initData() {
        // The flag is cleared by setDataToChart, so the superposition defaults are reset only once
        // per change of stock type.
        if (QuoteDataProvider.stockTypeHasChanged) {
            resetLdzf()
        }
        getSnapshot()
        chart_kline?.setLoadMoreEnabled(true)
        chart_kline.setGetCurrentVnsCirShareholderTenData(object :
            MainAndAuxiliaryChart.GetCurrentVnsCirShareholderTenData {
            override fun getCurrentVnsCirShareholderTenData(): VnsCirShareholderTenData? =
                vnsCirShareholderTenData
        })
        val type = if (newPeriod.isDayKline()) {
            Type.DAY_KLINE
        } else {
            Type.MIN_KLINE
        }
        chart_kline?.setConfig(Config(type, newPeriod, isLandscape()))
        chart_kline?.initChart(top_index)
        // The router gets this fragment, so the result comes back to onActivityResult with
        // REQUEST_CODE_AUTHORIZATION.
        chart_kline?.setToAuthorizationActivity(object : ToAuthorizationActivity {
            override fun toAuthorizationActivity() {
                AuthorizeRouter.toAuthorizationActivity(this@KlineChartFragment, REQUEST_CODE_AUTHORIZATION)
            }
        })
        currentMainTab = chart_kline.mainTopType.value
        loadData()
        loadCycData()
    }

    /**
     * checkTopIndexView runs first so the toolbar matches the current tool state before any data
     * arrives. When tools are active, loading goes through loadToolsData with the stored tool
     * state; otherwise the plain path is used.
     */
    fun loadData(isLoadMore: Boolean = false) {
        checkTopIndexView()
        if (QuoteDataProvider.showOrCloseTools()) {
            //金钻版收费工具
            QuoteDataProvider.toolState?.let { toolState ->
                loadToolsData(toolState, isLoadMore)
            }
        } else {
            //普通底层K线加载
            if (category?.stockType != TYPE_STOCK) {//不是股票
                // For anything that is not a stock, the range view is forced off and the off state
                // is broadcast before the bars load.
                showZlcmRange = false
                zlcmRangeHasShow = false
                onZlcmRangeChange(false)
            }
            loadKlineData(isLoadMore)
        }
    }

    override fun lazyload() {
        initData()
    }

    /**
     * Registers for EventBus before any handler can fire. It also wires the chart callbacks, the
     * toolbar buttons and the initial JGZF/LDZF modes.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        chart_kline?.let { chart ->
            chart.setLoadMoreEnabled(true)
            chart.setOnAuxiliaryChartViewChangeListener { indicators ->
                if ("ZLXC" == indicators.toolKey && allKlines.isNotEmpty()) {
                    if (allKlines.first().cmfbDerHisData == null && allKlines.last().cmfbDerHisData == null) {
                        val firstTime = allKlines.first().time?.toLong() ?: 0
                        val lastTime = allKlines.last().time?.toLong() ?: 0
                        if (firstTime != 0L && lastTime != 0L){
                            loadzlkpData(firstTime, lastTime, allKlines, false)
                        }
                    }
                }
            }
            val type = if (newPeriod.isDayKline()) {
                Type.DAY_KLINE
            } else {
                Type.MIN_KLINE
            }
            chart_kline?.setConfig(Config(type, newPeriod, isLandscape()))

            // The chart can ask for more while the flag is off, so the flag is checked again
            // before an older page is requested.
            chart.setLoadMoreCallback {
                if (chart_kline.isLoadMoreEnabled()) {
                    loadData(true)
                }
            }

            // Chip data follows the bar under the Y-value cursor, but only while the chip panel is
            // visible.
            chart.addChartYValueListener { quote ->
                if (fl_cm.visibility == View.VISIBLE) {
                    getCmDirstributeData(quote)
                }
            }

            chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                // On deselection the popups close and the label and chip panel return to the last
                // bar. isThisYearMonth is true when that bar's time2YearMonth equals the current
                // time's.
                override fun onNothingSelected() {
                    JGZFHelper.dismissJGZFInfoPop()
                    LDZFHelper.dismissLDZFSignalInfoPop()
                    listener?.onNothingSelected()
                    lastKlineQuote?.let { kline ->
                        val isThisYearMonth =
                            kline.time().time2YearMonth() == System.currentTimeMillis().time2YearMonth()
                        chart_kline?.updateIndexLabel(kline, isThisYearMonth)
                        getCmDirstributeData(kline)
                    }
                }

                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    listener?.onValueSelected(e, h)
                    // An entry without a KlineQuote is ignored.
                    val data = e?.data as? KlineQuote ?: return
                    // The popups go to the left unless the chart reports the entry itself is on
                    // the left. A null chart also gives true.
                    val showInLeft = chart_kline?.dataIsInLeft(e) != true
                    showJGZFInfoPop(data, showInLeft)
                    showLDZFSignalInfoPop(data, showInLeft)
                    getCmDirstributeData(data)
                }
            })
        }
        top_index?.setOnItemClickListener(object : OnItemClickListener {
            // A CYC click switches the main tab and loads its data. LDZF tool keys only set the
            // tab. Any other key keeps the current tab before the toolbar and chart are updated.
            override fun click(which: Int, obj: Any?) {
                (obj as Indicators?)?.let {
                    if ("CYC" == it.toolKey) {
                        currentMainTab = TAB_CYC
                        loadCycData()

                    } else if (ToolsKeyConstants.isLDZFTools(it.toolKey)) {
                        currentMainTab = TAB_ZLQLZB

                    }
                    checkTopIndexView()
                    chart_kline.onTopIndexTypeChange(it)
                }
            }
        })

        btn_jc.setOnClickListener {
            showJcPop()
        }
        //金钻版区分机构重仓
        jgzf_superposition.setOnClickListener {
            // In LDZF analysis mode this opens the switch popup. Otherwise a chosen superposition
            // list is applied and the chart redrawn only when it differs, ignoring order, from the
            // current one.
            if (JGZFHelper.isLDZFAnalysisMode()) {
                JGZFHelper.showLHBSwitchPop(
                    mActivity,
                    chart_kline,
                    jgzf_superposition
                )
            } else {
                ZSZFHelper.showSuperpositionPopup(
                    requireActivity(),
                    it,
                    mJGZFViewModel.getSuperpositionList()
                ) { list ->
                    if (!equalsZSZFSuperpositionList(list, ZSZFHelper.getZszfSuperpositionList())) {
                        ZSZFHelper.superpositionList = list
                        checkTopIndexView()
                        chart_kline.updateData()
                    }
                }
            }
        }
        //大流通股东
        jgzf_dltgd.setOnClickListener {
            JGZFHelper.showLargeCirculatingShareholdersDialog(
                requireContext(),
                mJGZFViewModel
            )
        }

        //开启钻利信号
        if (QuoteDataProvider.toolState?.toolKey == "ZSZF") {
            mJGZFViewModel.selectedMode = JGZFMode.Transaction
            cmSwitch = QuoteDataProvider.toolState?.isOpen == true
        } else {
            mJGZFViewModel.selectedMode = JGZFMode.Analysis
        }
        JGZFHelper.setJGZFMode(mJGZFViewModel.selectedMode)
        ZSZFHelper.superpositionList = mJGZFViewModel.getSuperpositionList()
        LDZFHelper.setLDZFSignalMode(mLDZFViewModel.selectedMode)
        LDZFHelper.setSuperpositionList(mLDZFViewModel.superpositionList)
        ldzf_mode.text = mLDZFViewModel.selectedMode.modeName
        // Changing the LDZF mode updates the view model, the helper and the label, then refreshes
        // the toolbar, because Signal mode hides the superposition buttons.
        ldzf_mode.setOnClickListener {
            LDZFHelper.showLDZFSelectedModePopup(
                requireActivity(),
                it,
                mLDZFViewModel.selectedMode
            ) { mode ->
                mLDZFViewModel.selectedMode = mode
                LDZFHelper.setLDZFSignalMode(mode)
                ldzf_mode.text = mode.modeName
                checkTopIndexView()
                chart_kline.updateData()
            }
        }
        ldzf_superposition.setOnClickListener {
            // The popup offers index or block superpositions according to the kind of the current
            // stock id. A null id gives false for both.
            val showIndexSuperposition =
                QuoteDataProvider.currentStock?.id?.let { it1 -> StockCodeTools.stockCodeIsIndex(it1) } == true
            val showBlockSuperposition =
                QuoteDataProvider.currentStock?.id?.let { it1 -> StockCodeTools.stockCodeIsBk(it1) } == true
            LDZFHelper.showLDZFSuperpositionPopup(
                requireActivity(),
                it,
                showIndexSuperposition,
                showBlockSuperposition,
                mLDZFViewModel.superpositionList
            ) { list ->
                if (!equalsLDZFSuperpositionList(list, mLDZFViewModel.superpositionList)) {
                    mLDZFViewModel.superpositionList = list
                    LDZFHelper.setSuperpositionList(list)
                    chart_kline.updateData()
                }
            }
        }

        btn_range.setOnClickListener {
            showZlcmRange = !showZlcmRange
            changeZlcmRangeState(showZlcmRange)
        }
    }

    /**
     * 切换主力区间显示状态
     */
    private fun changeZlcmRangeState(showZlcmRange: Boolean) {
        if (showZlcmRange) {
            fl_cm.setGone()
            chart_kline.setCMSwitch(false)
        } else {
            fl_cm.setVisibleOrGone(cmSwitch)
            chart_kline.setCMSwitch(cmSwitch)
        }
        onZlcmRangeChange(showZlcmRange)
        chart_kline.onRangeChange(showZlcmRange, zlcmRangeHasShow)
        zlcmRangeHasShow = showZlcmRange
    }

    /**
     * Styles btn_range, posts the new state on EventBus and tells the chart through ZLCM_RANGE.
     */
    private fun onZlcmRangeChange(showZlcmRange: Boolean) {
        if (showZlcmRange) {
            blueBuilder.into(btn_range)
            btn_range.setTextColor(blue)
        } else {
            grayBuilder.into(btn_range)
            btn_range.setTextColor(gray)
        }
        EventBus.getDefault().post(OnZlcmRangeChangeEvent(showZlcmRange))
        chart_kline.handChartEvent(ZLCM_RANGE, showZlcmRange)
    }

    /**
     * Created on first use and kept. The click listener is set again on every show, replacing the
     * old one.
     */
    private var jcPopView: JCPopView? = null

    private fun showJcPop() {
        if (jcPopView == null) {
            jcPopView = JCPopView(mActivity)
        }
        jcPopView?.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // obj must be a Boolean, and which picks the option. For 0, openPush gives up and
                // otherwise down. For 1 the mapping is reversed, so which = 1 with openPush = true
                // gives "down" and DRAW_ICON_DOWN. 2 shows all, 3 closes the icons, and any other
                // value keeps "all".
                val openPush = obj as Boolean
                var direction = "all"
                var type = DRAW_ICON_ALL
                when (which) {
                    0 -> {
                        direction = if (openPush) "up" else "down"
                        type = if (openPush) DRAW_ICON_UP else DRAW_ICON_DOWN
                    }
                    1 -> {
                        direction = if (openPush) "down" else "up"
                        type = if (openPush) DRAW_ICON_DOWN else DRAW_ICON_UP
                    }
                    2 -> {
                        direction = "all"
                        type = DRAW_ICON_ALL
                    }
                    3 -> {
                        direction = "none"
                        type = CLOSE_ICON
                    }
                }
                // Every option except 3 marks the button as active. The on/off state is also
                // posted as OnJcChangeEvent.
                if (which != 3) {
                    blueBuilder.into(btn_jc)
                    btn_jc.setTextColor(blue)
                    btn_jc.setCompoundDrawablesWithIntrinsicBounds(null, null, blueArrow, null)
                } else {
                    grayBuilder.into(btn_jc)
                    btn_jc.setTextColor(gray)
                    btn_jc.setCompoundDrawablesWithIntrinsicBounds(null, null, grayArrow, null)
                }
                EventBus.getDefault().post(OnJcChangeEvent(which != 3))
                chart_kline.handChartEvent(type, direction)
            }
        })
        val screenWidth = ScreenUtils.getScreenWidth()
        // X offset from the button's left edge to 12dp short of the screen's right edge, applied
        // as a negative shift with Gravity.END. For example, with a screen 1080 px wide, left =
        // 700 and 12dp = 36 px, the offset is 344 and the popup is shifted by -344.
        val offsetX = screenWidth - btn_jc.left - 12.getDp().toInt()
        jcPopView?.showAsDropDown(btn_jc, -offsetX, 4, Gravity.END)
    }


    /*===========================钻利筹码部分===========================*/


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeRange(event: CloseZlcmRangeEvent) {
        // Turns the range off like changeZlcmRangeState(false), but resets both range flags first
        // and styles the button directly. No OnZlcmRangeChangeEvent is posted from here.
        showZlcmRange = false
        zlcmRangeHasShow = false
        grayBuilder.into(btn_range)
        btn_range.setTextColor(gray)
        fl_cm.setVisibleOrGone(cmSwitch)
        chart_kline.setCMSwitch(cmSwitch)
        chart_kline.onRangeChange(
            showZlcmRange,
            zlcmRangeHasShow
        )
        chart_kline.handChartEvent(ZLCM_RANGE, showZlcmRange)
    }


    /**
     * 工具开关状态回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToolStateChange(event: ToolStateChangeEvent) {
        // Closing ZLCM turns the range off. ZSZF and JJZF set the superposition button state and
        // the JGZF mode, and opening LDZF resets its superposition defaults.
        val toolsIsZlcm = "ZLCM" == event.toolKey
        if (toolsIsZlcm) {
            if (!event.isOpen) {
                showZlcmRange = false
            }
        } else if ("ZSZF" == event.toolKey) {
            SuperpositionViewTools.changeSuperpositionViewState(
                requireContext(),
                jgzf_superposition,
                mJGZFViewModel.getSuperpositionList().isNotEmpty()
            )
            mJGZFViewModel.selectedMode = JGZFMode.Transaction
            JGZFHelper.setJGZFMode(mJGZFViewModel.selectedMode)
        } else if ("JJZF" == event.toolKey) {
            SuperpositionViewTools.changeSuperpositionViewState(
                requireContext(),
                jgzf_superposition,
                StockDragonAndTigerListDataUtils.isShowLHB()
            )
            mJGZFViewModel.selectedMode = JGZFMode.Analysis
            JGZFHelper.setJGZFMode(mJGZFViewModel.selectedMode)
        } else if ("LDZF" == event.toolKey && event.isOpen) {
            resetLdzf()
        }
        // After any tool change the chart is rebuilt, the main tab re-read, the highlight closed
        // and the toolbar refreshed before a first page is loaded.
        chart_kline?.initChart(top_index)
        currentMainTab = chart_kline.mainTopType.value
        chart_kline?.closeHeightLight()
        checkTopIndexView()
        // On the tools path cmSwitch becomes true only for ZSZF and the panel starts hidden.
        // Otherwise chips are switched off and plain bars are loaded.
        if (QuoteDataProvider.showOrCloseTools(event)) {
            cmSwitch = "ZSZF" == event.toolKey
            fl_cm.setGone()
            loadToolsData(event, false)
        } else {
            cmSwitch = false
            loadKlineData(false)
        }
    }

    /**
     * 开关cm筹码显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCmdSwitchChange(event: SwitchCMDistributeEvent) {
        // The chip panel follows the new state. When it turns on, the last bar's distribution is
        // requested.
        cmSwitch = !cmSwitch
        fl_cm.setVisibleOrGone(cmSwitch)
        chart_kline.setCMSwitch(cmSwitch)
        if (cmSwitch) {
            lastKlineQuote?.let { klineQuote ->
                getCmDirstributeData(klineQuote)//展示选中k线
            }
        }
        // Posted so the move runs after the layout change caused by showing or hiding the chip
        // panel.
        chart_kline?.post {
            chart_kline?.movePointToRight()//切换筹码定位最右
        }
    }

    /**
     * Newest bar reported by OnLastEntryChangeEvent. Deselection uses it to restore the label and
     * chip data.
     */
    private var lastKlineQuote: KlineQuote? = null

    /**
     * Bar of the latest chip request. Asking again for an equal bar is skipped.
     */
    private var lastTradeDay: KlineQuote? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLastEntryChange(event: OnLastEntryChangeEvent) {
        // The view model gets the newest bar too. When chips are on, its distribution is shown at
        // once.
        lastKlineQuote = event.klineQuote
        mJGZFViewModel.setLastKlineQuote(lastKlineQuote)
        if (cmSwitch) {
            getCmDirstributeData(event.klineQuote)
        }

        // Compares the new last entry with the tenth bar from the end of the loaded list. With
        // fewer than ten bars, the cover uses its first mode. A later entry shows the permission
        // cover in its second mode.
        val tenthFromEnd = allKlines.getOrNull(allKlines.size - 10)
        if (tenthFromEnd != null && event.klineQuote.time() > tenthFromEnd.time()) {
            chart_kline.showOrHidePermissionCover(true, true)
        } else {
            chart_kline.showOrHidePermissionCover(true, false)
        }

        lastKlineQuote?.let { kline ->
            chart_kline.updateIndexLabel(kline)
        }
    }

    /*===========================权限更新===========================*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserPermissionUpdate(event: ToolPermissionChangeEvent) {
        // Same steps as a successful authorization: remove the cover and redraw, run through
        // postOnResumeRunnable.
        postOnResumeRunnable {
            chart_kline.showOrHidePermissionCover(false, false)
            chart_kline.updateData()
        }
    }

    /*===========================权限更新   end  ===========================*/

    /*===========================股票信号开关状态更新===========================*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockDiagnoseStateChange(event: StockStateChangeEvent) {
        postOnResumeRunnable {
            chart_kline.showOrHidePermissionCover(false, false)
            chart_kline.updateData()
        }
    }

    /*===========================股票信号开关状态更新  end  ===========================*/


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIndicatorUpdate(event: IndicatorsUpdateEvent) {
        // Indicator settings changed elsewhere; the chart recomputes them.
        chart_kline.onIndicatorUpdate()
    }

    /**
     * 根据工具key加载数据
     */
    private fun loadToolsData(event: ToolStateChangeEvent, isLoadMore: Boolean) {
        // For example, on load-more with klines.first().time = "1700000000" the cursor becomes
        // that value. A first load, or an empty page list, gives "".
        beginTime = if (klines.isEmpty() || !isLoadMore) "" else klines.first().time ?: ""
        if (lastBeginTime.isNotEmpty() && lastBeginTime == beginTime) {
            return
        }
        lastBeginTime = beginTime
        if (!isLoadMore) {
            // Only a fresh load re-reads the range state from the event action. The chip panel
            // opens only when chips are allowed, switched on, the period is day and the range is
            // off.
            showZlcmRange = event.action == "ZLQJ"
            val openCm = QuoteDataProvider.canShowCmfb() && cmSwitch && QuoteDataProvider.isDayKPeroid() && !showZlcmRange
            fl_cm.setVisibleOrGone(openCm)
            chart_kline.setCMSwitch(openCm)
        }
        setKLineDataToChart(isLoadMore)
    }

    /**
     * 获取快照(当前行情)
     */
    private fun getSnapshot() {
        // Snapshots are fetched only for the day period.
        if (newPeriod != PERIOD_KLINE_DAY) {
            return
        }
        category?.id?.let { id ->
            QuerySnapshotHelper.querySnapshot(id)
                .bindUntilEvent(this@KlineChartFragment, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy { resp ->
                    val info = resp.info[id] ?: return@subscribeBy
                    activity?.runOnUiThread {
                        // The reply is applied on the UI thread, and only if the requested id is
                        // still the current stock.
                        if (id == QuoteDataProvider.currentStock?.id) {//必须保证与当前股票id一致
                            info.latestPx?.let { it1 ->
                                QuoteDataProvider.currentStock?.quote?.let {
                                    it.latestPx = it1
                                    // Missing price fields become "0" and missing volume fields
                                    // become empty strings. The current stock's quote is updated
                                    // only when the latest price is present.
                                    it.prevClosePx = info.prevClose ?: "0"
                                    it.highPx = info.highPx ?: "0"
                                    it.lowPx = info.lowPx ?: "0"
                                    it.tradeVolume = info.volume ?: ""
                                    it.tradeAmount = info.value ?: ""
                                }
                            }
                        }
                    }
                }
        }
    }



    /**
     * Fetches one page for the current cursor and passes it to block once it is non-empty. An
     * empty page or an error clears mIsLoadingData without calling block, and an empty page also
     * shows a toast.
     */
    private fun getKLineData(
        isLoadMore: Boolean,
        block: (newKline: List<KlineQuote>) -> Unit
    ) {
        if (newPeriod == PERIOD_KLINE_DAY) {
            val id = category?.id.orEmpty()
            // For the day period, the klines and the bxzj history are zipped. A result comes only
            // when both replies exist, and an error in either goes to onError.
            Observable.zip(
                mKLineChartViewModel.getKLineQuoteObservable(
                    id,
                    beginTime,
                    newPeriod,
                    fqType,
                    isLoadMore
                ),
                RetrofitManager.model.getStockBxzjHistory(
                    id,
                    if (beginTime.isEmpty()) {

                        beginTime

                    } else {

                        beginTime.toLong().toMillisecond().time2YearMonth()

                    }
                )
            ) { t1: NullableHttpResp<DataListInfo<KlineQuote>>, t2: HttpListResp<StockBxzjHistory> ->
                Pair(t1, t2)
            }.bindUntilEvent(this@KlineChartFragment, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(
                    onError = {
                        if (isDebugMode()) {
                            showLongToast(it.message)
                        }
                        mIsLoadingData = false
                    },
                    onNext = { (t1, t2) ->
                        klinesMap.clear()
                        val newKline = t1.info?.dataList?.asReversed()?.toMutableList()
                        val bxzfData = t2.info
                        QuoteDataProvider.setBxzjStock(bxzfData.isNotEmpty())
                        if (newKline.isNullOrEmpty()) {
                            mIsLoadingData = false
                            showLongToast("没有更多数据了")
                            return@subscribeBy
                        }

                        newKline.forEach {
                            klinesMap[it.time()] = it
                        }

                        bxzfData.forEach {
                            klinesMap[it.tradeDate]?.apply {
                                bxzjData = it
                            }
                        }
                        block(newKline)
                    }
                )

        } else {
            val id = category?.id.orEmpty()
            // Minute periods fetch klines only. The page is passed as a reversed view without a
            // copy.
            mKLineChartViewModel.getKLineQuoteObservable(
                id,
                beginTime,
                newPeriod,
                fqType,
                isLoadMore
            ).bindUntilEvent(this@KlineChartFragment, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(
                    onError = {
                        if (isDebugMode()) {
                            showLongToast(it.message)
                        }
                        mIsLoadingData = false
                    },
                    onNext = {
                        val newKline = it.info?.dataList
                        if (newKline.isNullOrEmpty()) {
                            mIsLoadingData = false
                            showLongToast("没有更多数据了")
                            return@subscribeBy
                        }
                        block(newKline.asReversed())
                    }
                )

        }
    }

    /**
     * Reloads only when the view is ready and the fragment is visible to the user.
     */
    override fun refreshData(obj: Any?) {
        if (this.isViewPrepared() && this.userVisibleHint) {
            initData()
        }
    }

    /**
     * 普通K线数据加载
     */
    private fun loadKlineData(isLoadMore: Boolean) {
        // Same cursor and repeat guard as loadToolsData. The chip panel here needs chips allowed,
        // the day period and cmSwitch.
        beginTime = if (klines.isEmpty() || !isLoadMore) "" else klines.first().time ?: ""
        if (lastBeginTime.isNotEmpty() && lastBeginTime == beginTime) {
            return
        }
        lastBeginTime = beginTime
        val openCm = QuoteDataProvider.canShowCmfb() && QuoteDataProvider.isDayKPeroid() && cmSwitch
        fl_cm.setVisibleOrGone(openCm)
        chart_kline.setCMSwitch(openCm)
        setKLineDataToChart(isLoadMore)
    }

    private fun setKLineDataToChart(isLoadMore: Boolean) {
        // A second load while one is pending returns at once. Each completion path must clear the
        // flag, or paging stops.
        if (mIsLoadingData) {
            return
        }
        mIsLoadingData = true

        getKLineData(isLoadMore) { newKline ->

            klinesMap.clear()

            // Time span of the page sent to the enrichment requests. A null time gives 0.
            val firstTime = newKline.first().time?.toLong() ?: 0
            val lastTime = newKline.last().time?.toLong() ?: 0

            newKline.forEach {
                klinesMap[it.time()] = it
            }

            when (newPeriod) {
                // For 60-minute bars, stocks and blocks always fetch LDZF signals, and indexes
                // fetch them only while LDZF is open. Other types fall through with no action.
                PERIOD_KLINE_60 -> {//60分钟
                    when (category?.stockType) {
                        TYPE_STOCK -> {
                            getLdzfSignal(firstTime, lastTime, newKline, isLoadMore, true)
                        }
                        TYPE_INDEX -> {
                            if (QuoteDataProvider.toolsIsOpen("LDZF")) {
                                getLdzfSignal(firstTime, lastTime, newKline, isLoadMore, true)
                            } else {
                                setDataToChart(newKline, isLoadMore)
                                mIsLoadingData = false
                            }
                        }
                        TYPE_BLOCK -> {
                            getLdzfSignal(firstTime, lastTime, newKline, isLoadMore, true)
                        }

                    }
                }
                PERIOD_KLINE_DAY -> { //日线周期
                    when (category?.stockType) {
                        TYPE_STOCK -> {
                            // A day-period stock starts several requests side by side: ZLCM
                            // signals, LDZF signals (shown only while LDZF is open), stock degree
                            // history, and a tool-specific request. Several of them call
                            // setDataToChart when they finish.
                            getZlcmSignal(
                                firstTime.toMillisecond().time2YearMonth(),
                                lastTime.toMillisecond().time2YearMonth(),
                                newKline,
                                isLoadMore
                            )
                            getLdzfSignal(firstTime, lastTime, newKline, isLoadMore, QuoteDataProvider.toolsIsOpen("LDZF"))
                            loadZljjUkeyStockDegreeHis(firstTime, lastTime, newKline, isLoadMore)
                            QuoteDataProvider.toolState?.let {
                                if (it.isOpen) {
                                    when (it.toolKey) {
                                        "JJZF", "ZSZF" -> {
                                            // For JJZF or ZSZF in LDZF analysis mode, leading
                                            // signs, shareholder records and the holding summary
                                            // are fetched. In the other mode only energy history
                                            // is fetched.
                                            if (JGZFHelper.isLDZFAnalysisMode()) {
                                                getVnsStockSignsLeading(
                                                    firstTime,
                                                    lastTime,
                                                    newKline,
                                                    isLoadMore
                                                )
                                                getJGZFData(newKline, isLoadMore)
                                                getVnsStockInstsHoldSummary1q(
                                                    newKline,
                                                    isLoadMore
                                                )
                                            } else {
                                                loadCmfbEnergyHis(
                                                    firstTime,
                                                    lastTime,
                                                    newKline,
                                                    isLoadMore
                                                )
                                            }
                                        }
                                        "LDZF" -> {
                                            //LDZF数据已在上方加载
                                        }
                                        "ZLCM" -> {//钻利筹码
                                            loadzlkpData(
                                                firstTime,
                                                lastTime,
                                                newKline,
                                                isLoadMore
                                            )
                                        }
                                        else -> {
                                            setDataToChart(newKline, isLoadMore)
                                            mIsLoadingData = false
                                        }
                                    }

                                } else {
                                    setDataToChart(newKline, isLoadMore)
                                    mIsLoadingData = false
                                }

                            } ?: kotlin.run {
                                setDataToChart(newKline, isLoadMore)
                                mIsLoadingData = false
                            }

                        }
                        1 -> {
                            if (QuoteDataProvider.toolsIsOpen("LDZF")) {
                                getLdzfSignal(firstTime, lastTime, newKline, isLoadMore, true)
                            } else {
                                setDataToChart(newKline, isLoadMore)
                                mIsLoadingData = false
                            }
                        }
                        2 -> {
                            getLdzfSignal(firstTime, lastTime, newKline, isLoadMore, true)
                        }
                    }

                }
                else -> {
                    // Other periods need no extra data, and the page is shown at once.
                    setDataToChart(newKline, isLoadMore)
                    mIsLoadingData = false
                }
            }
        }

    }

    /**
     * Places a page on the chart. Null or empty input does nothing. Load-more prepends the page to
     * allKlines and passes a copy to setLoadMoreData. A fresh load replaces allKlines, publishes a
     * copy to QuoteDataProvider and resets the chart.
     */
    fun setDataToChart(newKline: List<KlineQuote>?, isLoadMore: Boolean) {
        if (newKline.isNullOrEmpty()) {
            return
        }
        klines.replace(newKline)
        if (isLoadMore) {
            allKlines.addAll(0, klines)
            chart_kline?.setLoadMoreData(ArrayList(klines))
        } else {
            allKlines.replace(klines)
            QuoteDataProvider.klines = ArrayList(klines)
            chart_kline?.setNewData(ArrayList(klines))
            // Re-applies the range to the new data, but only for the day period; other periods
            // turn it off.
            if (showZlcmRange) {
                onZlcmRangeChange(newPeriod == PERIOD_KLINE_DAY)
            }
            // With LDZF open, every signal icon is drawn after a fresh load.
            if (QuoteDataProvider.toolState?.isOpen == true && "LDZF" == QuoteDataProvider.toolState?.toolKey) {
                chart_kline?.handChartEvent(DRAW_ICON_ALL, "all")
            }
        }
        QuoteDataProvider.stockTypeHasChanged = false
    }

    /**
     * 钻利信号
     */
    private fun getZlcmSignal(
        startTime: String,
        endTime: String,
        klineData: List<KlineQuote>,
        isLoadMore: Boolean
    ) {
        // Dates are sent as year-month strings. Each reply row is matched by tradeDate, and fields
        // missing from a row become "" or NaN. After merging, the page is shown and the flag
        // cleared; on error only the flag is cleared.
        RetrofitManager.model.queryZLCMSignal(
            category?.id ?: "",
            startTime, endTime
        ).bindUntilEvent(this@KlineChartFragment, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    showLongToast("抱歉！信息查询失败")
                    mIsLoadingData = false
                },
                onNext = { resp ->
                    resp.info.forEach { detail ->
                        val kline = klinesMap[detail.tradeDate]
                        kline?.rangeType = detail.type ?: ""

                        //日交易信号
                        val syktTradeSign: String = detail.syktTradeSign ?: ""
                        if (kline != null && syktTradeSign.isNotEmpty()) {
                            // Trade sign codes are stored uppercased with the default locale.
                            kline.icons = syktTradeSign.uppercase(Locale.getDefault())
                        }
                        kline?.stockActivity =
                            detail.stockActivity ?: Float.NaN
                        kline?.stockActivityEdge =
                            detail.stockActivityEdge ?: Float.NaN
                        //中联筹码
                        val chipsHealth: Float = detail.chipsHealth ?: Float.NaN
                        // A chipsHealth of exactly 0, or a missing value, becomes NaN. For
                        // example, 0f gives NaN and -1.5f stays -1.5f; NaN fails both comparisons
                        // and stays NaN.
                        kline?.chipsHealth = if ((chipsHealth > 0f || chipsHealth < 0f)) {
                            chipsHealth
                        } else {
                            Float.NaN
                        }
                        kline?.chipsHealthEdge =
                            detail.chipsHealthEdge ?: Float.NaN
                        kline?.rangeType = detail.type ?: ""
                    }
                    setDataToChart(klineData, isLoadMore)
                    mIsLoadingData = false
                }
            )

    }

    /**
     * 获取联动钻分数据
     */
    private fun getLdzfSignal(
        startTime: Long,
        endTime: Long,
        klineData: List<KlineQuote>,
        isLoadMore: Boolean,
        showDataToChart: Boolean
    ) {
        category?.run {
            // The handler gets a copy of the page and decides whether to show it. The total and
            // page sizes are passed along. The error callback runs on the main thread through
            // HandlerHelper and shows the page only when showDataToChart is true.
            mLDZFViewModel.loadLDZFData(
                this,
                newPeriod,
                startTime,
                endTime,
                allKlines.size,
                klineData.size,
                LdzfSignalHandler(showDataToChart, this@KlineChartFragment, klineData.toMutableList(), isLoadMore),
                {
                    if (isDebugMode()) {
                        showLongToast("抱歉！信息查询失败")
                    }
                    HandlerHelper.post{
                        if(showDataToChart){
                            setDataToChart(klineData, isLoadMore)
                        }
                        mIsLoadingData = false
                    }
                }
            )
        }
    }

    /**
     * 获取龙虎榜信号数据
     */
    private fun getVnsStockSignsLeading(
        startTime: Long,
        endTime: Long,
        klineData: List<KlineQuote>,
        isLoadMore: Boolean
    ) {
        category?.let {
            // Leading-sign rows are matched to bars by tradeDate. Icons are stored only when
            // non-empty, while both detail objects are always copied onto a matching bar.
            mStockDragonAndTigerListViewModel.getVnsStockSignsLeading(it, startTime, endTime, newPeriod, { listInfo ->
                listInfo.forEach { info ->
                    val kline = klinesMap[info.tradeDate]
                    val icons = StockDragonAndTigerListDataUtils.getIcons(info)
                    if (icons.isNotEmpty() && kline != null) {
                        kline.lhbIcons = icons
                    }
                    kline?.vnsStockSignsLeadingData = info.vnsStockSignsLeadingData
                    kline?.seatMonitorRecordsData = info.seatMonitorRecordsData
                }
                setDataToChart(klineData, isLoadMore)
                mIsLoadingData = false
            }, {
                showLongToast("抱歉！信息查询失败")
                mIsLoadingData = false
            })
        }
    }

    /**
     * 获取个股持仓汇总数据
     */
    private fun getVnsStockInstsHoldSummary1q(
        klineData: List<KlineQuote>,
        isLoadMore: Boolean
    ) {
        // Each quarter row is spread over every day from its start to its end in 86,400,000 ms
        // steps. Only bars whose time equals one of those instants get the row; for example, a
        // start of 0 and an end of 172,800,000 produce keys 0, 86,400,000 and 172,800,000.
        RetrofitManager.model.getVnsStockInstsHoldSummary1q(
            category?.id ?: ""
        ).bindUntilEvent(this@KlineChartFragment, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = { showLongToast("抱歉！信息查询失败") },
                onNext = { resp ->
                    resp.info.forEach { data ->
                        val startTime = data.quarterTradeStartDate
                        val endTime = data.quarterTradeEndDate
                        // 按天遍历季度区间
                        for (time in startTime..endTime step 24 * 3600 * 1000L) {
                            val kline = klinesMap[time]
                            kline?.vnsStockInstsHoldSummary1qData = data
                        }
                    }
                    setDataToChart(klineData, isLoadMore)
                }
            )
    }

    /**
     * 获取股东操盘记录数据
     */
    private fun getJGZFData(klineData: List<KlineQuote>, isLoadMore: Boolean) {
        // On success the label shows the shareholder name in color between two fixed phrases.
        // Records are spread over each quarter day by day, like the holding summary, and the
        // shareholder is stored for the chart before the page is shown.
        mJGZFViewModel.getJGZFData(
            category?.id,
            fqType.value,
            {
                jgzf_inst_info.apply {
                    val builder = SpannableStringBuilder()
                    builder.append("正在查看")
                    //带样式的append需要API 21
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder.append(
                            it.first.name,
                            ForegroundColorSpan(Color.parseColor("#154A99")),
                            Spanned.SPAN_INTERMEDIATE
                        )
                    } else {
                        builder.append(it.first.name)
                    }
                    builder.append("的操盘记录")
                    text = SpannedString(builder)
                }
                it.second.info.forEach { data ->
                    val startTime = data.quarterTradeStartDate
                    val endTime = data.quarterTradeEndDate
                    for (time in startTime..endTime step 24 * 3600 * 1000L) {
                        val kline = klinesMap[time]
                        kline?.vnsPrivFundsTradeRecordsData = data
                    }
                }
                vnsCirShareholderTenData = it.first
                setDataToChart(klineData, isLoadMore)
                mIsLoadingData = false
            },
            {
                // On failure the shareholder is cleared and a no-record message is shown.
                vnsCirShareholderTenData = null
                jgzf_inst_info.text =
                    "暂无股东操盘记录～"
                mIsLoadingData = false
            }
        )
    }

    /* -------------------------------------------中联筹码权重柱-------------------------------------------*/
    private fun loadzlkpData(
        firstTime: Long,
        lastTime: Long,
        klineData: List<KlineQuote>,
        isLoadMore: Boolean
    ) {
        // Dates go as year-month together with the adjustment type, and rows attach to bars by
        // tradeDate.
        RetrofitManager.model.getCmfbDerHis(
            category?.id ?: "",
            firstTime.toMillisecond()
                .time2YearMonth(), lastTime.toMillisecond()
                .time2YearMonth(), fqType.value
        )
            .bindUntilEvent(this@KlineChartFragment, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    showLongToast("抱歉！信息查询失败")
                    mIsLoadingData = false
                },
                onNext = {
                    it.info.forEach { data ->
                        klinesMap[data.tradeDate]?.cmfbDerHisData = data
                    }
                    setDataToChart(klineData, isLoadMore)
                    mIsLoadingData = false
                }
            )
    }

    /* -------------------------------------------能量线-------------------------------------------*/
    private fun loadCmfbEnergyHis(
        firstTime: Long,
        lastTime: Long,
        klineData: List<KlineQuote>,
        isLoadMore: Boolean
    ) {
        val code = category?.id
        // Without a stock code the page is shown with no request. A failed request also still
        // shows the page.
        if (code.isNullOrEmpty()) {
            setDataToChart(klineData, isLoadMore)
            mIsLoadingData = false
            return
        }
        mJGZFViewModel.loadCmfbEnergyHis(
            code,
            firstTime.toMillisecond().time2YearMonth(),
            lastTime.toMillisecond().time2YearMonth(),
            fqType.value,
            {
                it.info?.forEach { data ->
                    klinesMap[data.tradeDate]?.cmfbEnergyHisData = data
                }
                setDataToChart(klineData, isLoadMore)
                mIsLoadingData = false
            },
            {
                showLongToast("抱歉！信息查询失败")
                setDataToChart(klineData, isLoadMore)
                mIsLoadingData = false
            })
    }


    private fun loadZljjUkeyStockDegreeHis(
        firstTime: Long,
        lastTime: Long,
        klineData: List<KlineQuote>,
        isLoadMore: Boolean
    ) {
        val code = category?.id.orEmpty()
        // Degree history rows attach by tradeDate. On failure only the flag is cleared after the
        // toast.
        mJGZFViewModel.getZljjUkeyStockDegreeHis(
            code,
            firstTime.toMillisecond().time2YearMonth(),
            lastTime.toMillisecond().time2YearMonth(),
            {
                it.info?.forEach { data ->
                    klinesMap[data.tradeDate]?.zljjUkeyStockDegreeHisData = data
                }
                setDataToChart(klineData, isLoadMore)
                mIsLoadingData = false
            },
            {
                showLongToast("抱歉！信息查询失败")
                mIsLoadingData = false
            }
        )
    }

    /* -------------------------------------------cyc-------------------------------------------*/
    private fun loadCycData() {
        // Cached CYC data is cleared first, so the chart never uses an old stock's values. Data
        // loads only for a day-type period with the CYC tab active and when KLineTools allows it.
        QuoteDataProvider.clearCycData()
        val stock = category ?: return
        if (newPeriod.isDayKline() && currentMainTab == TAB_CYC && KLineTools.needLoadCYCData()) {
            mKLineChartViewModel.getCYCKLineData(
                stock, fqType, newPeriod
            )
                .bindUntilEvent(this@KlineChartFragment, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = {
                        QuoteDataProvider.setCycData(it)
                        chart_kline.handChartEvent(
                            DATA_UPDATE,
                            QuoteDataProvider.currentStock?.id
                        )
                    })
        }
    }

    /**
     * 查询筹码分布数据
     */
    private fun getCmDirstributeData(kLineQuote: KlineQuote) {
        // Skips a bar equal to the last one requested, and skips when chips are off or the range
        // is shown. The previous bar in allKlines is sent too; index 0 or a bar not found gives
        // null.
        if (lastTradeDay == kLineQuote || !cmSwitch || showZlcmRange) {
            return
        }
        lastTradeDay = kLineQuote
        val currentIndex = allKlines.indexOf(kLineQuote)
        val begKline = if (currentIndex > 0) {
            allKlines[currentIndex - 1]
        } else {
            null
        }
        mKLineChartViewModel.getCmfbNew(
            category?.id, kLineQuote, begKline, fqType
        )
            .bindUntilEvent(this@KlineChartFragment, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {},
                onNext = {
                    view_cmfb.setCmfbData(
                        it,
                        chart_kline.getChartMaxMin(),
                        kLineQuote.time().time2YearMonth(),
                        kLineQuote.closePrice()
                    )
                }
            )
    }


    /**
     * 显示机构信息弹窗
     */
    private fun showJGZFInfoPop(
        data: KlineQuote,
        showInLeft: Boolean
    ) {
        // When JGZF is off, any open info popup is dismissed instead. The three callbacks open the
        // leading-sign dialog, open NzlydDialog with null items removed, and close the highlight.
        if (QuoteDataProvider.jgzfIsEnable()) {
            val anchorView = jgzf_inst_info
            JGZFHelper.showJGZFInfoPop(
                mActivity,
                anchorView,
                showInLeft,
                data,
                {
                    it.vnsStockSignsLeadingData?.let { leadingData ->
                        JGZFHelper.showStockDragonAndTigerListDialog(
                            mActivity,
                            leadingData,
                            mStockDragonAndTigerListViewModel
                        )
                    }
                },
                {
                    NzlydDialog(requireContext(), it.filterNotNull()).show()
                },
                {
                    chart_kline.closeHeightLight()
                })
        } else {
            JGZFHelper.dismissJGZFInfoPop()
        }
    }

    /**
     * 显示联动钻分信号
     */
    private fun showLDZFSignalInfoPop(
        newData: KlineQuote,
        showInLeft: Boolean
    ) {
        // The signal popup is shown only while LDZF is the tool and open. In every other case it
        // is dismissed.
        val toolState = QuoteDataProvider.toolState
        if (toolState == null) {
            LDZFHelper.dismissLDZFSignalInfoPop()
            return
        }
        if ("LDZF" == toolState.toolKey && toolState.isOpen) {
            val anchorView = top_index_line
            LDZFHelper.showLDZFInfoPop(
                mActivity,
                anchorView,
                showInLeft,
                QuoteDataProvider.isStock,
                newData,
                mLDZFViewModel.superpositionList
            ) {
                chart_kline?.closeHeightLight()
            }
        } else {
            LDZFHelper.dismissLDZFSignalInfoPop()
        }
    }

    /**
     * Sets toolbar visibility by tool, in fixed priority: LDZF, then ZLCM, then JJZF or ZSZF, then
     * none. The first matching tool returns early. A fragment that is not added returns at once.
     */
    fun checkTopIndexView() {
        if (!isAdded) {
            return
        }

        // LDZF hides the ZLCM buttons. With tools active, Signal mode hides both superposition
        // buttons.
        if (QuoteDataProvider.toolsIsOpen("LDZF")) {
            top_index.setVisible()
            top_index.layoutParams = top_index.layoutParams.apply { height = 28.dp2pxInt(requireContext()) }
            btn_range.setGone()
            btn_jc.setGone()
            if (QuoteDataProvider.showOrCloseTools()) {
                jgzf_dltgd.setInvisible()
                ldzf_mode.setVisible()
                //钻利信号的情况下隐藏所有超越
                if (mLDZFViewModel.selectedMode == LDZFMode.Signal) {
                    ldzf_superposition.setGone()
                    jgzf_superposition.setGone()
                } else {
                    ldzf_superposition.setVisible()
                    jgzf_superposition.setInvisible()
                }
                jgzf_inst_info.setGone()
            } else {
                ldzf_superposition.setGone()
                jgzf_superposition.setGone()
                jgzf_dltgd.setGone()
                ldzf_mode.setGone()
            }
            return
        } else {
            // Leaving LDZF resets its mode to DecisionMaking in the view model and the helper, so
            // reopening starts in that mode.
            ldzf_mode.text = LDZFMode.DecisionMaking.modeName
            ldzf_mode.setGone()
            ldzf_superposition.setGone()
            mLDZFViewModel.selectedMode = LDZFMode.DecisionMaking
            LDZFHelper.setLDZFSignalMode(mLDZFViewModel.selectedMode)
        }

        if (QuoteDataProvider.toolsIsOpen("ZLCM")) {
            top_index.setVisible()
            top_index.layoutParams = top_index.layoutParams.apply { height = 28.dp2pxInt(requireContext()) }
            // The ZLCM buttons need the day period and a main tab other than TAB_ZLQLZB. btn_jc is
            // also kept off for blocks, and btn_range needs ZLCM opened in ToolsPermissionHelper.
            val isDayKlineTab = currentMainTab != TAB_ZLQLZB && newPeriod == PERIOD_KLINE_DAY
            val canShowJc =
                isDayKlineTab && !CategoryTools.stockIsBlock(
                    QuoteDataProvider.currentStock
                )
            val canShowRange =
                isDayKlineTab && ToolsPermissionHelper.toolIsOpened(
                    "ZLCM"
                )
            if (canShowJc) {
                btn_jc.setVisible()
                jgzf_superposition.setInvisible()
            } else {
                btn_jc.setGone()
                jgzf_superposition.setGone()
            }
            if (canShowRange) {
                btn_range.setVisible()
                grayBuilder.into(btn_range)
                btn_range.setTextColor(gray)
                jgzf_dltgd.setInvisible()
                // If the range was showing while chips are on, it is switched off so the chip
                // panel comes back.
                if (zlcmRangeHasShow && cmSwitch) {
                    showZlcmRange = false
                    changeZlcmRangeState(false)
                }
            } else {
                btn_range.setGone()
                jgzf_dltgd.setGone()
            }
            return
        } else {
            btn_jc.setGone()
            btn_range.setGone()
        }

        if (QuoteDataProvider.toolsIsOpen("JJZF") || QuoteDataProvider.toolsIsOpen(
                "ZSZF")) {

            // Outside the day period, only Transaction mode with a non-empty superposition list
            // keeps the row at 28dp. An empty list shrinks it to an invisible 4dp strip.
            if (newPeriod != PERIOD_KLINE_DAY) {
                jgzf_dltgd.setGone()
                jgzf_inst_info.setGone()
                if (mJGZFViewModel.selectedMode == JGZFMode.Transaction) {
                    if (ZSZFHelper.getZszfSuperpositionList().isEmpty()) {//交易模式无超越信号的情况下隐藏
                        jgzf_superposition.setGone()
                        top_index.setInvisible()
                        top_index.layoutParams = top_index.layoutParams.apply { height = 4.dp2pxInt(requireContext()) }
                    } else {
                        jgzf_superposition.setVisible()
                        top_index.setVisible()
                        top_index.layoutParams = top_index.layoutParams.apply { height = 28.dp2pxInt(requireContext()) }
                    }
                } else {//机构分析模式无超越信号
                    jgzf_superposition.setGone()
                }
            } else {
                // For the day period the row size follows the superposition list. Analysis mode
                // also shows the shareholder button and the record label, and Transaction mode
                // hides them.
                if (ZSZFHelper.getZszfSuperpositionList().isEmpty()) {
                    jgzf_superposition.setGone()
                    top_index.setInvisible()
                    top_index.layoutParams = top_index.layoutParams.apply { height = 4.dp2pxInt(requireContext()) }
                } else {
                    jgzf_superposition.setVisible()
                    top_index.setVisible()
                    top_index.layoutParams = top_index.layoutParams.apply { height = 28.dp2pxInt(requireContext()) }
                }
                //交易模式不展示联动机构相关数据，分析则展示
                if (mJGZFViewModel.selectedMode == JGZFMode.Transaction) {
                    jgzf_dltgd.setGone()
                    jgzf_inst_info.setGone()
                } else {
                    jgzf_dltgd.setVisible()
                    jgzf_inst_info.setVisible()
                }
            }


        } else {
            // With no tool open, every JGZF control is hidden and the row returns to full height.
            jgzf_inst_info.setGone()
            jgzf_dltgd.setGone()
            jgzf_superposition.setGone()
            top_index.setVisible()
            top_index.layoutParams = top_index.layoutParams.apply { height = 28.dp2pxInt(requireContext()) }
        }
    }

    /**
     * Compares as sets, ignoring order: the sizes must match and every item of list1 must be in
     * list2. Duplicates are not counted, so [a, a] and [a, b] count as equal.
     */
    fun equalsLDZFSuperpositionList(
        list1: List<LDZFSuperposition>,
        list2: List<LDZFSuperposition>
    ): Boolean {
        if (list1.size != list2.size) {
            return false
        }
        list1.forEach {
            if (!list2.contains(it)) {
                return false
            }
        }
        return true
    }

    /**
     * Same rule as equalsLDZFSuperpositionList, for ZSZF items.
     */
    fun equalsZSZFSuperpositionList(
        list1: List<ZSZFSuperposition>,
        list2: List<ZSZFSuperposition>
    ): Boolean {
        if (list1.size != list2.size) {
            return false
        }
        list1.forEach {
            if (!list2.contains(it)) {
                return false
            }
        }
        return true
    }


    /**
     * Picks the default superposition list by kind of id: index first, then block, then stock. The
     * choice is copied to the helper.
     */
    private fun resetLdzf() {
        val key = category?.id ?: ""
        if (StockCodeTools.stockCodeIsIndex(key)) {
            mLDZFViewModel.superpositionList = LDZFHelper.indexSuperpositionList
        } else if (StockCodeTools.stockCodeIsBk(category?.id ?: "")) {
            mLDZFViewModel.superpositionList = LDZFHelper.blockDefaultSuperpositionList
        } else {
            mLDZFViewModel.superpositionList = LDZFHelper.stockDefaultSuperpositionList
        }
        LDZFHelper.setSuperpositionList(mLDZFViewModel.superpositionList)
    }

    /**
     * Quote pushes are ignored here.
     */
    override fun onNewQuote(quote: Quote) {
    }
}
