/*
 * Reacts to each change of the search bar text. A non-empty keyword runs
 * StockService.searchStocksByKeyWord and shows the matches through the activity's diagnose
 * adapter. An empty keyword restores the history list or the empty state. It works only through
 * NewZLCMActivity's public fields and its views.
 */
package com.zenvora.qmx.quote.activity

import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.common.service.StockService
import com.zenvora.design.showEmpty
import com.zenvora.qmx.quote.R

class ZLCMTextWatcher(private val activity: NewZLCMActivity):TextWatcherListener {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Reset first so an empty page left by the history view does not cover search results.
        activity.loadService?.showSuccess()
        val keyword = s.toString()
        if (keyword.isNotEmpty()) {    //搜索
            // Clearing isShowTitle stops a history reload during a search from bringing the title
            // back.
            activity.isShowTitle = false
            activity.findViewById<TextView>(R.id.tv_title).text = "搜索结果"
            activity.findViewById<LinearLayout>(R.id.ll_title).gone()
            val list = StockService.searchStocksByKeyWord(keyword)
            activity.findViewById<TextView>(R.id.tv_no_search).showElseGone { list.isEmpty() }
            // The footer is removed first and re-added only when there are matches, so it never
            // stacks.
            activity.diagnoseAdapter.removeAllFooterView()
            if (list.isNotEmpty()) {
                //没有更多结果时需要显示无更多数据样式
               activity.diagnoseAdapter.setFooterView(activity.footView)
            }

            activity.findViewById<RecyclerView>(R.id.rcv_view).adapter = activity.diagnoseAdapter
            activity.diagnoseAdapter.setList(list)
        } else {
            // 直接显示历史记录
            activity.findViewById<TextView>(R.id.tv_title).text = "近期诊断"
            activity.findViewById<TextView>(R.id.tv_no_search).gone()

            // Uses the history already loaded instead of requesting it again.
            if(activity.historyAdapter.itemCount == 0) {
                activity.loadService?.showEmpty()
                activity.findViewById<LinearLayout>(R.id.ll_title).gone()
                activity.isShowTitle = false
            } else {
                activity.findViewById<LinearLayout>(R.id.ll_title).show()
                activity.isShowTitle = true
                activity.findViewById<RecyclerView>(R.id.rcv_view).adapter = activity.historyAdapter
            }
        }
    }
}
