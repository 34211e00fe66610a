/*
 * Shows a detail screen with a horizontal row of type tabs, a horizontal header row and a vertical
 * content list, and fetches its data through the inherited getGMQXB. onCreate wires the tabs,
 * header titles and views first, and calls getGMQXB only once everything is wired. Picking a type
 * tab stores its name in curTabName and reloads the data. Picking a header title reloads with a
 * rank value and that title's rule. Scrolling to the bottom of the content list loads more data.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.http.bean.DigGoldTabInfo
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.SMGMTabAdapter
import kotlinx.android.synthetic.main.activity_gmqxb_detail.*

class GMQXBDetailActivity : BaseGMQXBActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gmqxb_detail)

        // The type tabs are set up before any request, because getGMQXB is the last call in this
        // sequence.
        setTab()
        initTabTopInfo()
        initViewClick()
        initView()
        getGMQXB()
    }

    private fun setTab() {
        setGMQXBTabInfo()
        rv_tab_type.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_tab_type.overScrollMode = View.OVER_SCROLL_NEVER
        rv_tab_type.adapter = SMGMTabAdapter().apply {
            setList(tabInfo)
            setOnItemClickListener(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    val info = obj as DigGoldTabInfo
                    // Tapping the tab that is already current returns here, so it does not start a
                    // second load.
                    if (info.tabName == curTabName) return
                    curTabName = "${info.tabName}"
                    // Only the tapped index stays selected, so exactly one tab is highlighted
                    // after each switch.
                    tabInfo.forEachIndexed { i, it -> it.isSelect = i == which }
                    notifyDataSetChanged()
                    getGMQXB()
                }
            })
        }
        // This listener is registered on the activity itself, not on the adapter, and writes the
        // formatted mDate into the calendar label.
        setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                tv_calendar.text = getCalendarUploadTime(mDate!!)
            }
        })
    }

    private fun initTabTopInfo() {
        // The list is cleared first, so calling this again does not add the headers twice.
        gmqxbTopTabData.clear()
        gmqxbTopTabName.forEachIndexed { index, s ->
            var tabTopInfo = TabTopInfo(s)
            // Only the second header starts with the "down" rule; the others use the default rule
            // of TabTopInfo.
            if (index == 1) {
                tabTopInfo = TabTopInfo(s, "down")
            }
            gmqxbTopTabData.add(tabTopInfo)
        }
        gmqxbTopTitleAdapter.setList(gmqxbTopTabData)
    }

    private fun initView() {
        mSmart = findViewById(R.id.smart)
        // Pull-to-refresh is turned off, so paging through load-more is the only gesture that
        // fetches data here.
        smart.setEnableRefresh(false)
        mSmart?.setOnLoadMoreListener {
            getGMQXB(isLoadMore = true)
        }
        loadService = LoadSir.getDefault().register(ll_sun_gmqxb)
        title_view.setOnBackClickListener { onBackPressed() }
        cl_calendar.setOnClickListener { timePicker() }
        rv_gmqxb_title.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_gmqxb_title.adapter = gmqxbTopTitleAdapter
        rv_gmqxb_content.layoutManager = LinearLayoutManager(this)
        rv_gmqxb_content.adapter = gmqxbContentAdapter
        // The content adapter is handed the header RecyclerView, so the two lists are linked.
        gmqxbContentAdapter.initRecyclerView(rv_gmqxb_title)
        gmqxbTopTitleAdapter.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val tabTopInfo = obj as TabTopInfo
                for ((index, s) in gmqxbTopTabName.withIndex()) {
                    if (tabTopInfo.name == s) {
                        // rank values are offset by one against the tab names
                        getGMQXB(gmqxbRankValue[index - 1], tabTopInfo.rule)
                        break
                    }
                }
            }
        })

        // The declaration footer is attached after the adapter is set on rv_gmqxb_content.
        gmqxbContentAdapter.addFooterView(layoutInflater.inflate(R.layout.layout_declare_foot, rv_gmqxb_content, false))
    }

    private fun initViewClick() {

    }

}
