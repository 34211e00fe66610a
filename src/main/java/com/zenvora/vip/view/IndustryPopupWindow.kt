/*
 * Shows the industries as a two-column grid inside a full-width popup, and applies one as the
 * stock pool filter when the user taps it. The constructor inflates the layout and wires the list
 * at once. A tap on an unselected industry makes it the only selected one, redraws the grid, asks
 * the host activity to load pools for its code and refresh its tabs, then closes the popup.
 */
package com.zenvora.vip.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BasePopupWindow
import com.zenvora.http.bean.PortfolioIndustryList
import com.zenvora.vip.R
import com.zenvora.vip.activity.ThreeHundredStockPoolActivity
import com.zenvora.vip.adapter.IndustryPopAdapter

class IndustryPopupWindow(context: Context,val info: List<PortfolioIndustryList>) : BasePopupWindow(context) {

    private var rv_industry: RecyclerView? = null
    private var adapter: IndustryPopAdapter? = null
    private val mContext = context

    init {
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT

        contentView = LayoutInflater.from(context).inflate(R.layout.pop_industry, null)
        initRv()
    }

    private fun initRv() {
        rv_industry = contentView.findViewById(R.id.rv_industry)
        adapter = IndustryPopAdapter()
        rv_industry?.adapter = adapter
        rv_industry?.layoutManager = GridLayoutManager(mContext,2)

        adapter?.setList(info)

        // The popup must be created with a ThreeHundredStockPoolActivity as its context; any other
        // context makes this cast throw while the constructor is still running.
        val activity = mContext as ThreeHundredStockPoolActivity

        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as PortfolioIndustryList
            // Tapping the industry that is already selected does nothing, and the popup stays
            // open.
            if (!item.isSelect){
                // The flags are changed on the caller's own list objects, so the selection is
                // still there the next time this list is shown.
                info.forEach {
                    it.isSelect = false
                }
                item.isSelect = true

                adapter.notifyDataSetChanged()

                // A null code is passed on as an empty string.
                activity.getCurStockPools(item.code ?: "")

                activity.refreshTabView()

                dismiss()
            }

        }


    }


}
