/*
 * Shows a per-day list of stocks for a chosen trade day, market and sort column, plus a summary of
 * buy, sell and net amounts with a chart. On start, one summary request sets mDate to the trade
 * day of its first record, fills the totals and chart, and only then loads the list. The fields
 * mDate, curTypeMarket, rankValue and rule together form the list query. Each control (previous
 * and next day, date picker, market group, header tab) changes one of them and calls getLHBInfo
 * again. loadService wraps the list to show its success, empty and error states.
 */
package com.zenvora.qmx.quote.fragment

import android.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.SpannableStringUtils
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.getDayAgoBeforeTime
import com.zenvora.base.utils.isSameDay
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.LHBDataTotalInfo
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.LHBActivity
import com.zenvora.qmx.quote.adapter.LHBDContentAdapter
import com.zenvora.qmx.quote.adapter.LHBDTopTitleAdapter
import kotlinx.android.synthetic.main.fragment_lhbd.*
import java.util.Calendar
import java.util.Date

class LHBDFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_lhbd
    }

    /**
     * Registered in initView before any request starts, so the error and empty callbacks of both
     * requests find it set.
     */
    private var loadService: LoadService<*>? = null

    override fun initView() {
        loadService = LoadSir.getDefault().register(rv_lhbd_content)
        tv_date.setOnClickListener {
            timePicker()
        }
        tv_previous_day.setOnClickListener {
            // Shifts mDate by an offset of -1 (the next-day handler uses 1), shows the new date
            // and reloads the list for it, with no lower bound.
            mDate = getDayAgoBeforeTime(mDate, -1)
            tv_date?.text = getCalendarUploadTime(mDate)
            getLHBInfo(getCalendarUploadTime(mDate))
            // Once mDate is not today, the next-day label gets the active color; the grey #999999
            // marks it as unusable while mDate is today.
            if (!mDate.isSameDay(Date(System.currentTimeMillis()))) {
                tv_next_day.setTextColor(Color.parseColor("#032323"))
            }
        }
        tv_next_day.setOnClickListener {
            // Next day does nothing while mDate is today, so these buttons never move the list
            // past the current date.
            if (!mDate.isSameDay(Date(System.currentTimeMillis()))) {
                mDate = getDayAgoBeforeTime(mDate, 1)
                tv_date?.text = getCalendarUploadTime(mDate)
                getLHBInfo(getCalendarUploadTime(mDate))
                if (mDate.isSameDay(Date(System.currentTimeMillis()))) {
                    tv_next_day.setTextColor(Color.parseColor("#999999"))
                }
            }
        }

        group_stock_lhbd?.setData(groupType)
        // Indices follow groupType: 0 clears the market filter (null is sent as market), 1 sends
        // SH, 2 sends SZ. Any other index leaves curTypeMarket unchanged but still reloads.
        group_stock_lhbd?.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                when (which) {
                    0 -> curTypeMarket = null
                    1 -> curTypeMarket = "SH"
                    2 -> curTypeMarket = "SZ"
                }
                getLHBInfo(getCalendarUploadTime(mDate))
            }

        })
        ll_expand.setOnClickListener {
            // The label text itself holds the toggle state. "收起详情" means the chart is visible, and
            // a click swaps it for the totals block. Changing one string without the other breaks
            // the toggle.
            if (tv_expand.text == "收起详情") {
                ll_data_total.show()
                tv_expand.text = "展开详情"
                iv_expand.setImageResource(R.drawable.icon_expand)
                fl_chart_title.gone()
                view_chart.gone()
            } else {
                ll_data_total.gone()
                tv_expand.text = "收起详情"
                iv_expand.setImageResource(R.drawable.icon_shrink)
                view_chart.show()
                fl_chart_title.show()
            }
        }
        setTopTabName()
        initRv()
        // Called last so the first list request waits for the summary to supply the trade day.
        getLHBTotalData()
    }

    /**
     * Casts context to LHBActivity, so this fragment works only inside that activity. Tab index 1
     * gets "down", which matches the default sort: rankValue chgPct is rankValues[1] and rule is
     * desc.
     */
    private fun setTopTabName() {
        // Cleared first so that building the tabs again does not duplicate them.
        lhbdTopTabData.clear()
        (context as LHBActivity).lhbdTopTabName.forEachIndexed { index, s ->
            val data = if (index == 1) {
                TabTopInfo(s, "down")
            } else {
                TabTopInfo(s)
            }
            lhbdTopTabData.add(data)
        }
        lhbdTopTitleAdapter.setList(lhbdTopTabData)

    }

    private fun initRv() {

        rv_lhbd_title?.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = lhbdTopTitleAdapter
        }
        rv_lhbd_content.layoutManager = LinearLayoutManager(rv_lhbd_content.context)
        rv_lhbd_content.adapter = lhbdContentAdapter
        // Gives the content adapter the header list as well as its own.
        lhbdContentAdapter.initRecyclerView(rv_lhbd_title)
        val footView =
            layoutInflater.inflate(R.layout.layout_declare_foot, rv_lhbd_content, false)
        lhbdContentAdapter.addFooterView(footView)
        lhbdTopTitleAdapter.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val item = obj as TabTopInfo
                // Finds the index equal to the tapped tab's position. For example, position 2
                // selects rankValues[2] = leadingNetAmount, takes the sort direction from the
                // tab's rule, and returns after one reload. If no index matches, nothing happens.
                lhbdTopTabData.forEachIndexed { index, _ ->
                    if (item.position == index) {
                        rankValue = rankValues[index]
                        rule = item.rule
                        getLHBInfo(getCalendarUploadTime(mDate))
                        return
                    }
                }
            }
        })
    }

    /**
     * Starts as the current time until the summary response replaces it with its first record's
     * trade day.
     */
    private var mDate = Calendar.getInstance().time

    /**
     * Opens a picker limited to the range from Date(1) to now, preset to mDate. A pick updates
     * mDate, reloads the list and recolors the next-day label the same way the arrows do.
     */
    private fun timePicker() {
        val startDate = Calendar.getInstance()
        startDate.time = Date(1)
        val endDate = Calendar.getInstance()
        endDate.time = Date(System.currentTimeMillis())
        //控制时间范围
        val pvTime: TimePickerView = TimePickerBuilder(context) { date, _ ->
            mDate = date
            tv_date?.text = getCalendarUploadTime(mDate)
            getLHBInfo(getCalendarUploadTime(mDate))
            if (mDate.isSameDay(Date(System.currentTimeMillis()))) {
                tv_next_day.setTextColor(Color.parseColor("#999999"))
            } else {
                tv_next_day.setTextColor(Color.parseColor("#032323"))
            }
        }.setRangDate(startDate, endDate).build()
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = mDate
        pvTime.setDate(calendar)
        pvTime.show()
    }

    /**
     * On error, the list area shows the error state. An empty or null info list changes nothing,
     * and in that case the list request is never made.
     */
    private fun getLHBTotalData() {
        RetrofitManager.model.getDayLHBDataTotal()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    loadService?.showError()
                }, onNext = {
                    if (it.info?.isNotEmpty() == true) {
                        val item = it.info[0]
                        // tradeDay goes into Date(long), so it is read as epoch milliseconds.
                        mDate = Date(it.info[0].tradeDay)
                        tv_date.text = getCalendarUploadTime(mDate)
                        tv_total_buy_value.text = item.totalBuy.unitTool("")
                        tv_total_sell_value.text = item.totalSell.unitTool("")

                        if (item.netBuy > 0f) {
                            tv_net_buy_value.text = item.netBuy.unitTool("")
                        } else {
                            tv_net_buy_value.text = item.netBuy.unitTool("")
                        }
                        tv_net_buy_value.setTextColor(
                            ColorService.getProfitOrLossColor(item.netBuy)
                        )
                        // asReversed gives a reversed view, not a copy. With info [A, B, C] the
                        // chart gets [C, B, A], and last() is A, the same record as info[0] used
                        // above.
                        val chartData: List<LHBDataTotalInfo> = it.info.asReversed()
                        view_chart.setData(chartData)
                        setNetBuyData(chartData.last())
                        getLHBInfo(getCalendarUploadTime(mDate))
                    }
                }
            )
    }

    /**
     * Fills the three chart captions: the buy amount in the profit color, the sell amount in the
     * loss color, and the net amount in a color chosen by its sign.
     */
    private fun setNetBuyData(item: LHBDataTotalInfo) {
        tv_buy.text = SpannableStringUtils.Builder()
            .append(context?.getString(R.string.total_buy))
            .append(item.totalBuy.unitTool(""))
            .setForegroundColor(ColorService.profitColor)
            .create()

        tv_sell.text = SpannableStringUtils.Builder()
            .append(context?.getString(R.string.total_sell))
            .append(item.totalSell.unitTool(""))
            .setForegroundColor(ColorService.lossColor)
            .create()

        tv_netbuy.text = SpannableStringUtils.Builder()
            .append(context?.getString(R.string.total_netbuy))
            .append(item.netBuy.unitTool(""))
            .setForegroundColor(ColorService.getProfitOrLossColor(item.netBuy))
            .create()
    }

    /**
     * Order must match the indices handled in the market group click.
     */
    private val groupType: List<String> by lazy { listOf("全部", "沪市", "深市") }

    /**
     * Indexed by header tab position, so this order must follow lhbdTopTabName in LHBActivity.
     */
    private val rankValues: List<String> by lazy {
        listOf(
            "closePrice",
            "chgPct",
            "leadingNetAmount",
            "leadingBuyAmount",
            "leadingTradedAmount",
            "totalTradedAmount",
            "netAmountProportion",
            "tradedAmountProportion",
            "turnoverRate"
        )
    }

    private var curTypeMarket: String? = null
    private var rankValue = "chgPct"
    private var rule = "desc"

    private val lhbdTopTabData = ArrayList<TabTopInfo>()

    private val lhbdTopTitleAdapter by lazy { LHBDTopTitleAdapter() }
    private val lhbdContentAdapter by lazy { LHBDContentAdapter() }

    /**
     * Sends the current market, day, sort column and direction. The list is replaced only when
     * info is non-empty. An empty info list shows the empty state. A null info list leaves the
     * success state showing the previous rows.
     */
    private fun getLHBInfo(calendar: String) {
        RetrofitManager.model.getLHBDetail(
            market = curTypeMarket,
            tradeDay = calendar,
            orderBy = rankValue,
            rule = rule
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    loadService?.showError()
                },
                onNext = {
                    loadService?.showSuccess()
                    it.info?.run {
                        if (this.isNotEmpty()) {
                            lhbdContentAdapter.setList(this)
                        } else {
                            loadService?.showEmpty()
                        }
                    }
                }
            )
    }


}
