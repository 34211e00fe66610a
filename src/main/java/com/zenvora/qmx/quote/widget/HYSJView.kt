/*
 * Shows two sort options, a ranked list and an update time for one data set, and only works inside
 * RZRQActivity. Tapping an option calls the activity's getHYSJInfo with that option's sort field
 * and "desc". setInfo takes a sort field and rows, hands both to HYSJAdapter, switches the value
 * column header and shows the first row's trade date.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.common.widget.LinearWarpView
import com.zenvora.http.bean.HYSJBean
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.RZRQActivity
import com.zenvora.qmx.quote.adapter.HYSJAdapter
import java.util.Date

// 行业数据
class HYSJView : LinearLayout {
    private val type by lazy { listOf("融资净买入额占成交额TOP5", "融券净卖出量占成交额TOP5") }
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyle: Int
    ) : super(context, attributeSet, defStyle) {
        inflate(context, R.layout.view_hysj, this)
        // The cast means this view can only be inflated inside RZRQActivity; any other host throws
        // ClassCastException here.
        val mActivity = context as RZRQActivity
        findViewById<LinearWarpView>(R.id.group_stock_hysj).setData(type)
        findViewById<LinearWarpView>(R.id.group_stock_hysj).setOnItemClickListener(object: OnItemClickListener{
            override fun click(which: Int, obj: Any?) {
                // Indexes 0 and 1 follow the order of the labels in type; any other index does
                // nothing.
                when (which) {
                    0 -> {
                        mActivity.getHYSJInfo("finNetBuyVal", "desc")
                    }

                    1 -> {
                        mActivity.getHYSJInfo("secNetSellVol", "desc")
                    }
                }
            }
        })
        mAdapter = HYSJAdapter()
        findViewById<RecyclerView>(R.id.rv_schq).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        findViewById<TextView>(R.id.tv_more).setOnClickListener {
            ARouter.getInstance().build("/stock/lrhysj").navigation()
        }

    }

    /**
     * Secondary constructor bodies run after property initializers, so this null initializer runs
     * first and does not clear the adapter assigned in the constructor.
     */
    private var mAdapter: HYSJAdapter? = null
    fun setInfo(orderBy: String, info: List<HYSJBean>) {
        mAdapter?.type = orderBy
        mAdapter?.setList(info)
        // Any orderBy other than "finNetBuyVal" gets the second header.
        if (orderBy == "finNetBuyVal") {
            findViewById<TextView>(R.id.tv_value).text = "融资净买入额（元）"
        } else {
            findViewById<TextView>(R.id.tv_value).text = "融券净卖出量（股）"
        }
        // The first row's tradeDate is used as the update time, so info needs at least one entry;
        // the date sits between full-width parentheses.
        findViewById<TextView>(R.id.tv_hysj_update_time).apply {
            text = SpannableStringUtils.Builder()
                .append("（")
                .append(getCalendarUploadTime(Date(info[0].tradeDate)))
                .append("更新）").create()
        }
    }
}
