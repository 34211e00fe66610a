/*
 * Shows one of three child fragments inside fl_content, chosen by a row of tab views. initView
 * must create the show helper before the first showFragment call. It then wires the history link
 * and labels and styles the tabs. A tab click records its index in checkTab, restyles every tab,
 * and swaps the child. Each child is cached in a field, and if the field is empty it is first
 * looked up by tag in the child fragment manager before a new one is created.
 */
package com.zenvora.vip.fragment

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseFragment
import com.zenvora.base.utils.FragmentShowHelper
import com.zenvora.vip.R

const val TYPE_CURRENT=0
const val TYPE_HISTORY=1

class HoldPositionFragment : BaseFragment() {

    private var showHelper: FragmentShowHelper?=null

    override fun getLayoutId(): Int {
       return R.layout.fragment_hold_position
    }

    override fun initView() {

        // showFragment calls the helper through a null-safe call, so if this line ran later,
        // nothing would be shown.
        showHelper=FragmentShowHelper(R.id.fl_content,childFragmentManager)

        // checkTab starts at 0, so the detail child is shown first.
        showFragment(checkTab)

        view?.findViewById<TextView>(R.id.tv_history)!!.setOnClickListener {
            ARouter.getInstance().build("/vip/history").navigation()
        }

        initTab()
    }

    private val tabs by lazy {
        arrayListOf("持仓详情","持仓追踪","持仓解读")
    }

    private fun initTab() {

        val llContent=view?.findViewById<ViewGroup>(R.id.ll_content)!!
        // The loop count comes from the layout's children, not from tabs, so the layout must hold
        // at most three TextView children or tabs[i] throws.
        val tabCount=llContent.childCount

        for (i in 0 until tabCount){
            val tabView= llContent.getChildAt(i) as TextView

            tabView.text=tabs[i]

            // Sets the starting look so the tab matching checkTab is highlighted.
            checkPosition(i==checkTab,tabView)

            tabView.setOnClickListener {
                checkTab=i
                val llContent=view?.findViewById<ViewGroup>(R.id.ll_content)!!
                val tabCount=llContent.childCount
                // Every tab is restyled on each click so that exactly one stays checked; for
                // example, clicking index 2 unchecks 0 and 1.
                for (i in 0 until tabCount){
                    val tabView=llContent.getChildAt(i) as TextView
                    checkPosition(checkTab==i,tabView)
                }

                showFragment(checkTab)
            }
        }
    }

    private val checkColor by lazy { Color.parseColor("#5D4537") }

    private val unCheckColor by lazy { Color.parseColor("#909090") }

    private fun checkPosition(
        isCheck: Boolean,
        tabView: TextView
    ) {
        if (isCheck) {
            tabView.setTextColor(checkColor)
            tabView.setBackgroundResource(R.drawable.shape_hold_tab_check)
        } else {
            tabView.setTextColor(unCheckColor)
            tabView.setBackgroundResource(R.drawable.shape_hold_tab_uncheck)
        }
    }

    /**
     * Holds the selected tab index: 0 maps to detail, 1 to trace, 2 to analyse.
     */
    private var checkTab=0

    private var holdDetailFragment:HoldDetailFragment?=null
    private var holdTraceFragment:HoldTraceFragment?=null
    private var holdAnalyseFragment:HoldAnalyseFragment?=null

    /**
     * Keeps the last id given to refreshData, which passes it only to the detail child, and only
     * if that child already exists.
     */
    private var issueId=0

    override fun refreshData(obj: Any?) {
        if(obj is Int){
            issueId=obj
            holdDetailFragment?.refreshData(obj)
        }
    }

    /**
     * A null position, or any value outside 0 to 2, matches no branch and leaves the current child
     * in place.
     */
    private fun showFragment(position:Int?){
        when(position){
            TYPE_CURRENT->{
                // Before creating a new child, the fragment manager is checked by tag.
                if(holdDetailFragment==null){
                    holdDetailFragment=childFragmentManager.findFragmentByTag("hold_detail") as HoldDetailFragment?
                }

                if(holdDetailFragment==null){
                    holdDetailFragment= HoldDetailFragment()
                }

                holdDetailFragment?.arguments= bundleOf("type" to TYPE_CURRENT)
                showHelper?.showFragment(holdDetailFragment!!,"hold_detail")


            }
            TYPE_HISTORY->{

                if(holdTraceFragment==null){
                    holdTraceFragment=childFragmentManager.findFragmentByTag("hold_trace") as HoldTraceFragment?
                }

                if(holdTraceFragment==null){
                    holdTraceFragment= HoldTraceFragment()
                }

                holdTraceFragment?.arguments= bundleOf("type" to TYPE_CURRENT)

                showHelper?.showFragment(holdTraceFragment!!,"hold_trace")

            }
            // A bare 2 selects the third tab, the analyse child.
            2->{
                if(holdAnalyseFragment==null){
                    holdAnalyseFragment=childFragmentManager.findFragmentByTag("hold_analyse") as HoldAnalyseFragment?
                }

                if(holdAnalyseFragment==null){
                    holdAnalyseFragment= HoldAnalyseFragment()
                }

                holdAnalyseFragment?.arguments= bundleOf("type" to TYPE_CURRENT)

                showHelper?.showFragment(holdAnalyseFragment!!,"hold_analyse")
            }
        }

    }

}
