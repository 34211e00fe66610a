/*
 * A compact card that shows a stock's name, its move-in date and its price change. The change
 * field is first filled from rangIncrease. When a quote is present, setZDF then writes the same
 * field again from the quote, and that later write wins.
 */
package com.zenvora.qmx.bbx.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.zenvora.base.utils.getCalendarShowTime
import com.zenvora.design.ColorService
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.qmx.bbx.R
import com.zenvora.socket.util.getZdf
import com.zenvora.socket.util.setZDF

import java.util.Date

class StrategyContentVipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle){

    init {
        inflate(context, R.layout.view_strategy_vip_content, this)
    }

    fun setInfo(info: StrategyStockInfo) {
        findViewById<TextView>(R.id.tv_stock_name).text = info.stockName
        // A null inTime becomes Date(0), the epoch, before getCalendarShowTime formats it. A fixed
        // suffix is then appended.
        findViewById<TextView>(R.id.tv_stock_time).text = getCalendarShowTime(Date(info.inTime?:0L)) +" 调入"
        findViewById<TextView>(R.id.tv_stock_zdf_value).text = getZdf(info.rangIncrease?:0.0)
        findViewById<TextView>(R.id.tv_stock_zdf_value).setTextColor(ColorService.getProfitOrLossColor(info.rangIncrease?:0.0))

        findViewById<TextView>(R.id.tv_stock_zdf_key).text = "今日涨跌幅"
        // This runs only when quote is non-null. Otherwise the text and colour set from
        // rangIncrease stay in place.
        info.quote?.run {
            findViewById<TextView>(R.id.tv_stock_zdf_value).setZDF(this)
        }
    }

}
