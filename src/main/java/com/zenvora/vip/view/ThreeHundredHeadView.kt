/*
 * Header of the stock-pool screen: it shows the name, the remark and the last adjust time from a
 * PortfolioDetail, and its back button closes the host activity.
 */
package com.zenvora.vip.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvora.base.utils.getStockPoolsDetailTime
import com.zenvora.http.bean.PortfolioDetail
import com.zenvora.vip.R
import com.zenvora.vip.activity.ThreeHundredStockPoolActivity
import java.util.Date

/**
 * 三百股票池头部
 */
class ThreeHundredHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val activity: ThreeHundredStockPoolActivity

    init {
        // The cast throws unless the view is inflated inside ThreeHundredStockPoolActivity.
        activity = context as ThreeHundredStockPoolActivity
        inflate(context, R.layout.view_three_hundred_head, this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity.finish()
        }
    }

    fun setHeadView(info: PortfolioDetail) {
        findViewById<TextView>(R.id.tv_title).text = info.portfolioName
        findViewById<TextView>(R.id.tv_intro).text = info.remark
        // A null time falls back to Date(0), the epoch, instead of failing.
        findViewById<TextView>(R.id.tv_update_time).text =
            getStockPoolsDetailTime(Date(info.newestIssueAdjustTime ?: 0)) + " 更新"
    }
}
