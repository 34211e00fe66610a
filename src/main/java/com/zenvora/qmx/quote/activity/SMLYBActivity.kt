/*
 * Builds the private-fund ranking screen with a row of category tabs, a row of sortable column
 * tabs, and the activity-ranking sort tabs. The activity-ranking tabs use the same curPath logic
 * as the detail screen. Category tabs switch curTabName and reload either getMXGM, for the tab
 * named 明星私募, or getSunBuy. Column tabs re-request whichever of those two matches curTabName,
 * passing a rank key and rule. The base activity owns the adapters, the name and rank-value lists,
 * and curPath.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.design.modifyEmptyUI
import com.zenvora.http.bean.DigGoldTabInfo
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.activity_smlyb.*

/**
 *    desc   : 私募榜单
 */
class SMLYBActivity : BaseSMLAYBActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smlyb)


        // setTab fills tabInfo and hands it to the category adapter before initViewClick attaches
        // that adapter's listener. getSunBuy and getSmPool then load both lists with their default
        // arguments.
        setTab()
        initTabTopInfo()
        initViewClick()
        initView()
        getSunBuy()
        getSmPool()
    }

    private fun setTab(){
        setSMLYBTabInfo()
        smgmTabAdapter.setList(tabInfo)
        setOnItemClickListener(object : OnItemClickListener{
            override fun click(which: Int, obj: Any?) {
            }
        })
    }

    private fun initTabTopInfo(){
        resetSmlybTopName()
        resetSmdtTopName()
    }

    private fun resetSmlybTopName(){
        smlybTopTabData.clear()
        // Here the second tab, not the first, starts with the "down" rule, and the rebuilt list is
        // pushed to its adapter at once.
        smlybTopTabName.forEachIndexed { index, it ->
            smlybTopTabData.add(if (index==1) TabTopInfo(it,"down") else TabTopInfo(it))
        }
        smlybTopTitleAdapter.setList(smlybTopTabData)
    }

    private fun resetSmdtTopName(){
        // Resets the three activity-ranking tab lists so only each first tab carries "down".
        // Unlike resetSmlybTopName, it does not push any list to an adapter.
        cccTopTabData.clear()
        cccTopTabName.forEachIndexed { index, it ->
            cccTopTabData.add(if (index==0) TabTopInfo(it,"down") else TabTopInfo(it))
        }

        jccTopTabData.clear()
        jccTopTabName.forEachIndexed { index, it ->
            jccTopTabData.add(if (index==0) TabTopInfo(it,"down") else TabTopInfo(it))
        }

        rccTopTabData.clear()
        rccTopTabName.forEachIndexed { index, it ->
            rccTopTabData.add(if (index==0) TabTopInfo(it,"down") else TabTopInfo(it))
        }
    }

    private fun initViewClick(){
        smgmTabAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun click(which: Int, obj: Any?) {
                val tabInfo = obj as DigGoldTabInfo
                // Clicking the current category returns early, so nothing reloads. A null tabName
                // is stored as the string "null".
                if (tabInfo.tabName==curTabName)return
                curTabName = tabInfo.tabName.toString()
                if (curTabName=="明星私募")getMXGM()
                else getSunBuy()
                // Selection flags are rewritten only when the clicked tab was not already
                // selected, and this leaves exactly the clicked position selected. For example,
                // which = 1 clears index 0 and sets index 1, then the whole row redraws.
                if (!tabInfo.isSelect){
                    for ((index, item) in this@SMLYBActivity.tabInfo.withIndex()) {
                        item.isSelect = index==which
                    }
                    smgmTabAdapter.notifyDataSetChanged()
                }
            }

        })

    }


    private fun initView() {
        loadService?.modifyEmptyUI("暂无该私募相关信息")
        title_view.setOnBackClickListener {
            onBackPressed()
        }

        tv_search.setOnClickListener {
            // Opens the search route through ARouter with the int extra type set to 2.
            ARouter.getInstance().build("/stock/search_bxzj")
                .withInt("type", 2)
                .navigation()
        }

        smlybTopTitleAdapter.setOnItemClick(object : OnItemClickListener{
            override fun click(which: Int, obj: Any?) {
                val tabInfo = obj as TabTopInfo
                // Rank keys are offset by one from tab names, so a match at index 3 sends
                // smlybRankValue[2]. The request goes to getMXGM or getSunBuy according to
                // curTabName, and return leaves click after the first match.
                smlybTopTabName.forEachIndexed { index, s ->
                    if (tabInfo.name==s){
                        if (curTabName=="明星私募"){
                            getMXGM(smlybRankValue[index-1],tabInfo.rule)
                        }else{
                            getSunBuy(smlybRankValue[index-1],tabInfo.rule)
                        }
                        return
                    }
                }

            }
        })

        smdtTopTitleAdapter.setOnItemClick(object : OnItemClickListener{
            override fun click(which: Int, obj: Any?) {
                val tabInfo = obj as TabTopInfo
                when(curPath){
                    "sjfc-private-placement-dynamic-holding-new"->{
                        cccTopTabName.forEachIndexed { index, s ->
                            if (tabInfo.name==s){
                                val listValue = smcccRankValue[index]
                                // Unlike the detail screen, this screen leaves showAll to
                                // getSmPool's default.
                                getSmPool(listValue,tabInfo.rule)
                                return
                            }
                        }
                    }
                    "sjfc-private-placement-dynamic-increase-new"->{
                        jccTopTabName.forEachIndexed { index, s ->
                            if (tabInfo.name==s){
                                val listValue = smjccRankValue[index]
                                getSmPool(listValue,tabInfo.rule)
                                return
                            }
                        }
                    }
                    "sjfc-private-placement-dynamic-entrance-new"->{
                        rccTopTabName.forEachIndexed { index, s ->
                            if (tabInfo.name==s){
                                val listValue = smrccRankValue[index]
                                getSmPool(listValue,tabInfo.rule)
                                return
                            }
                        }
                    }
                }

            }
        })
    }
}
