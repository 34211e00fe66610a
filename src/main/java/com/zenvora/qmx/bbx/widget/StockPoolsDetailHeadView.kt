/*
 * Header for the stock pool detail screen, showing the pool name, remark and last update time,
 * plus a back button and a bar for claiming new stocks. The context must be a
 * StockPoolsDetailActivity, because the constructor casts it and the back and claim actions call
 * finish and postGetNewStockTime on it.
 */
package com.zenvora.qmx.bbx.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.getStockPoolsDetailTime
import com.zenvora.http.bean.TransferRecordNoAccess
import com.zenvora.qmx.bbx.R
import com.zenvora.qmx.bbx.activity.StockPoolsDetailActivity
import kotlinx.android.synthetic.main.view_stock_pools_detail_head.view.*
import java.util.Date

class StockPoolsDetailHeadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val activity = context as StockPoolsDetailActivity

    init {
        inflate(context, R.layout.view_stock_pools_detail_head, this)

        iv_back.setOnClickListener { activity.finish() }
    }

    fun setInfo(stockPoolInfo: TransferRecordNoAccess?) {
        // A null info or a null updateTime gives Date(0) as the update time.
        tv_update_time.text = getStockPoolsDetailTime(Date(stockPoolInfo?.updateTime ?: 0)) + " 更新"
        tv_title.text = stockPoolInfo?.stockPoolName
        tv_intro.text = stockPoolInfo?.remark
    }

    fun setGetNewUi(num: Int) {
        if (num > 0) {
            tv_stock_get.text = "${num}只新股待领取"
            fl_sotck_get.show()

            // The listener is set again on each positive count, replacing the previous one.
            iv_get_stock.setOnClickListener {
                activity.postGetNewStockTime()
            }
        } else {
            fl_sotck_get.gone()
        }
    }
}
