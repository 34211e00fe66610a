/*
 * Binds one row of a stock position record. The stock name and code sit on the left, and a
 * horizontal nested list of four cells sits on the right, drawn by RecordRightScrollAdapter. On
 * every bind the nested RecyclerView gets a new horizontal layout manager, a new adapter and a
 * freshly built cell list. It is then handed to the base class's initRecyclerView.
 */
package com.zenvora.vip.adapter

import android.graphics.Color
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.socket.util.CategoryUtils
import com.zenvora.vip.R

import java.util.Date

class RecordContentAdapter : BaseFormQuickAdapter<StrategyStockInfo, BaseViewHolder>(
    R.layout.item_stock_record_content
){

    override fun convert(holder: BaseViewHolder, item: StrategyStockInfo) {
        with(holder.itemView){
            findViewById<TextView>(R.id.tv_stock_name).text = item.stockName
            findViewById<TextView>(R.id.tv_stock_id).text =  CategoryUtils.extractStockId(item.stockCode)

            // A new layout manager is built on each bind because the recycled row's RecyclerView
            // gets its setup replaced every time.
            val lmRightTop = LinearLayoutManager(context)
            lmRightTop.orientation = LinearLayoutManager.HORIZONTAL
            findViewById<RecyclerView>(R.id.rv_item_right).layoutManager = lmRightTop
            findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)

            // Only the two PDF URL cells are given this colour. The time cells are built without
            // one, and RecordRightScrollAdapter draws a colour of 0 as dark gray.
            val keyColor = Color.parseColor("#70490E")
            val recordRightList = mutableListOf<RightScrollTextInfo>()
            // Cell order must stay in time, in PDF URL, out time, out PDF URL:
            // RecordRightScrollAdapter picks each cell's tab name from topTabName by position. A
            // null in time becomes Date(0L), the epoch start; a null out time leaves the cell blank.
            recordRightList.add(RightScrollTextInfo(getCalendarUploadTime(Date(item.inTime?:0L))))
            // The raw URL is stored as cell content. RecordRightScrollAdapter does not print it as
            // text; it passes it as the url when the report cell is tapped.
            recordRightList.add(RightScrollTextInfo(item.inPdfUrl, keyColor))
            recordRightList.add(RightScrollTextInfo(item.outTime?.let { getCalendarUploadTime(Date(it)) } ?: ""))
            recordRightList.add(RightScrollTextInfo(item.outPdfUrl, keyColor))

            // The adapter is set before setList so the new cells render in this row's nested list.
            val recordRightAdapter = RecordRightScrollAdapter()
            findViewById<RecyclerView>(R.id.rv_item_right).adapter = recordRightAdapter
            recordRightAdapter.setList(recordRightList)

            val rightRecyclerView = findViewById<RecyclerView>(R.id.rv_item_right)
            // initRecyclerView runs last, after the adapter and its data are in place.
            initRecyclerView(rightRecyclerView)
        }

    }
}
