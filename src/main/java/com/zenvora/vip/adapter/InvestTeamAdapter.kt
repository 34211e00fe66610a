/*
 * Shows investment teams in a list where each row holds two alternative layouts, one for a
 * selected team and one for the rest. convert shows the layout matching isSelect and hides the
 * other. It fills only the visible layout with the team's number, name, remark and icon.
 */
package com.zenvora.vip.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.http.bean.PortfoliosBean
import com.zenvora.vip.R

class InvestTeamAdapter : BaseQuickAdapter<PortfoliosBean, BaseViewHolder>(R.layout.item_invest_team) {
    override fun convert(holder: BaseViewHolder, item: PortfoliosBean) {
        // The hidden layout's views are not cleared, so they keep whatever a previous bind wrote;
        // only the visible set is current.
        if (item.isSelect){
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_select).show()
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_no_select).gone()
            holder.itemView.findViewById<TextView>(R.id.tv_team_num).text = item.investmentNum
            holder.itemView.findViewById<TextView>(R.id.tv_team_name).text = item.portfolioName
            holder.itemView.findViewById<TextView>(R.id.tv_team_intro).text = item.remark
            holder.itemView.findViewById<ImageView>(R.id.iv_teacher).setImageUrl(item.iconUrl)
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_select).gone()
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_no_select).show()
            // The views ending in 2 mirror the selected set field for field, so any change to what
            // a row shows must be made in both branches.
            holder.itemView.findViewById<TextView>(R.id.tv_team_num2).text = item.investmentNum
            holder.itemView.findViewById<TextView>(R.id.tv_team_name2).text = item.portfolioName
            holder.itemView.findViewById<TextView>(R.id.tv_team_intro2).text = item.remark
            holder.itemView.findViewById<ImageView>(R.id.iv_teacher2).setImageUrl(item.iconUrl)
        }
    }
}
