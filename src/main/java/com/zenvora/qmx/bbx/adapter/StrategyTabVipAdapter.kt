/*
 * Binds a strategy pool row from the access data and picks at most three stocks from its sort list
 * to show. It chooses them by comparing entry times with the pool's last fetch time kept in
 * StockPoolManager, and flags new entries with a badge.
 */
package com.zenvora.qmx.bbx.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.hide
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.getCalendarShowTime
import com.zenvora.common.StockPoolManager
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.http.bean.TransferRecordNoAccess
import com.zenvora.qmx.bbx.R
import kotlinx.android.synthetic.main.item_strategy_vip_tab.view.*
import java.util.Date

/**
 * 使用权限接口获得的数据格式，返回与非权限接口形式不一样
 */
class StrategyTabVipAdapter :
    BaseQuickAdapter<TransferRecordNoAccess, BaseViewHolder>(R.layout.item_strategy_vip_tab) {

    override fun convert(holder: BaseViewHolder, item: TransferRecordNoAccess) {
        holder.itemView.apply {
			tv_strategy_title.text = item.stockPoolName
			tv_update_time.text = getCalendarShowTime(Date(item.updateTime)) + "  更新"
			tv_remark.text = item.remark

			val stockPoolMgr = StockPoolManager
			//该股票池记录的上次获取时间，没有记录时为0
			val lastVisitTimeStamp = stockPoolMgr.stockGetTimeObjects?.optLong(item.stockPoolId) ?: 0L
			val lastStockList = ArrayList<StrategyStockInfo>()
			lastStockList.clear()
			// The badge starts hidden on each bind so a recycled row does not keep it.
			iv_new_stock_in.gone()

			// With a fetch time recorded, entries newer than it raise the badge and are kept
			// unless they share the first entry's time, and older ones are kept too. For example,
			// fetch time 100 with times [200,200,150,90,80] gives [150,90,80].
			if (lastVisitTimeStamp != 0L) {
				if ((item.sort?.size ?: 0) > 0) {
					val firstTimeStamp = item.sort?.get(0)?.inTime ?: 0L
					item.sort?.forEach { info ->
						if ((info.inTime ?: 0L) > lastVisitTimeStamp) {
							iv_new_stock_in.show()
							//新入池的股票中，跳过调入时间与第一支股票相同的
							if (info.inTime == null || firstTimeStamp != info.inTime) {
								if (lastStockList.size < 3) {
									lastStockList.add(info)
								}
							}
						} else {
							if (lastStockList.size < 3) {
								lastStockList.add(info)
							}
						}
					}
				}
			} else {
				// With no record, any non-empty list raises the badge and only entries strictly
				// older than the first are kept. For example, [300,300,200,100,50] gives
				// [200,100,50].
				if ((item.sort?.size ?: 0) > 0) {
					iv_new_stock_in.show()
					val timeStamp = item.sort?.get(0)?.inTime ?: 0L
					item.sort?.forEach { info ->
						if (timeStamp > (info.inTime ?: 0L)) {
							if (lastStockList.size < 3) {
								lastStockList.add(info)
							}
						}
					}
				}
			}
			// All three slots are hidden first so that only the picked entries are shown, in list
			// order.
			view_strategy_content1.hide()
			view_strategy_content2.hide()
			view_strategy_content3.hide()
			if (lastStockList.size > 0) {
				lastStockList.forEachIndexed { index, strategyStockInfo ->
					when (index) {
						0 -> {
							view_strategy_content1.setInfo(strategyStockInfo)
							view_strategy_content1.show()
						}
						1 -> {
							view_strategy_content2.setInfo(strategyStockInfo)
							view_strategy_content2.show()
						}
						2 -> {
							view_strategy_content3.setInfo(strategyStockInfo)
							view_strategy_content3.show()
						}
					}
				}
			}
		}
	}
}
