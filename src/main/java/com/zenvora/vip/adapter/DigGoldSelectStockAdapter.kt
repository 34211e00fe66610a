/*
 * Draws one section card per row, where each row's data is a list of stock entries. The row's
 * position, minus any header rows, picks one of three sections: 0, 1 or 2. The section sets the
 * card's icon, its reason text, the column labels shown in the horizontal title list and which
 * content adapter fills the vertical list. Each bind builds new child adapters and attaches them
 * again, so nothing from a recycled row carries over. An empty list hides the content and shows
 * the empty view instead.
 */
package com.zenvora.vip.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpannableStringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.getZLCMUpdateTime
import com.zenvora.common.BuryService
import com.zenvora.http.bean.DataBury
import com.zenvora.http.bean.DigGoldSelectStockInfo
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.vip.R
import kotlinx.android.synthetic.main.item_dig_gold_select_stock.view.*

class DigGoldSelectStockAdapter : BaseQuickAdapter<ArrayList<DigGoldSelectStockInfo>, BaseViewHolder>(R.layout.item_dig_gold_select_stock) {


    // Column labels for section 0. They are built lazily once and reused for every bind.
    private val topTabName1: List<String> by lazy {
        listOf("最新价", "涨跌幅", "持仓私募(家)", "高管增持(次)", "龙虎榜上榜(次)", "一致性空间")
    }

    private val topTabName2: List<String> by lazy {
        listOf("最新价", "涨跌幅", "资金战法", "所属行业")
    }

    private val topTabName3: List<String> by lazy {
        listOf("最新价", "涨跌幅", "三阳开泰", "信号时间")
    }

    override fun convert(holder: BaseViewHolder, item: ArrayList<DigGoldSelectStockInfo>) {
        holder.itemView.apply {
            // Uses the raw layout position, with no header offset, so only the row at adapter
            // position 0 is affected.
            goneElseShow(view_top_split) {
                holder.layoutPosition == 0
            }
            // Inside apply on itemView, context resolves to the item view's own context.
            val mContext = context
            if (item.size > 0) {
                // Only the first entry's time is used. A null updateTime is passed as 0.
                tv_update_time.text = SpannableStringUtils.Builder()
                    .append(getZLCMUpdateTime(item.first().updateTime ?: 0))
                    .append(" 更新")
                    .create()
            } else {
                // Clears text left over from a recycled row when there is no data.
                tv_update_time.text = ""
            }
            // Fresh adapters on each bind. Only the one matching the section gets attached to
            // rv_content.
            val selectStockTopTitleAdapter1 = SelectStockTopTitleAdapter()
            val selectStockContentAdapter1 = SelectStockContentAdapter1()
            val selectStockContentAdapter2 = SelectStockContentAdapter2()
            val selectStockContentAdapter3 = SelectStockContentAdapter3()
            rv_title.setHasFixedSize(true)
            rv_title.apply {
                adapter = selectStockTopTitleAdapter1
                layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            }

            rv_content.isNestedScrollingEnabled = false
            rv_content.setHasFixedSize(true)
            // Maps the adapter position to a section index. With one header row, layout position 2
            // becomes 1, the second section. The value is captured here for the click listener.
            val layoutPosition = holder.layoutPosition - headerLayoutCount
            ll_look_more.setOnClickListener {
                BuryService.bury("vip_jjxg_more", DataBury(layoutPosition.toString()))
                // The section index is also sent as the detail page's type, so 0, 1 and 2 must
                // match what that page expects.
                ARouter.getInstance().build("/vip/jj_select_stack_detail")
                    .withInt("type", layoutPosition)
                    .navigation()
            }
            // Any index outside 0..2 leaves the icon, reason text and lists unchanged from
            // whatever the view last held.
            when (layoutPosition) {
                0 -> {
                    iv_title.setImageResource(R.drawable.ic_good_compony)
                    tv_reason.text = resources.getString(R.string.company_reason)
                    if (item.size > 0) {
                        show(ll_content)
                        show(tv_update_time)
                        gone(select_stock_empty)
                        selectStockTopTitleAdapter1.setList(setTopTabName(topTabName1))
                        rv_content.apply {
                            adapter = selectStockContentAdapter1
                            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                        }
                        selectStockContentAdapter1.setList(item)
                        // Given the title list so the content adapter can work with the header row
                        // it sits under.
                        selectStockContentAdapter1.initRecyclerView(rv_title)
                    } else {
                        // Unlike sections 1 and 2, this branch does not hide tv_update_time. Its
                        // text was already cleared above.
                        gone(ll_content)
                        show(select_stock_empty)
                    }
                }
                1 -> {
                    iv_title.setImageResource(R.drawable.ic_good_jetton)
                    tv_reason.text = resources.getString(R.string.jetton_reason)
                    if (item.size > 0) {
                        show(ll_content)
                        show(tv_update_time)
                        gone(select_stock_empty)
                        selectStockTopTitleAdapter1.setList(setTopTabName(topTabName2))
                        rv_content.apply {
                            adapter = selectStockContentAdapter2
                            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                        }
                        selectStockContentAdapter2.setList(item)
                        selectStockContentAdapter2.initRecyclerView(rv_title)
                    } else {
                        gone(ll_content)
                        gone(tv_update_time)
                        show(select_stock_empty)
                    }
                }
                2 -> {
                    iv_title.setImageResource(R.drawable.ic_good_buy_point)
                    tv_reason.text = resources.getString(R.string.buy_point_reason)
                    if (item.size > 0) {
                        show(ll_content)
                        show(tv_update_time)
                        gone(select_stock_empty)
                        selectStockTopTitleAdapter1.setList(setTopTabName(topTabName3))
                        rv_content.apply {
                            adapter = selectStockContentAdapter3
                            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                        }
                        selectStockContentAdapter3.setList(item)
                        selectStockContentAdapter3.initRecyclerView(rv_title)
                    } else {
                        gone(ll_content)
                        gone(tv_update_time)
                        show(select_stock_empty)
                    }
                }
            }
        }
    }

    // Wraps each label in a TabTopInfo and keeps the order, so column i's title matches content
    // column i.
    private fun setTopTabName(nameList: List<String>): ArrayList<TabTopInfo> {

        return ArrayList<TabTopInfo>().apply {
            clear()
            nameList.forEach {
                add(TabTopInfo(it))
            }
        }
    }


}
