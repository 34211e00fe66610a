/*
 * Shows a period header above a three-row fund-flow table backed by StockRangeFundAdapter. init
 * and setData both fill the shared list through one of two builders, and each builder clears it
 * first. The table therefore always has the same three labelled rows in a fixed order, with null
 * values until data arrives.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.design.ColorService
import com.zenvora.http.bean.RangeFundData
import com.zenvora.http.bean.ZLQLInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.StockRangeFundAdapter
import kotlinx.android.synthetic.main.view_stock_range_detail.view.*

class StockRangeDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private val mAdapter by lazy { StockRangeFundAdapter() }
    // Both builders reuse this list and hand it to the adapter each time, so it is refilled rather
    // than replaced.
    private val list = ArrayList<RangeFundData>()

    init {
        inflate(context, R.layout.view_stock_range_detail, this)

        rcv_view_range.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            // Placeholder rows show the three labels before any data is loaded.
            mAdapter.setList(createEmptyStockRangeData())
        }
    }


    fun setData(startTime: String, endTime: String, size: Int, data: List<ZLQLInfo>) {
        // The period range gets ColorService.natureColor, and the cycle count is appended after
        // it, e.g. (周期个数：5) for a size of 5.
        val text = SpannableStringUtils.Builder()
                .append("${startTime}至$endTime")
                .setForegroundColor(ColorService.natureColor)
                .append("  (周期个数：$size)")
                .create()
        this.range_time.setText(text)
        mAdapter.setList(
                if (data.isEmpty()) {
                    createEmptyStockRangeData()
                } else convertToStockRange(data.first())
        )
    }

    private fun createEmptyStockRangeData(): List<RangeFundData> {
        list.clear()
        list.add(RangeFundData("敢死队资金", null, null, null, null))
        list.add(RangeFundData("机构资金", null, null, null, null))
        list.add(RangeFundData("主力资金", null, null, null, null))
        return list
    }

    // Each row copies one group of four ZLQLInfo fields in constructor order: net inflow, holding
    // change percent, inflow, outflow.
    private fun convertToStockRange(info: ZLQLInfo): List<RangeFundData> {
        list.clear()
        list.add(RangeFundData("敢死队资金", info.netInflowValDareToDie,
                info.holdingValChgPctDareToDie, info.inflowValDareToDie,
                info.outflowValDareToDie
        ))
        list.add(RangeFundData("机构资金", info.netInflowValMainForce,
                info.holdingValChgPctMainForce, info.inflowValMainForce,
                info.outflowValMainForce
        ))
        list.add(RangeFundData("主力资金", info.netInflowValLongShort,
                info.holdingValChgPctLongShort, info.inflowValLongShort,
                info.outflowValLongShort
        ))
        return list
    }
}
