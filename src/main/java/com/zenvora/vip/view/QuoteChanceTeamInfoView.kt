/*
 * Binds one PortfoliosBean to the team-info layout: icon from iconUrl, then name, investment count
 * and remark shown as text exactly as given. The layout is inflated in init, so setInfo can be
 * called right after construction.
 */
package com.zenvora.vip.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.http.bean.PortfoliosBean
import com.zenvora.vip.R
import kotlinx.android.synthetic.main.view_quote_chance_team_info.view.*

class QuoteChanceTeamInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_quote_chance_team_info, this)
    }

    fun setInfo(info: PortfoliosBean) {
        iv_team_info.setImageUrl(info.iconUrl)
        tv_team_name.text = info.portfolioName
        tv_team_num.text = info.investmentNum
        tv_team_intro.text = info.remark
    }

}
