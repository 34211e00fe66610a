/*
 * Horizontal, single-select row of industry tabs backed by ThreeHundredTabAdapter. setPlate
 * replaces the items and wires a drop-down button that opens IndustryPopupWindow with the same
 * data. Tapping an unselected tab moves the isSelect flag to it, redraws and asks the host
 * activity for that industry's stock pools. refreshAdapter redraws after isSelect flags change
 * elsewhere.
 */
package com.zenvora.vip.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.http.bean.PortfolioIndustryList
import com.zenvora.vip.R
import com.zenvora.vip.activity.ThreeHundredStockPoolActivity
import com.zenvora.vip.adapter.ThreeHundredTabAdapter

class ThreeHundredTabView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val threeHundredTabAdapter: ThreeHundredTabAdapter
    private val list = ArrayList<PortfolioIndustryList>()
    private val mContext: Context = context

    init {
        View.inflate(context, R.layout.view_three_hundred_tab, this)
        threeHundredTabAdapter = ThreeHundredTabAdapter()
        findViewById<RecyclerView>(R.id.rv_tab_industry).adapter = threeHundredTabAdapter
        findViewById<RecyclerView>(R.id.rv_tab_industry).layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // The cast throws unless the host is ThreeHundredStockPoolActivity.
        val activity = mContext as ThreeHundredStockPoolActivity
        threeHundredTabAdapter.setOnItemClickListener { adapter, _, i ->
            val item = adapter.getItem(i) as PortfolioIndustryList
            // Tapping the tab that is already selected does nothing, so the same pool is not
            // reloaded.
            if (!item.isSelect) {
                list.forEach { it.isSelect = false }
                item.isSelect = true
                threeHundredTabAdapter.notifyDataSetChanged()
                // A null code is passed on as an empty string.
                activity.getCurStockPools(item.code ?: "")
            }
        }
    }

    fun setPlate(info: List<PortfolioIndustryList>) {
        list.clear()
        list.addAll(info)
        threeHundredTabAdapter.setList(list)
        // The listener is replaced on each call, so the popup always gets the latest info.
        findViewById<ImageView>(R.id.iv_tab_down).setOnClickListener {
            IndustryPopupWindow(mContext, info).showAsDropDown(findViewById<View>(R.id.view_split))
        }
    }

    fun refreshAdapter() {
        threeHundredTabAdapter.notifyDataSetChanged()
    }

}
