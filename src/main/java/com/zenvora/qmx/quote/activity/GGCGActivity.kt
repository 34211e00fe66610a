/*
 * Shows two ranked lists of executive share changes, one loaded under the
 * "sjfc-executives-increase" key and one under "sjfc-executives-decrease". Each side has a row of
 * period chips, a horizontal row of sort tabs and a vertical content list. The shared state lives
 * in BaseGGCGActivity: per side a start time, a rank-value array, a tab-name array, a cached list
 * and two adapters. Period chips rewrite the start time and reload; sort tabs either reload with
 * the tab's rank value and rule or re-sort the cached list. onCreate wires everything first and
 * only then issues one load per side.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.get10dayAgoTime
import com.zenvora.base.utils.getMonthAgoTime
import com.zenvora.base.widget.TitleView
import com.zenvora.common.widget.LinearWarpView
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R

/**
 * Adds only layout, click wiring and list setup; getManagerPosition, handleRankList and the shared
 * fields come from BaseGGCGActivity.
 */
class GGCGActivity : BaseGGCGActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ggcg)
        // Tab info is built before initView and initRecyclerView bind the adapters, and both first
        // loads come last, once chips, tabs and lists are attached.
        initIncreaseTabTopInfo()
        initDecreaseTabTopInfo()
        initView()
        initRecyclerView()

        // The first load of each side passes rank value 0 and no rule argument, the same arguments
        // the period chips reload with.
        getManagerPosition(
            "sjfc-executives-increase",
            increaseStartTime,
            increaseRankValue[0]
        )

        getManagerPosition(
            "sjfc-executives-decrease",
            decreaseStartTime,
            decreaseRankValue[0]
        )

    }

    private fun initView() {


        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }

        findViewById<ShapeButton>(R.id.tv_search).setOnClickListener {
            // Search opens the "/stock/search_ggcg" route with an int "type" of 0.
            ARouter.getInstance().build("/stock/search_ggcg").withInt("type", 0).navigation()
        }

        // Both detail rows open the same "/stock/ggcg_detail" route, and only the string "type"
        // extra tells the target page which side was tapped.
        findViewById<LinearLayout>(R.id.ll_2ggzc_detail).setOnClickListener {
            ARouter.getInstance().build("/stock/ggcg_detail").withString("type", "ggzc").navigation()
        }
        findViewById<LinearLayout>(R.id.ll_2ggjc_detail).setOnClickListener {
            ARouter.getInstance().build("/stock/ggcg_detail").withString("type", "GGJC").navigation()
        }

        // Both chip rows get the same timeType entries, so a chip index means the same period on
        // both sides.
        findViewById<LinearWarpView>(R.id.group_stock_ggzc).setData(timeType)
        findViewById<LinearWarpView>(R.id.group_stock_ggjc).setData(timeType)

        findViewById<LinearWarpView>(R.id.group_stock_ggzc).setOnItemClickListener(object :
            OnItemClickListener {
            // Maps the chip index to a start date: 0 is ten days back, and 1 to 4 are 1, 3, 6 and
            // 12 months back. For example, which = 2 sets increaseStartTime = getMonthAgoTime(3).
            // An index outside 0..4 keeps the old start time but still reloads.
            override fun click(which: Int, obj: Any?) {
                when (which) {
                    0 -> increaseStartTime = get10dayAgoTime()
                    1 -> increaseStartTime = getMonthAgoTime(1)
                    2 -> increaseStartTime = getMonthAgoTime(3)
                    3 -> increaseStartTime = getMonthAgoTime(6)
                    4 -> increaseStartTime = getMonthAgoTime(12)
                }
                // The reload always passes increaseRankValue[0] with no rule, so a period change
                // does not keep a sort tab picked earlier.
                getManagerPosition(
                    "sjfc-executives-increase",
                    increaseStartTime,
                    increaseRankValue[0]
                )
            }
        })

        findViewById<LinearWarpView>(R.id.group_stock_ggjc).setOnItemClickListener(object :
            OnItemClickListener {
            // Same index-to-period mapping as the increase side, written to decreaseStartTime.
            override fun click(which: Int, obj: Any?) {
                when (which) {
                    0 -> decreaseStartTime = get10dayAgoTime()
                    1 -> decreaseStartTime = getMonthAgoTime(1)
                    2 -> decreaseStartTime = getMonthAgoTime(3)
                    3 -> decreaseStartTime = getMonthAgoTime(6)
                    4 -> decreaseStartTime = getMonthAgoTime(12)
                }
                getManagerPosition(
                    "sjfc-executives-decrease",
                    decreaseStartTime,
                    decreaseRankValue[0]
                )
            }
        })
    }

    private fun initRecyclerView() {
        val rvIncreaseTopTitle = findViewById<RecyclerView>(R.id.rv_ggzc_title)
        rvIncreaseTopTitle.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvIncreaseTopTitle.adapter = increaseTopTitleAdapter
        increaseTopTitleAdapter.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // The cast assumes the title adapter passes a TabTopInfo as obj; any other object
                // throws ClassCastException.
                val tabInfo = obj as TabTopInfo
                // The first tabs are reloaded from the server, the remaining ones are sorted locally
                increaseTopTabName.forEachIndexed { index, s ->
                    when {
                        // Indexes 0 to 4 reload with that index's rank value plus the tab's rule.
                        // For example, a name equal to increaseTopTabName[2] calls
                        // getManagerPosition with increaseRankValue[2] and tabInfo.rule.
                        index < 5 -> {
                            tabInfo.name.let {
                                if (it == s) {
                                    getManagerPosition(
                                        "sjfc-executives-increase",
                                        increaseStartTime,
                                        increaseRankValue[index],
                                        tabInfo.rule
                                    )
                                    return
                                }
                            }

                        }
                        // Indexes 5 and 6 do not reload; handleRankList reorders the already held
                        // increaseList by that index's rank value and rule, and the result
                        // replaces the adapter's list. A name that matches no entry, or only an
                        // entry past index 6, leaves the list unchanged.
                        index == 5 -> {
                            tabInfo.name.let {
                                if (it == s) {
                                    increaseContentAdapter.setList(
                                        handleRankList(
                                            increaseList,
                                            increaseRankValue[index],
                                            tabInfo.rule
                                        )
                                    )
                                    return
                                }
                            }
                        }
                        index == 6 -> {
                            tabInfo.name.let {
                                if (it == s) {
                                    increaseContentAdapter.setList(
                                        handleRankList(
                                            increaseList,
                                            increaseRankValue[index],
                                            tabInfo.rule
                                        )
                                    )
                                    return
                                }
                            }
                        }
                    }
                }

            }
        })
        val rvIncreaseContent = findViewById<RecyclerView>(R.id.rv_ggzc_content)
        rvIncreaseContent.layoutManager = LinearLayoutManager(this)
        rvIncreaseContent.adapter = increaseContentAdapter
        increaseContentAdapter.initRecyclerView(findViewById(R.id.rv_ggzc_title))


        val rvDecreaseTopTitle = findViewById<RecyclerView>(R.id.rv_ggjc_title)
        rvDecreaseTopTitle.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvDecreaseTopTitle.adapter = decreaseTopTitleAdapter
        decreaseTopTitleAdapter.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val tabInfo = obj as TabTopInfo
                // The first tabs are reloaded from the server, the remaining ones are sorted locally
                decreaseTopTabName.forEachIndexed { index, s ->
                    when {
                        // Only indexes 0 to 2 reload on this side. For example, a match at
                        // decreaseTopTabName[1] reloads with decreaseRankValue[1] and the tab's
                        // rule.
                        index < 3 -> {
                            tabInfo.name.let {
                                if (it == s) {
                                    getManagerPosition(
                                        "sjfc-executives-decrease",
                                        decreaseStartTime,
                                        decreaseRankValue[index],
                                        tabInfo.rule
                                    )
                                    return
                                }
                            }

                        }
                        // Indexes 3 and 4 re-sort the held decreaseList through handleRankList; a
                        // name that matches nothing, or only entries past index 4, changes
                        // nothing.
                        index == 3 -> {
                            tabInfo.name.let {
                                if (it == s) {
                                    decreaseContentAdapter.setList(
                                        handleRankList(
                                            decreaseList,
                                            decreaseRankValue[index],
                                            tabInfo.rule
                                        )
                                    )
                                    return
                                }
                            }
                        }
                        index == 4 -> {
                            tabInfo.name.let {
                                if (it == s) {
                                    decreaseContentAdapter.setList(
                                        handleRankList(
                                            decreaseList,
                                            decreaseRankValue[index],
                                            tabInfo.rule
                                        )
                                    )
                                    return
                                }
                            }
                        }
                    }
                }

            }
        })
        val rvDecreaseContent = findViewById<RecyclerView>(R.id.rv_ggjc_content)
        rvDecreaseContent.layoutManager = LinearLayoutManager(this)
        rvDecreaseContent.adapter = decreaseContentAdapter
        // The content adapter is handed the same title RecyclerView set up above, after its own
        // list already has a layout manager and adapter, as on the increase side.
        decreaseContentAdapter.initRecyclerView(findViewById(R.id.rv_ggjc_title))

    }



}
