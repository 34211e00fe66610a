/*
 * Fills a stock's in/out record row with its entry and exit dates, industry and strategy name, and
 * makes the two report labels open the PDF screen for the matching report.
 */
package com.zenvora.qmx.bbx.adapter

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.qmx.bbx.R
import kotlinx.android.synthetic.main.item_stock_in_record.view.*
import java.util.Date

class StockInRecordContentAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_stock_in_record) {

	override fun convert(holder: BaseViewHolder, item: IRankTabList) {
		(item as StrategyStockInfo).apply {
			holder.itemView.apply {
				// A null in time is shown as the epoch-0 date; a null out time leaves the cell blank.
				tv_drsj.text = getCalendarUploadTime(Date(item.inTime ?: 0L))
				tv_dcsj.text = item.outTime?.let { getCalendarUploadTime(Date(it)) } ?: ""
				tv_ssbk.text = item.industry
				tv_sscl.text = item.strategyName
				// Both report labels use the same PDF route and differ only in the URL field and
				// the title suffix appended to the stock name.
				tv_drbg.setOnClickListener {
					ARouter.getInstance()
						.build("/app/pdf").withString("url", item.inPdfUrl)
						.withString("title", "${item.stockName}-调入报告")
						.navigation()
				}
				tv_dcbg.setOnClickListener {
					ARouter.getInstance()
						.build("/app/pdf").withString("url", item.outPdfUrl)
						.withString("title", "${item.stockName}-调出报告")
						.navigation()
				}
			}

		}
	}
}
