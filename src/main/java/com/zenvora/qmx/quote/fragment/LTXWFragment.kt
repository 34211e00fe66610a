/*
 * Shows two selectable groups in a wrap view, a horizontal row of five column titles and a
 * vertical content list, and asks the server for data for the chosen category. Tapping a group
 * changes category to "SHORTTERM" or "BAND" and sends the request again. initView wires the group
 * clicks, fills the title data and builds both lists, then sends the first request. The content
 * adapter is given the title RecyclerView, so the title list has to exist before the content list
 * is set up.
 */
package com.zenvora.qmx.quote.fragment

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BaseFragment
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.LTXWContentAdapter
import com.zenvora.qmx.quote.adapter.SMLYBTopTitleAdapter

class LTXWFragment : BaseFragment() {

    /**
     * The order of these labels matters: the click handler maps index 0 to "SHORTTERM" and index 1
     * to "BAND".
     */
    private val groupType by lazy {
        listOf("短线实力TOP10席位", "波段实力TOP10席位")
    }

    private val topTabData = arrayListOf<TabTopInfo>()
    private val topTitleAdapter by lazy {
        SMLYBTopTitleAdapter()
    }
    private val contentAdapter by lazy { LTXWContentAdapter() }
    /**
     * Sent as the request parameter and replaced on each group tap; it starts as "SHORTTERM" to
     * match the first group.
     */
    private var category = "SHORTTERM"
    override fun getLayoutId(): Int {
        return R.layout.fragment_ltxw
    }

    override fun initView() {
        view?.findViewById<com.zenvora.common.widget.LinearWarpView>(R.id.group_stock_ltxw)
            ?.setData(groupType)
        view?.findViewById<com.zenvora.common.widget.LinearWarpView>(R.id.group_stock_ltxw)
            ?.setOnItemClickListener(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    // Any index other than 0 or 1 is ignored, and category keeps its current
                    // value.
                    when (which) {
                        0 -> {
                            category = "SHORTTERM"
                            getLTXWTop10Info()
                        }

                        1 -> {
                            category = "BAND"
                            getLTXWTop10Info()
                        }
                    }
                }
            })

        setTopTabName()
        initRv()
        getLTXWTop10Info()
    }

    private fun setTopTabName() {
        // Clearing first keeps repeated calls from adding the same headers twice.
        topTabData.clear()
        val topTabName = arrayListOf(
            "上榜后1天上涨概率",
            "上榜后2天上涨概率",
            "上榜后3天上涨概率",
            "上榜后5天上涨概率",
            "上榜后10天上涨概率"
        )
        // Only the first title is built with "down" as its second argument, and the others use
        // TabTopInfo's one-argument form. The five labels therefore give five entries, with index
        // 0 flagged "down".
        topTabName.forEachIndexed { index, s ->
            if (index == 0) {
                topTabData.add(TabTopInfo(s, "down"))
            } else {
                topTabData.add(TabTopInfo(s))
            }
        }
        topTitleAdapter.setList(topTabData)
        topTitleAdapter.rankIconShow = false

    }


    private fun initRv() {
        // Kept in titleRv so that the content adapter below can be linked to this title list.
        val titleRv = requireView().findViewById<RecyclerView>(R.id.rv_ltxw_title).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = topTitleAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.rv_ltxw_content).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = contentAdapter
            contentAdapter.initRecyclerView(titleRv)
        }

        // The content RecyclerView is passed as the parent only for layout parameters, with
        // attachToRoot false, and addFooterView then attaches the footer to the adapter.
        val footerView = layoutInflater.inflate(R.layout.layout_declare_foot, view?.findViewById<ViewGroup>(
            R.id.rv_ltxw_content), false)
        contentAdapter.addFooterView(footerView)

    }

    private fun getLTXWTop10Info() {
        // The request is disposed of at ON_DESTROY, and API errors are filtered out before they
        // reach the subscriber.
        RetrofitManager.model
            .getLTXWTop10Info(category)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onNext = {
                    it.info.isEmpty()
                }
            )
    }



}
