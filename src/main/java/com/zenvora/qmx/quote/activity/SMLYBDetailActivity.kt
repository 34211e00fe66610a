/*
 * Shows a list with two rows of tabs: a category tab row chooses which list to load, and a row of
 * column titles re-sorts that list. The category choice is kept in curTabName. The click handlers
 * and the load-more listener all check curTabName, so they call getMXGM for "明星私募" and getSunBuy
 * for any other tab. onCreate attaches the adapters and listeners, then starts the first getSunBuy
 * load.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.bean.DigGoldTabInfo
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R

class SMLYBDetailActivity : BaseSMLAYBActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smlyb_detail)

        setTab()
        initTabTopInfo()
        initViewClick()
        initView()
        getSunBuy()
    }

    private fun setTab() {
        setSMLYBTabInfo()
        smgmTabAdapter.setList(tabInfo)
        setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
            }
        })
    }

    private fun initTabTopInfo() {
        smlybTopTabData.clear()
        for ((i, it) in smlybTopTabName.withIndex()) {
            // Only the title at index 1 starts with the "down" rule; every other title uses
            // TabTopInfo's default rule.
            val info = if (i == 1) {
                TabTopInfo(it, "down")
            } else {
                TabTopInfo(it)
            }
            smlybTopTabData.add(info)
        }
        smlybTopTitleAdapter.setList(smlybTopTabData)
    }

    private fun initViewClick() {
        smgmTabAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val info = obj as DigGoldTabInfo
                // Clicking the tab that is already current returns early, so the same list is not
                // requested twice.
                if (info.tabName == curTabName)
                    return
                curTabName = "${info.tabName}"
                if (curTabName == "明星私募") {
                    getMXGM()
                } else {
                    getSunBuy()
                }
                // The selection flags are rewritten only when the clicked tab was not already
                // marked as selected. Each entry is then selected exactly when its index equals
                // which.
                if (!info.isSelect) {
                    for ((i, it) in tabInfo.withIndex()) {
                        it.isSelect = i == which
                    }
                    smgmTabAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    private fun initView() {
        // Load more repeats the current tab's request with isLoadMore set and passes no sort
        // arguments.
        mSmart?.setOnLoadMoreListener {
            if (curTabName == "明星私募") {
                getMXGM(isLoadMore = true)
            } else {
                getSunBuy(isLoadMore = true)
            }
        }
        smlybTopTitleAdapter.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val info = obj as TabTopInfo
                // The clicked title is matched by its name, and its sort key is read one position
                // earlier. For example, the title at index 2 gives orderBy smlybRankValue[1]. The
                // method returns after the first match.
                for ((i, item) in smlybTopTabName.withIndex()) {
                    //排除第一项
                    if (info.name == item) {
                        if (curTabName == "明星私募") {
                            getMXGM(
                                orderBy = smlybRankValue[i - 1],
                                rule = info.rule
                            )
                        } else {
                            getSunBuy(
                                orderBy = smlybRankValue[i - 1],
                                rule = info.rule
                            )
                        }
                        return
                    }
                }
            }
        })
    }

}
