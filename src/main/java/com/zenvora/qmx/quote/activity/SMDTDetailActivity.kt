/*
 * Shows one of three private-placement activity rankings, chosen by three buttons, with a
 * horizontal row of sort tabs above a vertical result list. The base activity holds the shared
 * state. curPath names the active ranking. The tab, name and rank-value lists are kept
 * index-aligned, so a tab's position in its name list picks its request key. Every request here
 * goes through getSmPool with showAll set to true, and switching rankings first rebuilds the tabs
 * so sorting starts over.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.activity_smdt_detail.*

/**
 *    desc   :  私募动态内部页面
 */
class SMDTDetailActivity:BaseSMLAYBActivity(){

    // The tab lists are built before initView hands cccTopTabData to the title adapter. The first
    // request uses getSmPool's defaults with showAll set.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smdt_detail)
        initTabTopInfo()
        initViewClick()
        initView()
        getSmPool(showAll = true)
    }

    // Rebuilds all three tab lists from their name lists and gives only the first tab the "down"
    // rule, which drops any earlier sort state. Clearing first keeps repeated calls from appending
    // duplicates.
    private fun initTabTopInfo(){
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
        tv_smccc.setOnClickListener {
            // Clicking the ranking that is already active does nothing, so its tabs and sort order
            // are kept. Otherwise the path changes, the clicked view goes first to changeBtnBg,
            // the tabs reset and the list reloads.
            if (curPath!="sjfc-private-placement-dynamic-holding-new"){
                curPath = "sjfc-private-placement-dynamic-holding-new"
                changeBtnBg(tv_smccc,tv_smjcc,tv_smrcc)
                initTabTopInfo()
                smdtTopTitleAdapter.setList(cccTopTabData)
                // The holding ranking relies on getSmPool's default first argument, while the
                // other two buttons pass their rank key explicitly.
                getSmPool(showAll = true)
            }
        }

        tv_smjcc.setOnClickListener {
            if (curPath!="sjfc-private-placement-dynamic-increase-new"){
                curPath = "sjfc-private-placement-dynamic-increase-new"
                changeBtnBg(tv_smjcc,tv_smccc,tv_smrcc)
                initTabTopInfo()
                smdtTopTitleAdapter.setList(jccTopTabData)
                getSmPool("increasePrivatePlacementNumber", showAll = true)
            }
        }

        tv_smrcc.setOnClickListener {
            if (curPath!="sjfc-private-placement-dynamic-entrance-new"){
                curPath = "sjfc-private-placement-dynamic-entrance-new"
                changeBtnBg(tv_smrcc,tv_smccc,tv_smjcc)
                initTabTopInfo()
                smdtTopTitleAdapter.setList(rccTopTabData)
                getSmPool("entrancePrivatePlacementNumber", showAll = true)
            }
        }
    }


    private fun initView() {
        title_view.setOnBackClickListener {
            onBackPressed()
        }
        rv_smdt_title.run {
            // A horizontal layout lays the sort tabs out as a single scrolling row.
            layoutManager = LinearLayoutManager(this@SMDTDetailActivity,
                RecyclerView.HORIZONTAL,false)
            adapter = smdtTopTitleAdapter
        }
        smdtTopTitleAdapter.setList(cccTopTabData)

        rv_smdt_content.run {
            layoutManager = LinearLayoutManager(this@SMDTDetailActivity)
            adapter = smdtContentAdapter
        }
        smdtContentAdapter.initRecyclerView(rv_smdt_title)

        smdtTopTitleAdapter.setOnItemClick(object : OnItemClickListener{
            override fun click(which: Int, obj: Any?) {
                // The cast assumes the title adapter passes its TabTopInfo item; any other object
                // throws ClassCastException.
                val tabInfo = obj as TabTopInfo
                when(curPath){
                    "sjfc-private-placement-dynamic-holding-new"->{
                        // The tab is matched by name, and the index found picks the rank key: a
                        // match at index 2 sends smcccRankValue[2] with the tab's rule. Because
                        // forEachIndexed is inline, return exits click itself, so only the first
                        // match sends a request. A name not in the list sends none.
                        cccTopTabName.forEachIndexed { index, s ->
                            if (tabInfo.name==s){
                                val listValue = smcccRankValue[index]
                                getSmPool(listValue,tabInfo.rule,true)
                                return
                            }
                        }
                    }
                    "sjfc-private-placement-dynamic-increase-new"->{
                        jccTopTabName.forEachIndexed { index, s ->
                            if (tabInfo.name==s){
                                val listValue = smjccRankValue[index]
                                getSmPool(listValue,tabInfo.rule,true)
                                return
                            }
                        }
                    }
                    "sjfc-private-placement-dynamic-entrance-new"->{
                        rccTopTabName.forEachIndexed { index, s ->
                            if (tabInfo.name==s){
                                val listValue = smrccRankValue[index]
                                getSmPool(listValue,tabInfo.rule,true)
                                return
                            }
                        }
                    }
                }

            }
        })

        // The footer is inflated against rv_smdt_content for its layout params but not attached,
        // because the adapter adds it below the items.
        smdtContentAdapter.addFooterView(layoutInflater.inflate(R.layout.layout_declare_foot,rv_smdt_content,false))
    }

}
