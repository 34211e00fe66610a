/*
 * Hosts the intraday, five-day and K-line chart fragments in one container and switches between
 * them through a FragmentShowHelper on the child fragment manager. Stock, period, adjustment type
 * and tool state are written into the shared QuoteDataProvider, which the child pages read when
 * asked to refresh. Every incoming category and live quote is pushed to all three children,
 * whichever one is showing. Crosshair selections from the children are forwarded to a single
 * OnItemClickListener, tagged with the tab constant of their source. initView must run before any
 * page can be shown, because showHelper is null until then and every showFragment call is skipped.
 */
package com.zenvora.chart.fragment

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.jobs.MoveViewJob
import com.github.mikephil.charting.jobs.ZoomJob
import com.github.mikephil.charting.utils.ObjectPool
import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.view.OnValueSelectedListener
import com.zenvora.base.BaseFragment
import com.zenvora.base.TYPE_STOCK
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.FragmentShowHelper
import com.zenvora.chart.R
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.listener.OnChartValueSelectedListenerWithType
import com.zenvora.chart.model.FQType
import com.zenvora.chart.model.OnZlcmRangeChangeEvent
import com.zenvora.chart.model.TabType
import com.zenvora.chart.model.ToolStateChangeEvent
import com.zenvora.chart.tools.CategoryTools
import com.zenvora.chart.utils.PERIOD_KLINE_DAY
import com.zenvora.chart.utils.toIntPeroid
import com.zenvora.chart.widget.QuotePeriodTabView
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.TimeRangeData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 行情Fragment
 *
 */
class ChartFragment : BaseFragment() {

    /**
     * These constants are both tab identifiers passed to the listener and the positions accepted
     * by setFragment; any other value selects the K-line page.
     */
    companion object {
        const val TAB_AVG = 0           // 分时
        const val TAB_AVG_FIVE = 1      // 5日
        const val TAB_KLINE = 2         // K线
    }

    /**
     * Each child is created lazily on first use, but setCategory and onNewQuote touch all three,
     * so one call to either creates every page.
     */
    private val avgChartFragment: AvgChartFragment by lazy { AvgChartFragment() }
    private val avgFiveChartFragment: FiveDayAvgChartFragment by lazy { FiveDayAvgChartFragment() }
    private val kLineChartFragment: KlineChartFragment by lazy { KlineChartFragment() }

    private var isBk = false                    // 当前股票id是否以BK开头
    private var showHelper: FragmentShowHelper? = null
    /**
     * This is used only when reloading day, week and month K-lines.
     */
    private var currentFq: FQType = FQType.Before       // 当前的复权类型
    /**
     * The default of 1 matches the PERIOD_AVG_1 check that reloadData compares against. The
     * tab-selection path sets this from tabType.desc, while the setTabType callbacks use
     * tabType.value.
     */
    private var currentPeriod = 1               // 当前界面显示的Fragment对应的period
    /**
     * The starting value of -1 makes the first setCategory report a type change for any real
     * stockType.
     */
    private var lastStockType = -1              // 上一个股票的stockType

    override fun getLayoutId(): Int = R.layout.fragment_chart

    override fun initView() {
        // eventBus
        EventBus.getDefault().register(this)
        // 创建辅助类
        showHelper = FragmentShowHelper(R.id.fl_content, childFragmentManager)

        // 分时、k线tab点击
        view?.findViewById<QuotePeriodTabView>(R.id.quote_period_tab_view)
            ?.setOnTabSelectListener { position, tabType ->
                if (position == 2) {
                    // The intraday and five-day tabs each get their own page, and every other tab
                    // type shares the K-line page.
                    when (tabType) {
                        TabType.PERIOD_AVG_1 -> setFragment(TAB_AVG)
                        TabType.PERIOD_AVG_5 -> setFragment(TAB_AVG_FIVE)
                        else -> setFragment(TAB_KLINE)
                    }
                    // The period must be stored before reloadData, because reloadData also copies
                    // it into QuoteDataProvider.
                    currentPeriod = tabType.desc.toIntPeroid()
                    reloadData(currentPeriod, currentFq)
                }
            }

        // 复权类型选择
        view?.findViewById<QuotePeriodTabView>(R.id.quote_period_tab_view)
            ?.setOnFQTypeSelectedListener {
                currentFq = it
                // When an intraday period is showing, only the stored adjustment type changes. It
                // takes effect on the next K-line reload.
                if (currentPeriod >= PERIOD_KLINE_DAY) {
                    reloadData(currentPeriod, currentFq)    // 日K、周K、月K需要重新刷新数据
                }
            }

        // 注册监听
        registerListener()

        view?.findViewById<QuotePeriodTabView>(R.id.quote_period_tab_view)?.apply {
            // Yuan-index stocks get the TYPE_YUAN_INDEX tab layout, and all other stocks get
            // TYPE_FULL.
            val marketIsYuan: Int = if (CategoryTools.stockIsYuanIndex(QuoteDataProvider.currentStock)) QuotePeriodTabView.TYPE_YUAN_INDEX else QuotePeriodTabView.TYPE_FULL
            var isOpenStock = QuoteDataProvider.currentStock?.stockType != TYPE_STOCK
            // 设置tab
            setTabType(marketIsYuan, isOpenStock) { show, tabType ->
                if (show) {

                    // Unlike the user-tab path, this only switches pages and records the period;
                    // no data reload is requested here.
                    currentPeriod = tabType.value
                    when (tabType) {
                        TabType.PERIOD_AVG_1 -> setFragment(TAB_AVG)
                        TabType.PERIOD_AVG_5 -> setFragment(TAB_AVG_FIVE)
                        else -> setFragment(TAB_KLINE)
                    }
                } else {
                    // When the callback reports the tab as not shown, the page falls back to
                    // intraday.
                    setFragment(TAB_AVG)
                }
            }
            showDotByPeriod()
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the tab view can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToolStateChange(onToolStateChangeEvent: ToolStateChangeEvent) {
        QuoteDataProvider.toolState = onToolStateChangeEvent
        QuoteDataProvider.toolStateHasChange = true
        // 根据当前的bar周期 更新
        view?.findViewById<QuotePeriodTabView>(R.id.quote_period_tab_view)?.showDotByPeriod()
    }

    /**
     * 根据股票code 判断更新指数、股票、港股tab、k线分时tab类型
     */
    fun setCategory(category: Category?, isSwitchCategory: Boolean = false) {
        // A null category leaves the children, the provider and lastStockType all unchanged.
        if (category == null) {
            return
        }
        // 将股票和代码传递给子页面
        avgChartFragment.setCategories(category)
        avgFiveChartFragment.setCategories(category)
        kLineChartFragment.setCategories(category)
        // The category is stored in the provider before the tab type is chosen, so later reloads
        // read the new stock.
        QuoteDataProvider.currentStock = category

        // 通知数据层切换类型
        QuoteDataProvider.stockTypeHasChanged = category.stockType != lastStockType
        isBk = category.id.startsWith("BK")

        // 根据类型选择周期
        view?.findViewById<QuotePeriodTabView>(R.id.quote_period_tab_view)?.apply {
            setTabType(if (CategoryTools.stockIsYuanIndex(category)) QuotePeriodTabView.TYPE_YUAN_INDEX else QuotePeriodTabView.TYPE_FULL, category.stockType != TYPE_STOCK) { show, tabType ->
                if (show) {
                    currentPeriod = tabType.value
                    when (tabType) {
                        TabType.PERIOD_AVG_1 -> setFragment(TAB_AVG)
                        TabType.PERIOD_AVG_5 -> setFragment(TAB_AVG_FIVE)
                        else -> setFragment(TAB_KLINE)
                    }
                }
            }
            showDotByPeriod()
        }

        // The reload runs before lastStockType is updated, so the refresh still sees the change
        // flag computed above.
        if (isSwitchCategory) {
            reloadData(currentPeriod, currentFq)
        }
        lastStockType = category.stockType
    }

    /**
     * 更新K线的时间范围
     */
    fun updateKlineRange(timeRangeData: TimeRangeData) {
        kLineChartFragment.updateKlineRange(timeRangeData)
    }

    /**
     * 设置工具的样式
     * @param toolState ToolState 工具类型
     */
    fun setToolState(toolState: ToolStateChangeEvent) {
        QuoteDataProvider.toolState = toolState
        QuoteDataProvider.toolStateHasChange = true
    }

    /**
     * 更新行情数据
     * @param quote
     */
    fun onNewQuote(quote: Quote) {
        // 将实时行情推给各子页面
        QuoteDataProvider.isStock = if (!quote.id.startsWith("BK")) quote.isStock() else false
        // The quote goes to every child, including hidden ones, so each page stays current for
        // when it is shown again.
        avgChartFragment.onNewQuote(quote)
        avgFiveChartFragment.onNewQuote(quote)
        kLineChartFragment.onNewQuote(quote)
    }

    /**
     * Only one listener is kept; each call to addOnChartTouchListener replaces the previous one.
     */
    private var listener: OnItemClickListener? = null

    fun addOnChartTouchListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * 注册监听
     */
    private fun registerListener() {
        // 分时的十字光标移动监听
        avgChartFragment.setOnValueSelectedListener(object : OnValueSelectedListener {
            override fun onValueSelected(entry: KLineInfo) {
                // A selection whose entry has no KlineQuote tag is ignored, and the listener is
                // not notified.
                val klineQuote: KlineQuote = entry.dataTagByType ?: return
                listener?.click(TAB_AVG, klineQuote)
            }

            override fun onNothingSelected() {
                listener?.click(TAB_AVG, null)
            }
        })
        // 5日分时的十字光标移动监听
        avgFiveChartFragment.setOnValueSelectedListener(object : OnValueSelectedListener {
            override fun onValueSelected(entry: KLineInfo) {
                val klineQuote: KlineQuote = entry.dataTagByType ?: return
                listener?.click(TAB_AVG_FIVE, klineQuote)
            }

            override fun onNothingSelected() {
                listener?.click(TAB_AVG_FIVE, null)
            }
        })
        // K线的十字光标移动监听
        kLineChartFragment.setOnValueSelectedListener(object : OnValueSelectedListener {
            override fun onValueSelected(entry: KLineInfo) {
                val klineQuote: KlineQuote = entry.dataTagByType ?: return
                listener?.click(TAB_KLINE, klineQuote)
            }

            override fun onNothingSelected() {
                listener?.click(TAB_KLINE, null)
            }
        })

        // K线的十字光标移动监听,工具使用
        kLineChartFragment.setOnChartValueSelectedListener(object : OnChartValueSelectedListenerWithType {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // The tool listener reads the quote from Entry.data instead, and it returns
                // silently when that data is missing or is not a KlineQuote.
                val klineQuote: KlineQuote = e?.data as? KlineQuote ?: return
                listener?.click(TAB_KLINE, klineQuote)
            }

            override fun onNothingSelected() {
                listener?.click(TAB_KLINE, null)
            }
        })
    }

    /**
     * 根据位置显示对应的fragment
     *
     * @param position 实例化对应的fragment，0为分时，1为5日，其余为K线
     */
    private fun setFragment(position: Int) {
        if (position == TAB_AVG) {
            // Arguments are copied only while the child's state is not saved, because AndroidX
            // rejects setArguments on a fragment whose state has already been saved.
            if (!avgChartFragment.isStateSaved) {
                avgChartFragment.arguments = this.arguments
            }
            showHelper?.showFragment(avgChartFragment, "avg")
            // 通知cursorView为分时样式
            listener?.click(TAB_AVG)
            // Both intraday pages post this event with false, while the K-line branch posts
            // nothing.
            EventBus.getDefault().post(OnZlcmRangeChangeEvent(false))
        } else if (position == TAB_AVG_FIVE) {
            if (!avgFiveChartFragment.isStateSaved) {
                avgFiveChartFragment.arguments = this.arguments
            }
            showHelper?.showFragment(avgFiveChartFragment, "avg_five")
            // 通知cursorView为分时样式
            listener?.click(TAB_AVG)
            EventBus.getDefault().post(OnZlcmRangeChangeEvent(false))
        } else {
            if (!kLineChartFragment.isStateSaved) {
                kLineChartFragment.arguments = this.arguments
            }
            showHelper?.showFragment(kLineChartFragment, "kline")
            // 通知cursorView为k线样式
            listener?.click(TAB_KLINE)
        }
    }

    /**
     * 设置K线周期并刷新当前显示的页面
     * @param period K线周期
     * @param fqType 复权类型
     */
    private fun reloadData(period: Int, fqType: FQType) {
        if (period != 1 || period != 5) {
            kLineChartFragment.setPeriod(period, fqType)
        }
        // The period is published to the provider before the refresh, so the page that is showing
        // reads the new value.
        QuoteDataProvider.currentPeriod = period
        // Only the page currently shown is refreshed; hidden pages keep their old data until they
        // are refreshed later.
        showHelper?.getCurrentShowFragment()?.refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fixChartMemoryLeaks()
    }

    /**
     * 通过反射重设MPAndroidChart中MoveViewJob、ZoomJob的对象池，避免内存泄漏
     */
    private fun fixChartMemoryLeaks() {
        //修复MoveViewJob的内存泄漏
        val moveViewPoolFiled = MoveViewJob::class.java.getDeclaredField("pool")
        moveViewPoolFiled.isAccessible = true
        // The static pool field is replaced with a new pool of capacity 2, seeded with a job that
        // holds nulls, so jobs pooled earlier can no longer be reached through it.
        moveViewPoolFiled.set(null, ObjectPool.create(2, MoveViewJob(null, 0F, 0F, null, null)))

        //修复ZoomJob的内存泄漏
        val zoomPoolFiled = ZoomJob::class.java.getDeclaredField("pool")
        zoomPoolFiled.isAccessible = true
        // The same replacement is done for ZoomJob's static pool, using capacity 2 and a
        // null-holding prototype.
        zoomPoolFiled.set(null, ObjectPool.create(2, ZoomJob(null, 0F, 0F, 0F, 0F, null, null, null)))
    }
}
