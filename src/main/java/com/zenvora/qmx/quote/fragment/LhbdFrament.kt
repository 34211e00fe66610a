/*
 * Shows one trade day's buy, sell and net-buy totals, a chart of the per-day totals, and a ranked
 * detail list that can be filtered by market and re-sorted. The totals request runs first and sets
 * mDate from the server's trade day; only then is the detail list requested. Later, the date
 * buttons, the date picker, the market tabs and the rank-list clicks change mDate, market or
 * currentRankType, and each change calls loadLhbData again. The expand toggle switches between the
 * chart and the totals panel.
 */
package com.zenvora.qmx.quote.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.BaseFragment
import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.getDayAgoBeforeTime
import com.zenvora.base.utils.isSameDay
import com.zenvora.base.utils.unitTool
import com.zenvora.base.widget.ScrollTabView
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.design.ColorService
import com.zenvora.http.HttpListResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.LHBDataTotalInfo
import com.zenvora.http.bean.LHBInfo
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.LhbAdapter
import com.zenvora.qmx.quote.widget.LhbChartView
import kotlinx.android.synthetic.main.fragment_lhbd2.*
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Views come from the synthetic layout binding, so they can only be touched once the view exists.
 */
class LhbdFrament : BaseFragment() {
    /**
     * Flipped by tv_expand and read by refreshTop to decide which of the chart and the totals
     * panel is visible.
     */
    private var isExpand = false
    private val mAdapter by lazy {
        LhbAdapter()
    }
    private val mCategoryAdapter by lazy {
        CategoryListAdapter()
    }
    /**
     * Column headers for rank_list, shown next to the category code title in setTabRankData.
     */
    private val rankList: ArrayList<String> by lazy {
        arrayListOf("收盘价", "涨跌幅", "龙虎榜净买额","龙虎榜买入额","龙虎榜成交额","市场总成交额","净买额占总成交比","成交额占总成交比","换手率")
    }

    /**
     * Starts as the current time, is replaced by the tradeDay of the first totals entry, and is
     * formatted into the tradeDay parameter of every detail request.
     */
    private var mDate = Calendar.getInstance().time
    /**
     * While null, loadLhbData sorts by "chgPct" with rule "desc".
     */
    private var currentRankType: BkRankTypeData? = null
    /**
     * While null, the detail request is sent with market = null; tabs with non-empty data set it
     * to that value.
     */
    private var market: String? = null
    private val tabEntity by lazy {
        ArrayList<ScrollTabEntity>()
    }

    override fun getLayoutId(): Int = R.layout.fragment_lhbd2

    override fun initView() {
        initTab()
        tv_date.setOnClickListener {
            timePicker()
        }
        // Going back is never blocked; the -1 offset here mirrors the +1 in the next-day handler.
        tv_previous_day.setOnClickListener {
            //前一天点击
            mDate = getDayAgoBeforeTime(mDate, -1)
            tv_date?.text = getCalendarUploadTime(mDate)
            loadLhbData()
            // After stepping back, the date is no longer today, so tv_next_day is given its active
            // colour again.
            if (!mDate.isSameDay(Date(System.currentTimeMillis()))) {
                tv_next_day.setTextColor(Color.parseColor("#032323"))
            }
        }
        tv_next_day.setOnClickListener {
            //下一天
            if (!mDate.isSameDay(Date(System.currentTimeMillis()))) {
                mDate = getDayAgoBeforeTime(mDate, 1)
                tv_date?.text = getCalendarUploadTime(mDate)
                loadLhbData()
                // Once the step lands on today, tv_next_day is switched to the other colour.
                if (mDate.isSameDay(Date(System.currentTimeMillis()))) {
                    tv_next_day.setTextColor(Color.parseColor("#999999"))
                }
            }
        }

        tv_expand.setOnClickListener {
            isExpand = !isExpand
            refreshTop()
        }
        rank_list.apply {
            setAdapter(mAdapter, mCategoryAdapter)
        }
        rank_list.setTabRankData(getString(R.string.category_code), rankList, true)
        rank_list.setOnRankListListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // A click with which == 2 reloads with the current sort unchanged; any other click
                // only counts when obj is a BkRankTypeData.
                if (which == 2){
                    loadLhbData()
                }else if (obj is BkRankTypeData) {
                    currentRankType = obj
                    loadLhbData()
                }
            }
        })
    }

    private fun initTab() {
        // Clearing first keeps a second initTab call from adding the three tabs twice.
        tabEntity.clear()
        tabEntity.add(ScrollTabEntity("全部", ""))
        tabEntity.add(ScrollTabEntity("沪市", "SH"))
        tabEntity.add(ScrollTabEntity("深市", "SZ"))
        tab.setTabEntiy(tabEntity)
        tab.setCurrentIndex(0)
        tab.setOnItemClickListener { _, scrollTabEntity ->
            market = if (scrollTabEntity.data.isNullOrEmpty()) {
                null
            } else {
                scrollTabEntity.data
            }
            loadLhbData()
        }
    }

    /**
     * Only the totals are loaded here; loadTotalData then starts the detail request.
     */
    override fun lazyload() {
        loadTotalData()
    }

    private fun loadTotalData() {
        RetrofitManager.model.getDayLHBDataTotal()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                rank_list.showError()
            }, onNext = { resp: HttpListResp<LHBDataTotalInfo> ->
                if (resp.info.isNotEmpty()) {
                    val lhbDataTotalInfo = resp.info.first()
                    mDate = Date(lhbDataTotalInfo.tradeDay)
                    tv_date.text = getCalendarUploadTime(mDate)
                    tv_total_buy_value.text = lhbDataTotalInfo.totalBuy.unitTool("")
                    tv_total_sell_value.text = lhbDataTotalInfo.totalSell.unitTool("")
                    tv_net_buy_value.text = lhbDataTotalInfo.netBuy.unitTool("")
                    tv_net_buy_value.setTextColor(ColorService.getProfitOrLossColor(lhbDataTotalInfo.netBuy))
                    // The list is read in reverse order, e.g. info [d3, d2, d1] gives the chart
                    // [d1, d2, d3]. Its last() is therefore info.first(), the same entry shown in
                    // the headline.
                    val list = resp.info.asReversed()
                    view_chart.setData(list)
                    setNetBuyData(info = list.last())
                    loadLhbData()
                }
            })
    }

    private fun loadLhbData() {
        val tradeDay = getCalendarUploadTime(mDate)
        // Default sort is "chgPct" in "desc" order until a rank column is picked.
        val orderBy = currentRankType?.orderBy ?: "chgPct"
        val rule = currentRankType?.rule ?: "desc"
        RetrofitManager.model.getLHBDetail(
            market = market,
            tradeDay = tradeDay,
            orderBy = orderBy,
            rule = rule
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
               rank_list.showError()
            }, onNext = { resp: HttpListResp<LHBInfo> ->
                rank_list.showSuccess()
                if (resp.info.isNullOrEmpty()){
                   rank_list.showEmpty()
                }else{
                    // Both adapters get the same rows.
                    mAdapter.setList(resp.info)
                    mCategoryAdapter.setList(resp.info)
                    rank_list.setRefreshState(3)
                }

            })
    }

    private fun setNetBuyData(info: LHBDataTotalInfo) {
        // Each value is appended after its label, and setForegroundColor colours only that most
        // recently appended value.
        tv_buy.text = SpannableStringUtils.Builder()
            .append(context!!.getString(R.string.total_buy))
            .append(info.totalBuy.unitTool(""))
            .setForegroundColor(ColorService.profitColor)
            .create()
        tv_sell.text = SpannableStringUtils.Builder()
            .append(context!!.getString(R.string.total_sell))
            .append(info.totalSell.unitTool(""))
            .setForegroundColor(ColorService.lossColor)
            .create()
        tv_netbuy.text = SpannableStringUtils.Builder()
            .append(context!!.getString(R.string.total_netbuy))
            .append(info.netBuy.unitTool(""))
            .setForegroundColor(ColorService.getProfitOrLossColor(info.netBuy))
            .create()
    }

    private fun timePicker() {
        // The picker range runs from Date(1) to now, so future dates cannot be chosen.
        val start = Calendar.getInstance()
        start.time = Date(1)
        val end = Calendar.getInstance()
        end.time = Date(System.currentTimeMillis())
        val pvTime: TimePickerView = TimePickerBuilder(context) { date: Date, view: View? ->
            mDate = date
            tv_date?.text = getCalendarUploadTime(date)
            loadLhbData()
            // The picked date can be any day in range, so both colour cases are set explicitly.
            if (mDate.isSameDay(Date(System.currentTimeMillis()))) {
                tv_next_day.setTextColor(Color.parseColor("#999999"))
            } else {
                tv_next_day.setTextColor(Color.parseColor("#032323"))
            }
        }.setRangDate(start, end)
            .build()
        // The picker opens on the currently shown date.
        val endTime = Calendar.getInstance()
        endTime.time = mDate
        pvTime.setDate(endTime)
        pvTime.show()
    }

    private fun refreshTop() {
        tv_expand.text = if (isExpand) {
            "收起详情"
        } else {
            "展开详情"
        }
        // The icon choice follows the same flag as the label.
        val drawable = ContextCompat.getDrawable(
            context!!, if (isExpand) {
                R.drawable.icon_shrink
            } else {
                R.drawable.icon_expand
            }
        )
        tv_expand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        // When expanded, the chart and its title are shown and ll_data_total is hidden; collapsing
        // reverses this.
        fl_chart_title.showElseGone { isExpand }
        view_chart.showElseGone { isExpand }
        ll_data_total.goneElseShow { isExpand }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call skips destory when the synthetic view reference is already null.
        rank_list?.destory()
    }
}
