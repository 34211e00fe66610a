/*
 * Shows a portfolio screen with a header of return metrics, a profit chart with a time-range
 * selector, and three tabbed child pages in a view pager. initView builds the tabs and wires the
 * range selector and legend. lazyload then fetches the portfolio detail and the full-range profit
 * series. Every request uses the id from UserService getPrivate30Id and is bound to ON_DESTROY.
 * The detail is stored in DataManager and its newest issue id goes to the first page, so initTab
 * must have filled fragments before that response arrives.
 */
package com.zenvora.vip.fragment

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.google.android.material.tabs.TabLayout
import com.zenvora.base.BaseFragment
import com.zenvora.base.R as BaseR
import com.zenvora.base.adapter.PagerAdapterWithTitle
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.time2Str
import com.zenvora.common.DataManager
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.PortfolioDetail
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.vip.R
import kotlinx.android.synthetic.main.fragment_private_stock.*

/**
 *  @desc ：私募股票
 */
class PrivateStockFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_private_stock

    private val titles = arrayOf("当前持仓", "行业趋势", "因子趋势")

    //app 时间展示
    private val timeStr by lazy {
        arrayListOf("全部", "近一年", "近6个月", "近一个月")
    }

    // 请求的时间
    private val timeInt by lazy {
        // Day counts line up with timeStr from index 1 onward, because index 0 of timeStr loads
        // the whole history and has no day count.
        arrayListOf(365, 180, 30)
    }

    private val fragments = arrayListOf<BaseFragment>()

    override fun initView() {
        isBindViewPager = true
        initTab()
        group_time.setMargin(24.dp.toInt())
        group_time.setData(timeStr)
        group_time.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // Index 0 loads the full series; any other index is shifted by one into timeInt,
                // e.g. which 2 gives timeInt[1] = 180 days.
                if (which == 0) {
                    loadAllProfits()
                } else {
                    loadProfits(timeInt[which - 1])
                }
            }
        })
        legend.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // The legend passes its selected series names as obj, which is cast to a string
                // list and handed to the chart to redraw.
                profit_chart.refreshChart(obj as ArrayList<String>)
            }
        })
    }

    override fun lazyload() {
        loadData()
        loadAllProfits()
    }

    private fun loadData() {
        RetrofitManager.model.getPortfolioDetail(UserService.get().getPrivate30Id())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                setProfitDatas(it.info)
            }
    }

    private fun setProfitDatas(info: PortfolioDetail) {
        DataManager.portfolioDetail = info
        // first() is the HoldPositionFragment added in initTab; an empty list would throw here.
        fragments.first().refreshData(info.newestIssueId)
        info.metrics?.let { it ->
            tv_date.text =
                "${it.statisticStartTime?.time2Str("yyyy.MM.dd")}-${it.statisticEndTime?.time2Str("yyyy.MM.dd")}"
            percent_year.setData((it.pl1Y ?: 0.0) * 100, true)
            percent_total.setData((it.plTotal ?: 0.0) * 100, true)
            percent_xp.setData(it.sharpRatio ?: 0.0, false)
            percent_hc.setData((it.maxRetracement ?: 0.0) * 100, false)
        }

    }

    private fun loadAllProfits() {
        RetrofitManager.model.getAllPortfolioProfits(UserService.get().getPrivate30Id())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // asReversed gives a reversed view of the response list, so tv_time1 shows the
                // first entry in that reversed order. An empty list leaves both time labels blank.
                val list = it.info.asReversed()
                profit_chart.setNewData(list)
                tv_time1.text = list.firstOrNull()?.dataTime?.time2Str("yyyy-MM-dd")
                tv_time2.text = list.lastOrNull()?.dataTime?.time2Str("yyyy-MM-dd")
            }

    }

    private fun loadProfits(day: Int) {
        RetrofitManager.model.getPortfolioProfits(UserService.get().getPrivate30Id(), day)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // Same reversal and empty-list handling as the full-range load.
                val list = it.info.asReversed()
                profit_chart.setNewData(list)
                tv_time1.text = list.firstOrNull()?.dataTime?.time2Str("yyyy-MM-dd")
                tv_time2.text = list.lastOrNull()?.dataTime?.time2Str("yyyy-MM-dd")
            }
    }

    private fun initTab() {
        // Clearing first keeps the list at exactly the three pages, in the same order as titles.
        fragments.clear()
        fragments.add(HoldPositionFragment())
        fragments.add(IndustryTrendsFragment())
        fragments.add(FactorTrendsFragment())
        titles.forEach {
            tab_hold.addTab(tab_hold.newTab().setText(it))
        }
        view_pager.adapter = PagerAdapterWithTitle(childFragmentManager).apply {
            mFragments.addAll(fragments)
            // Inside apply, titles would resolve to the adapter's own list, so the fragment's
            // array is named through a qualified this.
            titles.addAll(this@PrivateStockFragment.titles)
        }
        // One page on each side of the current page stays alive when swiping.
        view_pager.offscreenPageLimit = 1
        tab_hold.setupWithViewPager(view_pager)
        tab_hold.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                checkTab(tab, false)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                checkTab(tab, true)
            }

        })
        // The listener only reacts to later tab changes, so the first tab is styled as selected
        // here at start-up.
        checkTab(tab_hold.getTabAt(0), true)
    }

    private fun checkTab(tab: TabLayout.Tab?, isSelect: Boolean) {
        // The custom text layout is inflated the first time a tab is styled, and its text1 view
        // then receives the style.
        if (tab?.customView == null) {
            tab?.setCustomView(BaseR.layout.tab_text_layout)
        }
        val textView = tab?.customView?.findViewById<TextView>(android.R.id.text1)
        val style = if (isSelect) R.style.vip_tab_select_style else R.style.vip_tab_normal_style
        textView?.setTextAppearance(mActivity, style)
    }
}
