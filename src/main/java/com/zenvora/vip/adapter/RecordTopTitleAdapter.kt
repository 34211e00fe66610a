/*
 * Renders the header titles of the record table in gray. The two time columns pass 25f where all
 * other columns pass 14f, the same value RecordRightScrollAdapter uses for its time cells. Each
 * title then gets its up-down icon set from the tab's type.
 */
package com.zenvora.vip.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.vip.R

class RecordTopTitleAdapter : BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder> (
    R.layout.item_stock_record_top_title){
    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {
        with(holder.itemView){
            val tabName = tabInfo.name
            val tabType = tabInfo.type
            val textColor = Color.parseColor("#999999")
            if ( tabName == "调入时间" || tabName == "调出时间"){
                setTextProperty(tabName,tabName,findViewById<LinearLayout>(R.id.ll_list_top_title),textColor, 13f,25f,36f)
            }else{
                setTextProperty(tabName,tabName,findViewById<LinearLayout>(R.id.ll_list_top_title),textColor, 13f,14f,36f)
            }

            // The icon is hidden first, and only then does setUpDownIcon apply the column type to
            // it.
            findViewById<ImageView>(R.id.iv_up_down).hide()
            setUpDownIcon(tabType,findViewById(R.id.iv_up_down))
        }
    }
}
