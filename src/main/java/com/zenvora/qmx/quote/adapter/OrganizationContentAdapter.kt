/*
 * Binds each OrganizationForecast row by putting the institution name on the left and building a
 * horizontal nested list on the right. The nested list holds the author, up to three yearly profit
 * forecasts and the report date. setTopList must be called before binding, because its header
 * titles decide which yearProfit entries are read. The same titles are also passed to
 * OrganizationRightScrollAdapter, which sizes each cell by the title at its position. Each bind
 * creates a new layout manager and a new inner adapter.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.http.bean.OrganizationForecast
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.unitTool
import java.util.ArrayList
import java.util.Date

class OrganizationContentAdapter :
    BaseFormQuickAdapter<OrganizationForecast, BaseViewHolder>(R.layout.item_organization_content) {
    /**
     * Header titles: position 0 matches the author cell, and positions 1..3 are checked for the
     * forecast marker.
     */
    private var topTabData: ArrayList<String> = arrayListOf()
    fun setTopList(info: ArrayList<String>) {
        topTabData = info
    }

    override fun convert(holder: BaseViewHolder, item: OrganizationForecast) {
        holder.apply {
            val pos = layoutPosition
            itemView.apply {
                findViewById<TextView>(R.id.tv_left_title).text = item.institutionName
                val mLayoutManager = LinearLayoutManager(context)
                mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                findViewById<RecyclerView>(R.id.rv_item_right).layoutManager = mLayoutManager
                findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)
                val adapter = OrganizationRightScrollAdapter()

                findViewById<RecyclerView>(R.id.rv_item_right).adapter = adapter
                val data = arrayListOf<String>()
                data.add(item.author.toString())
                // Columns 1..3 carry the yearly net profit forecasts; the year index follows the title text
                topTabData.forEachIndexed { i, str ->
                    if (i in 1..3) {
                        if (str.contains("预期年报净利润(元)")) {
                            // The text left after removing the marker must parse as an integer, or
                            // toInt throws; for example, the marker followed by 2 reads yearProfit
                            // under key 2.
                            val index = str.replace("预期年报净利润(元)", "").toInt()
                            // An exact 0.0 is shown as "--", while a missing (null) value passes
                            // the check and is formatted through unitTool as 0.0.
                            data.add(
                                if (item.yearProfit[index] == 0.0) "--"
                                else unitTool(item.yearProfit[index] ?: 0.0)
                            )
                        }
                    }
                }
                // reportTime is passed straight to Date, so it is read as epoch milliseconds.
                data.add(getCalendarUploadTime(Date(item.reportTime)))
                // The titles are handed over before setList so each inner cell can find its column
                // title by position when it binds.
                adapter.setTopList(topTabData)
                adapter.setList(data)
                initRecyclerView(findViewById(R.id.rv_item_right))
            }
        }

    }
}
