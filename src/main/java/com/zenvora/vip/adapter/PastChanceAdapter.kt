/*
 * Binds each row to a list of news items that together form one block. A non-empty list shows the
 * publish time of its last item and fills a nested vertical list through DigGoldPastChanceAdapter.
 * A divider under the block is shown on every row except the last. An empty list binds nothing.
 */
package com.zenvora.vip.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.getSYKTSignTime
import com.zenvora.http.bean.News
import com.zenvora.vip.R

class PastChanceAdapter : BaseQuickAdapter<ArrayList<News>, BaseViewHolder> (R.layout.item_past_chance){
    override fun convert(holder: BaseViewHolder, item: ArrayList<News>) {
        with(holder.itemView) {
            if (item.size > 0){
                val tvTime = findViewById<TextView>(R.id.tv_time_past_chance)
                // The last element supplies the row's time, and a null publishTime is passed as
                // 0L.
                tvTime.text = getSYKTSignTime(item[item.size - 1].publishTime ?: 0L)
                // A fresh nested adapter and layout manager are attached on every bind, replacing
                // those left on the recycled view.
                val adapter = DigGoldPastChanceAdapter()
                findViewById<RecyclerView>(R.id.rv_past_chance).setHasFixedSize(true)
                findViewById<RecyclerView>(R.id.rv_past_chance).isNestedScrollingEnabled = false
                findViewById<RecyclerView>(R.id.rv_past_chance).apply {
                    layoutManager = LinearLayoutManager(context)
                    this.adapter = adapter
                }
                val splitView = findViewById<View>(R.id.view_split)
                // The lambda is true on every row but the last: with 3 rows, positions 0 and 1
                // show the divider and position 2 hides it.
                splitView.showElseGone { holder.layoutPosition != itemCount -1 }
                adapter.setList(item)
            }

        }
    }
}
