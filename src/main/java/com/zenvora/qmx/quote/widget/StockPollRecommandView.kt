/*
 * Displays one recommended stock as a score line and a name, and masks the name when the caller
 * reports no permission.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.zenvora.base.utils.encrypt
import com.zenvora.http.bean.StockPollData
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.view_stock_poll_recommand.view.*

class StockPollRecommandView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private var mData: StockPollData? = null

    init {
        View.inflate(context, R.layout.view_stock_poll_recommand, this)
    }

    fun setData(stockPollData: StockPollData, hasPermission: Boolean) {
        this.mData = stockPollData
        // The score is followed by the 分 unit, so a score of 85 appears as 85分.
        tv_score.text = "${stockPollData.score}分"
        // Without permission only the result of encrypt(1, 0, 3) is shown in place of the name.
        if (hasPermission)
            tv_stock_name.text = stockPollData.name
        else
            tv_stock_name.text = stockPollData.name.encrypt(1, 0, 3)
    }
}
