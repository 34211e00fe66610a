/*
 * Shows one strategy stock with its name, code, price change, holding period and links to two PDF
 * reports. setInfo may be called again to rebind the view. Each call overwrites every text and
 * replaces both click listeners, so the view always shows the latest info passed in.
 */
package com.zenvora.qmx.bbx.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.utils.getBBXStrategyTime
import com.zenvora.design.ColorService
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.qmx.bbx.R
import com.zenvora.socket.util.getZdf

import java.util.Date

class StrategyContentCommonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.view_strategy_common_content, this)
    }

    fun setInfo(info: StrategyStockInfo) {
        findViewById<TextView>(R.id.tv_stock_name).text = info.stockName
        findViewById<TextView>(R.id.tv_stock_code).text = info.stockCode
        // A null rangIncrease becomes 0.0 for both the text and the colour, so a missing value
        // shows as no change.
        findViewById<TextView>(R.id.tv_zdf_value).text = getZdf(info.rangIncrease ?: 0.0)
        findViewById<TextView>(R.id.tv_zdf_value).setTextColor(
            ColorService.getProfitOrLossColor(
                info.rangIncrease ?: 0.0
            )
        )
        // The period reads "in~out". A null inTime or outTime becomes Date(0), the Unix epoch,
        // which getBBXStrategyTime then formats.
        findViewById<TextView>(R.id.tv_period_value).text =
            "${getBBXStrategyTime(Date(info.inTime ?: 0L))}~${
                getBBXStrategyTime(
                    Date(
                        info.outTime ?: 0L
                    )
                )
            }"
        // Both links go to the "/app/pdf" route with "url" and "title" extras. The title is the
        // stock name plus a fixed suffix. The lambda captures info, so a tap opens the report from
        // the latest setInfo call.
        findViewById<TextView>(R.id.tv_call_in_report).setOnClickListener {
            ARouter.getInstance().build("/app/pdf")
                .withString("url", info.inPdfUrl).withString("title", info.stockName + "-调入报告")
                .navigation()
        }
        findViewById<TextView>(R.id.tv_bring_up_report).setOnClickListener {
            ARouter.getInstance().build("/app/pdf")
                .withString("url", info.outPdfUrl).withString("title", info.stockName + "-调出报告")
                .navigation()
        }

    }

}
