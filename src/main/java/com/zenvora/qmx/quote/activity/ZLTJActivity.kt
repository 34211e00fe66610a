/*
 * Hosts three ZLTJFragment2 pages in a ViewPager kept in step with a tab bar, and on the first
 * page shows a time bar built from daily K-lines of SH.000001. K-lines are loaded 360 at a time
 * into one shared list that both the time bar and a lazily created range dialog read. Choosing a
 * range in the dialog or on a fresh load turns the selected indices into year-month strings for
 * the one-times fragment only. Tab tips and the latest season are fetched once at creation, and
 * public methods let other code drive the season mode and the progress overlay.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle

import com.blankj.utilcode.util.LogUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenvora.base.BaseActivity
import com.zenvora.base.adapter.PagerAdapter
import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.listener.PageSwitchListener
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.widget.TabEntity
import com.zenvora.chart.model.OnRangeChangeEvent
import com.zenvora.chart.widget.RangeKlineDialogView
import com.zenvora.common.BuryService
import com.zenvora.design.AlertDialog
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.TimeRangeData
import com.zenvora.http.bean.ZLTJBury
import com.zenvora.http.bean.ZLTJSeason
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.ZLTJDataHelper
import com.zenvora.qmx.quote.fragment.ZLTJFragment2
import com.zenvora.qmx.quote.fragment.ZLTJ_TYPE_FIVE
import com.zenvora.qmx.quote.fragment.ZLTJ_TYPE_ONE
import com.zenvora.qmx.quote.fragment.ZLTJ_TYPE_THREE

import kotlinx.android.synthetic.main.activity_zltj.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 主力透镜图表
 */
class ZLTJActivity : BaseActivity() {

    private val subTabEntities: ArrayList<CustomTabEntity> by lazy { arrayListOf() }
    /**
     * Tab index doubles as the index into fragments and tips, so the three lists must stay in the
     * same order.
     */
    private val tabs: ArrayList<String> by lazy { arrayListOf("一倍镜", "三倍镜", "五倍镜") }
    /**
     * Filled by getConfigTip in server order, so entry i is the tip for tab i; it stays empty
     * until that response arrives.
     */
    private val tips: ArrayList<String> by lazy { arrayListOf() }

    /**
     * Each page differs only by the type constant passed under the "type" argument key.
     */
    private val zltjOneFragment: ZLTJFragment2 by lazy {
        ZLTJFragment2().apply { arguments = bundleOf(Pair("type", ZLTJ_TYPE_ONE)) }
    }
    private val zltjThreeFragment: ZLTJFragment2 by lazy {
        ZLTJFragment2().apply { arguments = bundleOf(Pair("type", ZLTJ_TYPE_THREE)) }
    }
    private val zltjFiveFragment: ZLTJFragment2 by lazy {
        ZLTJFragment2().apply { arguments = bundleOf(Pair("type", ZLTJ_TYPE_FIVE)) }
    }

    /**
     * Shared by the tab and pager listeners; position 0 is the only page that shows the time bar.
     */
    private var currentPosition = 0

    private val fragments = arrayListOf<ZLTJFragment2>()
    /**
     * One instance for the whole activity, handed to the range dialog by reference, so reloads
     * must change it in place.
     */
    private val klines: ArrayList<KlineQuote> by lazy { arrayListOf<KlineQuote>() }
    /**
     * Space kept under the pager on the first tab so the time bar below it is not covered.
     */
    private val bottomMargin: Int by lazy { 88.dp.toInt() }

    //k线弹框
    private var rangeKlineDialog: RangeKlineDialogView? = null

    /**
     * On load-more this is the time of the first, oldest bar already held; a fresh load sends an
     * empty value.
     */
    private var beginTime = ""

    /**
     * When non-null it is appended after the history on a fresh load only.
     */
    private var currentKeyLine: KlineQuote? = null
    private var zltjSeason: ZLTJSeason? = null

    /**
     * Last value given to changeToSeasonDate, forwarded to the dialog each time it is shown.
     */
    private var mIsSeasonFactor = false

    // 首次范围变化事件不刷新弹框
    private var hasUpdate = false

    /**
     * Layout must be set before initView touches the synthetic views, and initView must run before
     * loadData so view_time_select exists when data arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zltj)
        initView()
        loadData()
    }

    private fun initView() {
        initTab()
        initFragments()
        // Needed for onKlineRangeChage to receive OnRangeChangeEvent on the main thread.
        EventBus.getDefault().register(this)
        title_view.setOnBackClickListener { onBackPressed() }
        iv_arrow.setOnClickListener {
            showRangeDialog()
        }
        // Only item code 1 opens the range dialog; other codes are ignored.
        view_time_select.setOnItemTouchListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                when (which) {
                    1 -> showRangeDialog()
                }
            }
        })
    }

    /**
     * The season, tips and K-line requests run independently with no order between them; the
     * dialog reads zltjSeason only when shown, so a late season simply takes effect on the next
     * show.
     */
    private fun loadData() {
        ZLTJDataHelper.getLatestSeason {
            zltjSeason = it
        }

        getConfigTip()
        loadDayK()
    }

    private fun initFragments() {
        fragments.clear()
        fragments.add(zltjOneFragment)
        fragments.add(zltjThreeFragment)
        fragments.add(zltjFiveFragment)
        val pagerAdapter = PagerAdapter(supportFragmentManager).apply {
            mFragments.addAll(fragments)
        }
        view_pager.adapter = pagerAdapter
        // A limit of 3 keeps all three pages alive while switching.
        view_pager.offscreenPageLimit = fragments.size
        view_pager.addOnPageChangeListener(object : PageSwitchListener {
            override fun onPageSelected(position: Int) {
                tab.currentTab = position
                currentPosition = position
                onTabChange()
            }
        })
        // Applies the position-0 layout before any selection happens.
        onTabChange()
    }

    private fun onTabChange() {
        // Cast assumes the pager's parent is a FrameLayout; the params are changed in place.
        val layoutParams = view_pager.layoutParams as FrameLayout.LayoutParams
        // For example position 2 gives margin 0 and the next line hides fl_time.
        layoutParams.bottomMargin = if (currentPosition == 0) bottomMargin else 0

        fl_time.showElseGone { currentPosition == 0 }

        // Exactly one fragment, the one at currentPosition, is marked visible.
        fragments.forEachIndexed { index, zltjFragment2 ->
            zltjFragment2.isVisibleToUser = index == currentPosition
        }
    }

    private fun initTab() {
        subTabEntities.clear()
        for (title in tabs) {
            subTabEntities.add(
                    TabEntity(
                            title,
                            R.drawable.ic_colon,
                            R.drawable.ic_colon
                    )
            )
        }
        tab.setTabData(subTabEntities)
        // Moving the pager to a new page also fires onPageSelected, so onTabChange may run twice
        // with the same position, which is repeatable because it only sets state from
        // currentPosition.
        tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                view_pager.currentItem = position
                currentPosition = position
                onTabChange()
                //埋点
                BuryService.bury("zltj_tab", ZLTJBury(position))
            }

            override fun onTabReselect(position: Int) {

            }
        })
        // Each tab's icon opens that tab's tip.
        for ((index, s) in tabs.withIndex()) {
            tab.getIconView(index)?.setOnClickListener {
                // 提示配置尚未加载时不弹框
                val tip = tips.getOrNull(index) ?: return@setOnClickListener
                showTipDialog(tabs[index], tip)
            }
        }

        tab.currentTab = 0
    }

    private fun showRangeDialog() {
        // Created once and reused; because it holds the klines reference, later loads show up in
        // it without passing data again.
        if (rangeKlineDialog == null) {
            rangeKlineDialog = RangeKlineDialogView(
                this,
                klines,
                "上证指数",
                false
            ).apply {
                setOnItemClickListener(object : OnItemClickListener {
                    override fun click(which: Int, obj: Any?) {
                        // The payload is cast to a nullable TimeRangeData, so a payload of another
                        // type would throw here.
                        val timeSelectData = obj as TimeRangeData?
                        when (which) {
                            // Codes: 1 loads older days, 2 previews the range in the time bar, 3
                            // applies it to the chart data.
                            1 -> {
                                // 更多日期显示
                                loadDayK(isLoadMore = true)
                            }
                            2 -> {
                                if (timeSelectData != null) {
                                    view_time_select?.updateRange(timeSelectData)
                                }
                            }
                            3 -> {
                                if (timeSelectData != null) {
                                    refreshData(timeSelectData)
                                }
                            }
                        }
                    }
                })
            }
        }
        // Re-sent on every show since season mode and the season may change between shows.
        rangeKlineDialog?.changeToSeasonDate(mIsSeasonFactor, zltjSeason)
        rangeKlineDialog?.show()
    }

    private fun showTipDialog(title: String, message: String) {
        val textView = TextView(this).apply {
            text = message
            textSize = 13f
            setTextColor(getColors(this@ZLTJActivity, R.color.gray))
        }
        AlertDialog.Builder(this@ZLTJActivity)
            .setTitle(title)
            .setView(textView)
            .showClose(true)
            .setNegativeButton(R.string.i_known) { dialog, _ -> dialog.dismiss() }.create().show()
    }

    private fun loadDayK(isLoadMore: Boolean = false) {
        // A fresh load uses an empty time and replaces the list; load-more asks for bars before
        // klines[0].
        this.beginTime = if (klines.isNotEmpty() && isLoadMore) {
            klines[0].time ?: ""
        } else {
            ""
        }
        // Requests 360 bars of the Shanghai index per call.
        val params = JSONObject()
            .put("type", 1)
            .put("period", 1)
            .put("id", "SH.000001")// 上证
            .put("time", beginTime)
            .put("num", 360)
        // Insertion trace: a response [x, y, z] is reversed and inserted at indices 0, 1, 2, so
        // the list front becomes z, y, x followed by the bars already held. The subscription is
        // dropped at ON_DESTROY.
        RetrofitManager.model.queryDayK(params)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // The list is refilled in place rather than reassigned because the same instance
                // was handed to the range dialog. A load-more result goes in front of the days
                // already loaded, oldest first.
                if (!isLoadMore) klines.clear()
                // 添加历史
                it.info.datas.asReversed().forEachIndexed { index, quote ->
                    klines.add(index, quote)
                }

                // 追加当前K线
                if (!isLoadMore) currentKeyLine?.let {
                    klines.add(it)
                }
                // Load-more results reach the dialog only through the shared list; the time bar
                // and chart refresh only on a fresh load.
                if (!isLoadMore) {
                    view_time_select.setData(klines)
                    // Recomputes the chart dates from whatever range the time bar now shows over
                    // the new data.
                    refreshData(view_time_select.getCurrentTimeRange())
                }
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKlineRangeChage(event: OnRangeChangeEvent) {
        val timeRangeData = event.timeRangeData
        // The dialog may not exist yet, in which case the event is ignored but still counts as the
        // first.
        if (hasUpdate) {
            rangeKlineDialog?.updateTime(timeRangeData)
        }
        hasUpdate = true
    }

    private fun refreshData(timeRangeData: TimeRangeData) {
        // Indices are clamped to subData: with size 10, endIndex 12 becomes 9, startIndex 9 or
        // more becomes 0, and negatives give start 0 and end 9.
        val endIndex =
            if (timeRangeData.endIndex > timeRangeData.subData.size - 1) timeRangeData.subData.size - 1 else timeRangeData.endIndex
        val startIndex =
            if (timeRangeData.startIndex >= timeRangeData.subData.size - 1) 0 else timeRangeData.startIndex
        val startIndex1 = if (startIndex < 0) 0 else startIndex
        val endIndex1 = if (endIndex < 0) timeRangeData.subData.size - 1 else endIndex

        // Logs the raw indices next to the dates of the clamped ones, which makes clamping visible
        // under tag "aa".
        LogUtils.d(
            "aa",
            "5-startDate: ${timeRangeData.subData[startIndex1].time().time2YearMonth()} startIndex: ${timeRangeData.startIndex}"
        )
        LogUtils.d(
            "aa",
            "5-endDate: ${timeRangeData.subData[endIndex1].time().time2YearMonth()} endIndex: ${timeRangeData.endIndex}"
        )

        // Both ends are reduced to year-month strings by time2YearMonth before reaching the
        // fragment.
        val startDate = timeRangeData.subData[startIndex1].time().time2YearMonth()
        val endDate = timeRangeData.subData[endIndex1].time().time2YearMonth()

        // Only the one-times fragment receives the date range: the time bar shows on its tab alone.
        zltjOneFragment.onDateChange(startDate, endDate)
    }


    /**
     * Season mode sets the time bar to the season range only once zltjSeason has loaded; leaving
     * season mode re-enables the bar if it was disabled.
     */
    fun changeToSeasonDate(isSeasonFactor: Boolean) {
        mIsSeasonFactor = isSeasonFactor
        if (isSeasonFactor) {
            zltjSeason?.let {
                view_time_select.setSeason(klines, it)
            }
        } else {
            if (view_time_select.isDisable) {
                view_time_select.isDisable = false
            }
        }
    }


    /**
     * Reads the "zltj_tips" config; a missing info array leaves tips empty, so icon clicks stay
     * silent. Tips are appended, so this runs once per activity.
     */
    private fun getConfigTip() {
        RetrofitManager.model.getConfigs("zltj_tips", "quotation")
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy { json ->
                    val array = json.optJSONArray("info")
                    if (array != null) {
                        for (index in 0 until array.length()) {
                            tips.add(array.getJSONObject(index).optString("tip"))
                        }
                    }
                }
    }

    /**
     * The one-times type prefixes the message with the date range held in ZLTJDataHelper.
     */
    fun showProgress(type: Int) {
        val msg =
            if (type == ZLTJ_TYPE_ONE) "${ZLTJDataHelper.startDate}至${ZLTJDataHelper.endDate}\n主力透镜数据计算中..." else "主力透镜数据计算中..."
        progress_view.showLoading(msg, true)
    }

    fun showEmpty() {
        progress_view.showEmpty("未查询到满足条件的股票")
    }

    fun hideProgress() {
        progress_view.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the progress view after the base class has finished its own teardown.
        progress_view.destory()
    }
}
