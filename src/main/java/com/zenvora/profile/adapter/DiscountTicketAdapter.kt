/*
 * Binds TicketInfo coupons into item_discount_ticket rows in one of two modes chosen by the
 * constructor's type. With type "1" each row is styled from the coupon's own status and tagged
 * used or invalid; with type "2" a selection circle is shown and the styling follows curType,
 * which the caller sets once for the whole list. convert then fills price, threshold, dates, scope
 * and the expandable detail panel. The detail toggle flips the item's isExpand and asks the
 * adapter to rebind that row.
 */
package com.zenvora.profile.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.addYuanSymbol
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.simplify
import com.zenvora.base.utils.toYuan
import com.zenvora.http.bean.TicketInfo
import com.zenvora.profile.R
import java.util.Date

class DiscountTicketAdapter(val type: String) : BaseQuickAdapter<TicketInfo, BaseViewHolder>(R.layout.item_discount_ticket){

    //选择用来区分是没有可用优惠券还是选择优惠券的类型 type=1时 curType无效
    var curType:String ?=null
    override fun convert(holder: BaseViewHolder, item: TicketInfo) {
        val itemView =holder.itemView

        // type is compared only against "1" and "2"; any other value skips this block, so the row
        // keeps whatever styling its recycled view had last.
        if(type=="1"){
            itemView.findViewById<View>(R.id.view_select_type).gone()
            itemView.findViewById<ImageView>(R.id.iv_tag).show()
            // Any status other than "usable" and "used" falls through to the dark style with the
            // ic_invalid tag.
            if(item.status == "usable"){
                setLightItem(holder)
                itemView.findViewById<ImageView>(R.id.iv_tag).gone()
            }else{
                setDarkItem(holder)
                itemView.findViewById<ImageView>(R.id.iv_tag).show()
                if(item.status == "used"){
                    itemView.findViewById<ImageView>(R.id.iv_tag).setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.ic_used))
                }else{
                    itemView.findViewById<ImageView>(R.id.iv_tag).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_invalid))
                }
            }
        }else if(type=="2"){
            itemView.findViewById<View>(R.id.view_select_type).show()
            itemView.findViewById<ImageView>(R.id.iv_tag).gone()
            // With curType "INVALID" every row is dark with a gray circle, whatever item.isSelect
            // says; a null or unknown curType changes neither style nor circle.
            if(curType=="INVALID"){
                setDarkItem(holder)
                itemView.findViewById<View>(R.id.view_select_type).setBackgroundResource(R.drawable.shape_circle_gray2)
            }else if(curType=="VALID"){
                setLightItem(holder)
                // isSelect is read from the item, so a selection change only appears once the row
                // is rebound.
                if(item.isSelect){
                    itemView.findViewById<View>(R.id.view_select_type).setBackgroundResource(R.drawable.ic_ticket_selected)
                }else{
                    itemView.findViewById<View>(R.id.view_select_type).setBackgroundResource(R.drawable.ic_ticket_selectable)
                }
            }
        }


        // Only the first row shows view_top; the else branch hides it again on recycled views.
        if(holder.layoutPosition == 0){
            itemView.findViewById<View>(R.id.view_top).show()
        }else{
            itemView.findViewById<View>(R.id.view_top).gone()
        }
        // Expansion state lives on the TicketInfo rather than the view, so it survives scrolling
        // and view recycling.
        if(item.isExpand){
            itemView.findViewById<LinearLayout>(R.id.ll_detail).show()
            itemView.findViewById<ImageView>(R.id.iv_detail).setImageResource(R.drawable.ic_detail_up)
        }else{
            itemView.findViewById<LinearLayout>(R.id.ll_detail).gone()
            itemView.findViewById<ImageView>(R.id.iv_detail).setImageResource(R.drawable.ic_detail_down)
        }
        // A null or empty remark hides tv_ticket_intro entirely.
        if(item.remark != null && item.remark!=""){
            itemView.findViewById<TextView>(R.id.tv_ticket_intro).show()
            itemView.findViewById<TextView>(R.id.tv_ticket_intro).text = item.remark
        }else{
            itemView.findViewById<TextView>(R.id.tv_ticket_intro).gone()
        }

        itemView.findViewById<TextView>(R.id.tv_ticket_num).text = "券编码:${item.couponCode}"


        // A denomination ending in 折 is shown as a rate: the character is stripped, so "8.5折"
        // displays "8.5" at 23sp with tv_zhe shown beside it.
        if(item.discountRule?.rule?.denomination?.endsWith("折") == true){
            itemView.findViewById<TextView>(R.id.tv_price).text = item.discountRule?.rule?.denomination?.replace("折","")
            itemView.findViewById<TextView>(R.id.tv_price).textSize = 23f
            itemView.findViewById<TextView>(R.id.tv_zhe).show()
        }else{
            itemView.findViewById<TextView>(R.id.tv_price).text = item.discountRule?.rule?.denomination?.addYuanSymbol()
            // Length is measured after addYuanSymbol, so up to five characters stay at 23sp, six
            // to eight characters drop to 16sp and nine or more to 12sp.
            if(itemView.findViewById<TextView>(R.id.tv_price).text.length < 6){
                itemView.findViewById<TextView>(R.id.tv_price).textSize = 23f
            }else if(itemView.findViewById<TextView>(R.id.tv_price).text.length in 6..8){
                itemView.findViewById<TextView>(R.id.tv_price).textSize = 16f
            }else{
                itemView.findViewById<TextView>(R.id.tv_price).textSize = 12f
            }
            itemView.findViewById<TextView>(R.id.tv_zhe).gone()
        }
        // A threshold of 0 gets the no-threshold label; any other value is converted with toYuan
        // and then simplify before going into the text.
        if(item.usageRule?.rule?.threshold == 0){
            itemView.findViewById<TextView>(R.id.tv_range).text = "无门槛"
        }else{
            itemView.findViewById<TextView>(R.id.tv_range).text =
                "满${item.usageRule?.rule?.threshold?.toYuan()?.simplify()}可用"
        }

        itemView.findViewById<TextView>(R.id.tv_ticket_name).text = item.name
        // validStartTime and validEndTime are passed to Date as epoch milliseconds and each is
        // formatted with getCalendarUploadTime.
        itemView.findViewById<TextView>(R.id.tv_ticket_time).text = "${getCalendarUploadTime(Date(item.validStartTime))}" +
                "至${getCalendarUploadTime(Date(item.validEndTime))}"


        // Any scope other than these two leaves the tv_apply text empty.
        itemView.findViewById<TextView>(R.id.tv_apply).text = ""
        if(item.usageRule?.rule?.productScope == "all"){
            itemView.findViewById<TextView>(R.id.tv_apply).text = "适用：全平台"
        }else if(item.usageRule?.rule?.productScope == "specify_product_id"){
            // Only the first product's name is shown. With an empty list, the text stays empty.
            if((item.usageRule?.rule?.products?.size?:0) > 0){
                itemView.findViewById<TextView>(R.id.tv_apply).text = "适用：${item.usageRule?.rule?.products?.get(0)?.name}"
            }
        }
        /**展开收起*/
        itemView.findViewById<ImageView>(R.id.iv_detail).setOnClickListener {
            // Sets the views directly for immediate feedback and also stores isExpand, so the
            // rebind triggered by notifyItemChanged draws the same state.
            if(item.isExpand){
                item.isExpand=false
                itemView.findViewById<LinearLayout>(R.id.ll_detail).gone()
                itemView.findViewById<ImageView>(R.id.iv_detail).setImageResource(R.drawable.ic_detail_down)
            }else{
                item.isExpand=true
                itemView.findViewById<LinearLayout>(R.id.ll_detail).show()
                itemView.findViewById<ImageView>(R.id.iv_detail).setImageResource(R.drawable.ic_detail_up)
            }
            // layoutPosition is read at click time rather than captured at bind time, so it
            // reflects the row's current position.
            notifyItemChanged(holder.layoutPosition)
        }
    }


    /**
     * Both style helpers set the same five views, so each bind fully overwrites the previous
     * style; this one gives red price, discount mark and scope badge with a dark name.
     */
    private fun setLightItem(holder: BaseViewHolder){
        //有效券状态设置
        val itemView =holder.itemView

        itemView.findViewById<View>(R.id.left_view).setBackgroundResource(R.drawable.shape_discount_ticket_left_light_bg)
        itemView.findViewById<TextView>(R.id.tv_price).setTextColor(Color.parseColor("#E6353A"))
        itemView.findViewById<TextView>(R.id.tv_zhe).setTextColor(Color.parseColor("#E6353A"))
        itemView.findViewById<TextView>(R.id.tv_ticket_name).setTextColor(Color.parseColor("#323232"))
        itemView.findViewById<TextView>(R.id.tv_apply).setTextColor(Color.parseColor("#E6353A"))
        itemView.findViewById<TextView>(R.id.tv_apply).setBackgroundResource(R.drawable.shape_red_oval_bg)
    }

    /**
     * Same views as setLightItem, all recolored #888888 with the dark left panel and the gray
     * badge background.
     */
    private fun setDarkItem(holder: BaseViewHolder){
        val itemView =holder.itemView
        itemView.findViewById<View>(R.id.left_view).setBackgroundResource(R.drawable.shape_discount_ticket_left_dark_bg)
        itemView.findViewById<TextView>(R.id.tv_price).setTextColor(Color.parseColor("#888888"))
        itemView.findViewById<TextView>(R.id.tv_zhe).setTextColor(Color.parseColor("#888888"))
        itemView.findViewById<TextView>(R.id.tv_ticket_name).setTextColor(Color.parseColor("#888888"))
        itemView.findViewById<TextView>(R.id.tv_apply).setTextColor(Color.parseColor("#888888"))
        itemView.findViewById<TextView>(R.id.tv_apply).setBackgroundResource(R.drawable.shape_gray_oval_bg)
    }
}
