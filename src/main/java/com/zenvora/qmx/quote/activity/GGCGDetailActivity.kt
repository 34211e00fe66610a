/*
 * Shows a detail screen for one of two ranked lists, picked by the routed "type" extra: "ggzc"
 * wires up the increase adapters and data, and any other value wires up the decrease ones.
 * onCreate must inject the extra before it branches. Each init method binds a horizontal tab
 * header and a vertical content list, then starts a first load with the start time and the first
 * rank value. Time chips change the shared start-time field and reload, while header tabs either
 * reload with their rank value and rule or re-sort the list already loaded. When scrolling stops,
 * the visible row range is registered with QuoteService.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.get10dayAgoTime
import com.zenvora.base.utils.getMonthAgoTime
import com.zenvora.base.widget.TitleView
import com.zenvora.common.service.QuoteService
import com.zenvora.common.widget.LinearWarpView
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R

class GGCGDetailActivity : BaseGGCGActivity() {

    /**
     * Filled from the "type" extra by the injector; the default empty string, like any value other
     * than "ggzc", selects the decrease list.
     */
    @Autowired(name = "type")
    @JvmField
    var name: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ggcg_detail)
        // Must run before the name check below, otherwise name is still empty and the increase
        // list can never be chosen.
        ARouter.getInstance().inject(this)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { onBackPressed() }
        // Fills the time chips from the inherited timeType; the init method chosen below then
        // attaches the handler that maps chip positions to start times.
        findViewById<LinearWarpView>(R.id.group_stock_ggcg).setData(timeType)
        if (name == "ggzc") {
            initGGZCC()
        } else {
            initGGJCC()
        }
        findViewById<RecyclerView>(R.id.rv_ggcg_content).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // SETTLING is not handled, so after a fling, registration waits until the list
                // reaches IDLE.
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isScrolling = true
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isScrolling = false
                        // The cast holds because both init methods install a LinearLayoutManager
                        // on this list.
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        // On an empty list both positions can be RecyclerView.NO_POSITION (-1),
                        // and that range is still passed on.
                        val start = layoutManager.findFirstVisibleItemPosition()
                        val end = layoutManager.findLastVisibleItemPosition()
                        // Registering the visible range only when the list comes to rest ties
                        // quote registration to the rows actually on screen.
                        QuoteService.registerQuote(this@GGCGDetailActivity, start, end, this@GGCGDetailActivity)
                    }
                }
            }
        })
    }

    private fun initGGZCC() {
        initIncreaseTabTopInfo()
        findViewById<TextView>(R.id.tv_sub_title).text = "高管增仓池"
        findViewById<LinearWarpView>(R.id.group_stock_ggcg).setOnItemClickListener(object :
            OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // Positions 0 to 4 map to 10 days, then 1, 3, 6 and 12 months back; any other
                // position keeps the previous start time but still reloads.
                when (which) {
                    0 -> {
                        increaseStartTime = get10dayAgoTime()
                    }
                    1 -> {
                        increaseStartTime = getMonthAgoTime(1)
                    }
                    2 -> {
                        increaseStartTime = getMonthAgoTime(3)
                    }
                    3 -> {
                        increaseStartTime = getMonthAgoTime(6)
                    }
                    4 -> {
                        increaseStartTime = getMonthAgoTime(12)
                    }
                }
                // Reloads with the first rank value and no rule, so a time change drops whatever
                // header tab sort was picked before.
                getManagerPosition(
                    "sjfc-executives-increase",
                    increaseStartTime,
                    increaseRankValue[0],
                    null,
                    true
                )
            }
        })
        findViewById<RecyclerView>(R.id.rv_ggcg_title).apply {
            layoutManager = LinearLayoutManager(this@GGCGDetailActivity, RecyclerView.HORIZONTAL, false)
            adapter = increaseTopTitleAdapter
        }
        findViewById<RecyclerView>(R.id.rv_ggcg_content).apply {
            layoutManager = LinearLayoutManager(this@GGCGDetailActivity)
            adapter = increaseContentAdapter
            // The content adapter is handed the header list, whose adapter and layout manager are
            // set just above.
            increaseContentAdapter.initRecyclerView(this@GGCGDetailActivity.findViewById(R.id.rv_ggcg_title))
        }
        // The initial load uses the inherited start time, before any chip is tapped.
        getManagerPosition("sjfc-executives-increase", increaseStartTime, increaseRankValue[0], null, true)
        increaseTopTitleAdapter.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // The cast assumes the header adapter only passes TabTopInfo objects; anything
                // else throws ClassCastException.
                val info = obj as TabTopInfo
                // The first tabs reload from the server; the later ones re-sort the loaded list locally
                for ((index, tabName) in increaseTopTabName.withIndex()) {
                    if (index < 5) {
                        if (info.name == tabName) {
                            getManagerPosition(
                                "sjfc-executives-increase",
                                increaseStartTime,
                                increaseRankValue[index],
                                info.rule,
                                true
                            )
                            break
                        }
                    } else if (index == 5) {
                        if (info.name == tabName) {
                            increaseContentAdapter.setList(
                                handleRankList(
                                    increaseList,
                                    increaseRankValue[index],
                                    info.rule
                                )
                            )
                            break
                        }
                    } else if (index == 6) {
                        if (info.name == tabName) {
                            increaseContentAdapter.setList(
                                handleRankList(
                                    increaseList,
                                    increaseRankValue[index],
                                    info.rule
                                )
                            )
                            break
                        }
                    }
                }
            }
        })
        // The content list is passed as parent only for layout params; attachToRoot false leaves
        // attaching the footer to the adapter.
        increaseContentAdapter.addFooterView(
            layoutInflater.inflate(
                R.layout.layout_declare_foot,
                findViewById<RecyclerView>(R.id.rv_ggcg_content),
                false
            )
        )
    }

    private fun initGGJCC() {
        initDecreaseTabTopInfo()
        findViewById<TextView>(R.id.tv_sub_title).text = "高管减仓池"
        findViewById<LinearWarpView>(R.id.group_stock_ggcg).setOnItemClickListener(object :
            OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                when (which) {
                    0 -> {
                        decreaseStartTime = get10dayAgoTime()
                    }
                    1 -> {
                        decreaseStartTime = getMonthAgoTime(1)
                    }
                    2 -> {
                        decreaseStartTime = getMonthAgoTime(3)
                    }
                    3 -> {
                        decreaseStartTime = getMonthAgoTime(6)
                    }
                    4 -> {
                        decreaseStartTime = getMonthAgoTime(12)
                    }
                }
                // As with the increase chips, reloads with the first decrease rank value and no
                // rule, resetting any header tab sort.
                getManagerPosition(
                    "sjfc-executives-decrease",
                    decreaseStartTime,
                    decreaseRankValue[0],
                    null,
                    true
                )
            }
        })
        findViewById<RecyclerView>(R.id.rv_ggcg_title).apply {
            layoutManager = LinearLayoutManager(this@GGCGDetailActivity, RecyclerView.HORIZONTAL, false)
            adapter = decreaseTopTitleAdapter
        }
        findViewById<RecyclerView>(R.id.rv_ggcg_content).apply {
            layoutManager = LinearLayoutManager(this@GGCGDetailActivity)
            adapter = decreaseContentAdapter
            decreaseContentAdapter.initRecyclerView(this@GGCGDetailActivity.findViewById(R.id.rv_ggcg_title))
        }
        getManagerPosition("sjfc-executives-decrease", decreaseStartTime, decreaseRankValue[0], null, true)
        decreaseTopTitleAdapter.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val info = obj as TabTopInfo
                // The first tabs reload from the server; the later ones re-sort the loaded list locally
                for ((index, tabName) in decreaseTopTabName.withIndex()) {
                    if (index < 3) {
                        if (info.name == tabName) {
                            getManagerPosition(
                                "sjfc-executives-decrease",
                                decreaseStartTime,
                                decreaseRankValue[index],
                                info.rule,
                                true
                            )
                            break
                        }
                    } else if (index == 3) {
                        if (info.name == tabName) {
                            decreaseContentAdapter.setList(
                                handleRankList(
                                    decreaseList,
                                    decreaseRankValue[index],
                                    info.rule
                                )
                            )
                            break
                        }
                    } else if (index == 4) {
                        if (info.name == tabName) {
                            decreaseContentAdapter.setList(
                                handleRankList(
                                    decreaseList,
                                    decreaseRankValue[index],
                                    info.rule
                                )
                            )
                            break
                        }
                    }
                }
            }
        })
        decreaseContentAdapter.addFooterView(
            layoutInflater.inflate(
                R.layout.layout_declare_foot,
                findViewById<RecyclerView>(R.id.rv_ggcg_content),
                false
            )
        )
    }
}
