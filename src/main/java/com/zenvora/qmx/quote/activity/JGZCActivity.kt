/*
 * Shows a ranked list screen driven by four pieces of shared state: the chosen quarter, sort
 * column (orderBy), sort direction (rule) and type filter. getQuarter fetches the quarter list,
 * marks the first entry as chosen, arms the calendar toggle and then requests the list. After
 * that, every change of type, quarter or sort tab calls getBkList again with the current state.
 * getBkList turns the chosen quarter's name back into an end date by searching quarters, so a
 * request sent before quarters is filled carries an empty date.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.time2Season
import com.zenvora.base.utils.time2Str
import com.zenvora.base.widget.TitleView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.DigGoldTabInfo
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.JGZCContentAdapter
import com.zenvora.qmx.quote.adapter.JGZCTopTitleAdapter
import com.zenvora.qmx.quote.adapter.QuarterAdapter
import kotlinx.android.synthetic.main.activity_jgzc.*
import www.linwg.org.lib.LCardView

class JGZCActivity: BaseActivity() {

    /**
     * Index-aligned with topTabName: the tab at position 2 ("增仓金额") sorts by
     * "changeLastPeriodCumulative".
     */
    val rankValues by lazy {
        listOf("chgPct", "quarterChgPct", "changeLastPeriodCumulative", "changeLastPeriodCumulativePrpe", "holdVolCumulative")
    }
    val topTabName by lazy {
        listOf("涨跌幅", "季度涨幅", "增仓金额", "增仓占比", "总持仓金额")
    }

    var quarter = ""
    /**
     * Defaults match the first tab, which initTabTopInfo creates with "down", so the initial
     * request sorts by chgPct descending.
     */
    private var orderBy = "chgPct"
    private var rule = "desc"
    var type = "all"
    private val topTabData by lazy {
        ArrayList<TabTopInfo>()
    }

    private val quarters by lazy {
        ArrayList<DigGoldTabInfo>()
    }

    // 0 关闭， 1 打开
    private var curQuarterDialogType = 0

    private val quarterAdapter by lazy {
        QuarterAdapter()
    }

    private val topTitleAdapter by lazy {
        JGZCTopTitleAdapter()
    }

    private val contentAdapter by lazy {
        JGZCContentAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jgzc)
        initView()
        initTabTopInfo()
        getQuarter()
        initRv()
    }

    private fun initView() {
        title_view.setOnBackClickListener {
            onBackPressed()
        }
        tv_type.setOnClickListener {
            // Toggles between "all" and "fund", restyles the button to match, and reloads the list
            // with the unchanged sort and quarter.
            if (type == "all") {
                type = "fund"
                tv_type.setTextColor(Color.parseColor("#FFFFFF"))
                tv_type.setBackgroundResource(R.drawable.bg_jgzc_red)
            } else {
                type = "all"
                tv_type.setTextColor(Color.parseColor("#999999"))
                tv_type.setBackgroundResource(R.drawable.bg_jgzc_gray)
            }
            getBkList()
        }
    }

    // 初始化tab
    private fun initTabTopInfo() {
        topTabData.clear()
        topTabName.forEachIndexed { index, s ->
            val info = if (index == 0) {
                // Only the first tab carries a direction at start, mirroring the default orderBy
                // and rule fields.
                TabTopInfo(s, "down")
            } else {
                TabTopInfo(s)
            }
            topTabData.add(info)
        }
        topTitleAdapter.setList(topTabData)
    }

    // 获取季度列表, 初始化选择的季度弹窗， 季度列表， 调用季度接口获取板块信息
    private fun getQuarter() {
        RetrofitManager.model.getQuarter()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                var resp = it.info
                // At most the first five quarters from the response are kept, so the grid shows no
                // more than five cells.
                if (resp.size > 5) {
                    resp = resp.subList(0, 5)
                }
                quarters.clear()
                resp.forEachIndexed { index, quarter ->
                    val info = DigGoldTabInfo()
                    val tabName = quarter.endDate?.time2Season() ?: ""
                    // The first kept entry becomes the default quarter, both in state and on the
                    // calendar label.
                    if (index == 0) {
                        this.quarter = tabName
                        tv_calendar.text = tabName
                        info.isSelect = true
                    }
                    info.endDate = quarter.endDate
                    info.tabName = tabName
                    quarters.add(info)
                }
                quarterAdapter.setList(quarters)
                // The calendar click is wired only here, so the quarter card cannot be opened
                // before quarters has been filled.
                initQuarterDialog()
                getBkList()
            }
    }

    // 初始化选择季度
    private fun initQuarterDialog() {
        cl_calendar.setOnClickListener {
            if (curQuarterDialogType == 0) {
                openQuarterDialog()
            } else {
                closeQuarterDialog()
            }
        }
    }

    private fun initRv() {
        rv_quarter.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = quarterAdapter
        }
        quarterAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun click(i: Int, o: Any?) {
                o as DigGoldTabInfo
                // Tapping the quarter already chosen returns early, with no reload and without
                // closing the card.
                if (o.tabName == quarter) {
                    return
                }
                quarter = o.tabName.toString()
                tv_calendar.text = quarter
                // Rewrites every isSelect flag so that only the tapped index stays selected, then
                // redraws the grid.
                if (!o.isSelect) {
                    quarters.forEachIndexed { index, digTabInfo ->
                        digTabInfo.isSelect = index == i
                    }
                    quarterAdapter.notifyDataSetChanged()
                }
                closeQuarterDialog()
                getBkList()
            }
        })

        rv_jgzc_title.apply {
            adapter = topTitleAdapter
            layoutManager = LinearLayoutManager(this@JGZCActivity, LinearLayoutManager.HORIZONTAL, false)
        }
        topTitleAdapter.setOnItemClick(object : OnItemClickListener {
            override fun click(i: Int, o: Any?) {
                o as TabTopInfo
                // Maps the tab's position to the matching rankValues entry; the direction is taken
                // from the tab's own rule, so repeated taps on one tab can flip the order.
                for (index in topTabName.indices) {
                    if (o.position == index) {
                        orderBy = rankValues[index]
                        rule = o.rule
                        getBkList()
                        break
                    }
                }
            }
        })

        rv_jgzc_content.apply {
            adapter = contentAdapter
            layoutManager = LinearLayoutManager(this@JGZCActivity)
            contentAdapter.initRecyclerView(rv_jgzc_title)
            overScrollMode = View.OVER_SCROLL_NEVER
            contentAdapter.addFooterView(
                layoutInflater.inflate(R.layout.layout_declare_foot, rv_jgzc_content, false)
            )
        }
    }

    // 获取板块列表
    private fun getBkList() {
        // Matches by tabName, and lastOrNull picks the later entry if two quarters share a season
        // label. The date is sent as yyyy-MM-dd.
        val endData = quarters.lastOrNull {
            it.tabName == quarter
        }?.endDate?.time2Str("yyyy-MM-dd") ?: ""
        RetrofitManager.model.queryJGZCBkList(orderBy, rule, type, endData)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {

            }
    }

    // 打开选择季度弹窗
    private fun openQuarterDialog() {
        // Opening and closing always update the flag together with the card's visibility, keeping
        // the toggle in cl_calendar in step with the screen.
        curQuarterDialogType = 1
        card_view.show()
    }

    // 关闭选择季度弹窗
    private fun closeQuarterDialog() {
        curQuarterDialogType = 0
        card_view.gone()
    }
}
