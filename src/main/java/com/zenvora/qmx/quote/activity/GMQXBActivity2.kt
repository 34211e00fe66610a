/*
 * Sets up a fund ranking screen on top of BaseGMQXBActivity, wiring its adapters, header data and
 * loader to this layout. onCreate builds the tab strip, fills the header titles, attaches click
 * handlers and the LoadSir state view, then calls getGMQXB for the first load. Tapping a header
 * title reloads with that column's rank value and the title's current rule. Tapping a tab
 * refreshes the calendar text from mDate.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.design.modifyEmptyUI
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.activity_gmqxb2.*

class GMQXBActivity2 : BaseGMQXBActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gmqxb2)
        title_view.setOnBackClickListener {
            onBackPressed()
        }
        setTab()
        initTabTopInfo()
        initViewClick()
        initView()
        getGMQXB()
    }

    private fun setTab() {
        setGMQXBTabInfo()
        rv_tab_type.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_tab_type.overScrollMode = View.OVER_SCROLL_NEVER
        setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // mDate is asserted non-null, so it must be set before any tab can be clicked.
                tv_calendar.text = getCalendarUploadTime(mDate!!)
            }
        })
    }

    private fun initTabTopInfo() {
        resetGmqxbTopName()
    }

    private fun resetGmqxbTopName() {
        // The header is rebuilt from scratch, so repeated calls don't duplicate titles. Only the
        // title at index 1 starts with the rule "down"; for example, names [A, B, C] give rules
        // [default, down, default].
        gmqxbTopTabData.clear()
        gmqxbTopTabName.forEachIndexed { index, s ->
            gmqxbTopTabData.add(if (index == 1) TabTopInfo(s, "down") else TabTopInfo(s))
        }
        gmqxbTopTitleAdapter.setList(gmqxbTopTabData)
    }

    private fun initViewClick() {
        ll_2gmqxb_detail.setOnClickListener {
            ARouter.getInstance().build("/stock/gmqxb_detail").navigation()
        }
    }

    private fun initView() {
        loadService = LoadSir.getDefault().register(ll_sun_gmqxb)
        loadService?.modifyEmptyUI("暂无该公募相关信息")
        title_view.setOnBackClickListener {
            onBackPressed()
        }
        tv_search.setOnClickListener {
            ARouter.getInstance().build("/stock/search_bxzj").withInt("type", 3).navigation()
        }

        cl_calendar.setOnClickListener {
            timePicker()
        }

        rv_gmqxb_title.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_gmqxb_title.adapter = this.gmqxbTopTitleAdapter
        rv_gmqxb_content.layoutManager = LinearLayoutManager(this)
        rv_gmqxb_content.adapter = this.gmqxbContentAdapter
        //关联标题栏RecyclerView
        gmqxbContentAdapter.initRecyclerView(rv_gmqxb_title)

        gmqxbTopTitleAdapter.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                obj as TabTopInfo
                gmqxbTopTabName.forEachIndexed { index, s ->
                    if (obj.name == s) {
                        // Rank values sit one position behind the names, so the title at index 2
                        // sends gmqxbRankValue[1]. Because forEachIndexed is inline, the return
                        // leaves click itself, and only the first matching name triggers a load.
                        getGMQXB(gmqxbRankValue[index - 1], obj.rule)
                        return
                    }
                }
            }
        })
    }
}
