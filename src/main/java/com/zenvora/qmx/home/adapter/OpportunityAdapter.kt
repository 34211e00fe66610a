/*
 * Feeds a banner with one page per PortfoliosBean. onCreateHolder inflates the page layout and
 * wraps it in OpportunityHolder, which looks up its child views once. onBindView then copies the
 * bean's icon, name, count, update time and first two holdings into those views. The "more" text
 * sends a tracking event and then routes to a chance screen for that portfolio.
 */
package com.zenvora.qmx.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.showElseHide
import com.zenvora.base.utils.time2Str
import com.zenvora.common.BuryService
import com.zenvora.common.widget.PercentDataView
import com.zenvora.http.bean.PortfoliosBean
import com.zenvora.qmx.home.R
import com.youth.banner.adapter.BannerAdapter

class OpportunityAdapter @JvmOverloads constructor(data: List<PortfoliosBean>? = null) :
    BannerAdapter<PortfoliosBean, OpportunityAdapter.OpportunityHolder>(data) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): OpportunityHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.fragment_quote_opportunity, parent, false)
        return OpportunityHolder(inflate)
    }

    override fun onBindView(
        holder: OpportunityHolder?,
        data: PortfoliosBean?,
        position: Int,
        size: Int
    ) {

        holder?.let {
            it.head.setImageUrl(data?.iconUrl)
            it.tvName.text = data?.portfolioName
            it.tvCode.text = data?.investmentNum
            it.tvMore.setOnClickListener {
                BuryService.bury("main_quote_opportunity")
                // A missing portfolioId is sent as -1.
                ARouter.getInstance().build("/vip/quote_chance")
                    .withInt("portfolioId", data?.portfolioId ?: -1)
                    .navigation()
            }
            // Shows the newest adjust time as month-day hour:minute, or "--" when it is null,
            // always followed by the fixed suffix.
            it.tvTime.text =
                (data?.newestIssueAdjustTime?.let { time -> time.time2Str("MM-dd HH:mm") }
                    ?: "--") + "更新"
            // Only indices 0 and 1 are used, so a list of five positions fills both views and
            // ignores the other three.
            data?.holdPositions?.forEachIndexed { index, buguBean ->
                if (index == 0) {
                    it.viewPercent1.setData(buguBean)
                }
                if (index == 1) {
                    it.viewPercent2.setData(buguBean)
                }
            }
            // The second view stays visible only with at least two holdings; a null or one-element
            // list hides it.
            it.viewPercent2.showElseHide {
                val size = data?.holdPositions?.size ?: 0
                size > 1
            }
        }
    }


    class OpportunityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val head: ImageView = itemView.findViewById(R.id.iv_head)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvCode: TextView = itemView.findViewById(R.id.tv_code)
        val tvMore: TextView = itemView.findViewById(R.id.tv_more)
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val viewPercent1: PercentDataView = itemView.findViewById(R.id.view_percent1)
        val viewPercent2: PercentDataView = itemView.findViewById(R.id.view_percent2)
    }

}
