/*
 * Binds a strategy pool row from the non-access data: name, update time and remark, plus up to two
 * stock entries in fixed slots. A help icon opens the strategy explanation dialog.
 */
package com.zenvora.qmx.bbx.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.getCalendarShowTime
import com.zenvora.http.bean.TransferRecordNoAccess
import com.zenvora.qmx.bbx.R
import com.zenvora.qmx.bbx.dialog.StrategyExplainDialog
import kotlinx.android.synthetic.main.item_strategy_common_tab.view.*
import java.util.Date

/**
 * 使用非权限接口获得的数据格式
 */
class StrategyTabCommonAdapter :
    BaseQuickAdapter<TransferRecordNoAccess, BaseViewHolder>(R.layout.item_strategy_common_tab) {

    override fun convert(holder: BaseViewHolder, item: TransferRecordNoAccess) {
        val mContext = context
        holder.itemView.apply {
			tv_strategy_title.text = item.stockPoolName
			tv_update_time.text = getCalendarShowTime(Date(item.updateTime)) + "  更新"
			tv_remark.text = item.remark
			// A null list counts as empty, and slot one needs at least one entry and slot two at
			// least two, so a one-entry list shows only slot one. Each branch resets visibility
			// for recycled rows.
			if ((item.list?.size ?: 0) > 0) {
				item.list?.get(0)?.apply {
					view_strategy_content1.setInfo(this)
				}
				view_strategy_content1.show()
			} else {
				view_strategy_content1.gone()
			}

			if ((item.list?.size ?: 0) > 1) {
				item.list?.get(1)?.apply {
					view_strategy_content2.setInfo(this)
				}
				view_strategy_content2.show()
			} else {
				view_strategy_content2.gone()
			}

			iv_question_mark.setOnClickListener {
				StrategyExplainDialog(mContext).show()
			}
		}
	}
}
