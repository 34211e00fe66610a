/*
 * Binds each StockPoolsInfo row in one of two layouts chosen by isSelect. It then fetches that
 * pool's stock list to decide whether to show the new-stock badges. Both badges are hidden on
 * every bind and can only be shown again from the network callback. The pool id is stored as a
 * view tag before the request, so a reply that arrives after the row was rebound can be recognised
 * and dropped.
 */
package com.zenvora.vip.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.common.StockPoolManager
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.StockPoolsInfo
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.http.bean.TransferRecordNoAccess
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.vip.R

class FiveStarStockPoolAdapter : BaseQuickAdapter<StockPoolsInfo, BaseViewHolder>(R.layout.item_five_star_stock_pool) {
    override fun convert(holder: BaseViewHolder, item: StockPoolsInfo) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_new_stock_in).gone()
            findViewById<TextView>(R.id.tv_new_stock_in2).gone()
            // Selected and unselected rows use separate containers with their own name and intro
            // views, and only the visible container is filled.
            if (item.isSelect){
                findViewById<ConstraintLayout>(R.id.cl_select).show()
                findViewById<ConstraintLayout>(R.id.cl_no_select).gone()
                findViewById<TextView>(R.id.tv_stock_pool_name).text = item.stockPoolName
                findViewById<TextView>(R.id.tv_stock_pool_intro).text = item.remark
            }else{
                findViewById<ConstraintLayout>(R.id.cl_select).gone()
                findViewById<ConstraintLayout>(R.id.cl_no_select).show()
                findViewById<TextView>(R.id.tv_stock_pool_name2).text = item.stockPoolName
                findViewById<TextView>(R.id.tv_stock_pool_intro2).text = item.remark
            }

            getPoolStock(item.stockPoolId,findViewById<TextView>(R.id.tv_new_stock_in),findViewById<TextView>(R.id.tv_new_stock_in2))
        }
    }

    /**
     * 获取策略股票池的股票列表
     */
    private fun getPoolStock(stockPoolId: String?, tv1:TextView,tv2:TextView) {
        tv1.tag = stockPoolId
        RetrofitManager.model.getStrategyPoolStockList(stockPoolId, 1, 5).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy {
                // If the row was rebound to another pool while this request was in flight, the tag
                // no longer matches and the reply is ignored.
                if (tv1.tag == stockPoolId) {
                    showNewStockIn(it.info, tv1, tv2)
                }
            }
    }

    /**
     * 展示入选标志
     */
    private fun showNewStockIn(stockPoolInfo: TransferRecordNoAccess?, tv1: TextView, tv2: TextView) {
        //获取本地存储的上次股票池入选时间
        val dateL = StockPoolManager.stockGetTimeObjects?.optLong(stockPoolInfo?.stockPoolId) ?: 0

        //最新的入选时间数组
        val newStockIn: MutableList<StrategyStockInfo> = mutableListOf()
        //之前入选的股票数组
        val oldStockIn: MutableList<StrategyStockInfo> = mutableListOf()
        // time1 is the inTime of the first sort entry, which is treated as the latest selection
        // time. It is 0 when the list is null or empty.
        val time1 = if (stockPoolInfo?.sort?.size ?: 0 > 0) {
            stockPoolInfo?.sort?.get(0)?.inTime ?: 0
        } else {
            0L
        }

        // When a stored time dateL exists, a stock counts as new only if its inTime is after dateL
        // and equals time1. Without a stored time, any stock whose inTime is not earlier than
        // time1 counts as new. Example: with dateL=100 and time1=200, inTime 200 is new, while 150
        // and 90 are old.
        stockPoolInfo?.sort?.forEach { it ->
            //说明不是第一次入选股票
            if (dateL != 0L) {
                if (it.inTime ?: 0 > dateL) {//大于说明属于新增加的股票
                    if (it.inTime == time1) { //如果入选时间为最新的时间也就是数组的第一个元素
                        newStockIn.add(it)
                    } else {
                        oldStockIn.add(it)
                    }
                } else {
                    oldStockIn.add(it)
                }
            } else {//说明第一次入选股票
                //早于最新入选时间的属于之前入选的股票
                if (time1 ?: 0 > it.inTime ?: 0) {
                    oldStockIn.add(it)
                } else {
                    newStockIn.add(it)
                }
            }
        }

        // Both badges are shown when at least one stock is new. Otherwise they stay hidden from
        // convert.
        if (newStockIn.size > 0) {
            tv1.show()
            tv2.show()
        }
    }
}
