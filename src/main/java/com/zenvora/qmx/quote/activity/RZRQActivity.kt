/*
 * Loads four independent blocks of market data from RetrofitManager.model and hands each result to
 * its own custom view on one screen. onCreate wires the back button, the SCHQView item clicks and
 * the search button, then starts all four requests. Each request is bound to ON_DESTROY and passed
 * through filterApiError. A view is updated only when its returned list is non-empty, so an empty
 * response leaves the earlier content in place.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseActivity
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.widget.TitleView
import com.zenvora.http.HttpListInfoResp
import com.zenvora.http.HttpListResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.bean.HYSJBean
import com.zenvora.http.bean.LRRBBean
import com.zenvora.http.bean.SCHQBean
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.widget.GGSJView
import com.zenvora.qmx.quote.widget.HYSJView
import com.zenvora.qmx.quote.widget.LRRBView
import com.zenvora.qmx.quote.widget.SCHQView

class RZRQActivity : BaseActivity() {


    /**
     * Seven column labels for GGSJView, built lazily on first access in onCreate.
     */
    val topTabName by lazy {
        listOf("两融余额", "融资余额(元)", "融资买入额(元)", "融资偿还额(元)", "融券余额(元)", "融券卖出量(股)", "融券偿还量(股)")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rzrq)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { onBackPressed() }
        findViewById<SCHQView>(R.id.view_schq).setOnItemClickListener(object : OnItemClickListener {
            override fun click(position: Int, data: Any?) {
                // Position 1 loads "SH" and 2 loads "SZ". Any other position, including 0, falls
                // back to the default "SHSZ".
                when (position) {
                    1 -> getSCHQInfo("SH")
                    2 -> getSCHQInfo("SZ")
                    else -> getSCHQInfo()
                }
            }
        })

        findViewById<ShapeButton>(R.id.tv_search).setOnClickListener {
            ARouter.getInstance().build("/stock/search_bxzj").withInt("type", 1)
                .navigation()
        }

        // The four loads run concurrently with no ordering between them, so the views may fill in
        // any order.
        getSCHQInfo()
        getLRRBInfo()

        getHYSJInfo("finNetBuyVal", "desc")

        findViewById<GGSJView>(R.id.view_ggsj).setTopTabName(topTabName)
        getGGSJInfo("latest", 10, "tradeVal")
    }

    /**
     * Runs at start and again on each SCHQView click. With two requests in flight, whichever
     * finishes last sets the view.
     */
    private fun getSCHQInfo(market: String = "SHSZ") {
        RetrofitManager.model.getSCHQInfo(market = market)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // An empty list is skipped, so a market with no rows keeps the previous market's
                // rows on screen.
                if (it.info.list.isNotEmpty()) {
                    findViewById<SCHQView>(R.id.view_schq).setInfo(it.info.list, true)
                }
            }
    }

    private fun getLRRBInfo() {
        RetrofitManager.model.getLRRBInfo(today = "latest")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                if (it.info.isNotEmpty()) {
                    // Only the first element of the response is shown.
                    findViewById<LRRBView>(R.id.view_lrrb).setInfo(it.info[0])
                }
            }
    }

    fun getHYSJInfo(orderBy: String, rule: String) {
        RetrofitManager.model.getHYSJInfo(today = "latest", listType = "top", orderBy = orderBy, rule = rule)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                if (it.info.isNotEmpty()) {
                    // orderBy is passed along with the rows, so the view receives the sort key
                    // that was requested.
                    findViewById<HYSJView>(R.id.view_hysj).setInfo(orderBy, it.info)
                }
            }
    }

    /**
     * today defaults to "latest" and rule to "desc". onCreate asks for 10 rows ordered by
     * "tradeVal".
     */
    fun getGGSJInfo(today: String = "latest", pageSize: Int, orderBy: String, rule: String = "desc") {
        RetrofitManager.model.getGGSJInfo(today = today, pageSize = pageSize, orderBy = orderBy, rule = rule)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                if (it.info.list.isNotEmpty()) {
                    findViewById<GGSJView>(R.id.view_ggsj).setContent(it.info.list)
                }
            }
    }


}
