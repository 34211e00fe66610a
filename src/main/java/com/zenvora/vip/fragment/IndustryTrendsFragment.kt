package com.zenvora.vip.fragment

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.zenvora.base.BaseFragment
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.vip.R
import com.zenvora.vip.view.IndustryTrendsChart

//行业风向 fragment
class IndustryTrendsFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_industry_trends
    }

    override fun initView() {
        isBindViewPager = true
    }

    override fun lazyload() {
        loadData()
    }

    private fun loadData() {

        RetrofitManager.model.getPortfolioIndustries(UserService.get().getPrivate30Id())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                view ?: return@subscribeBy
                // Nothing is shown for an empty info list. The chart gets the whole list, while the
                // labels show only the first entry.
                it.info.firstOrNull()?.run {
                    // view!! requires the fragment's view to still exist when the response
                    // arrives.
                    view!!.findViewById<IndustryTrendsChart>(R.id.chart_view).setData(it.info)
                    view!!.findViewById<TextView>(R.id.tv_industry).text = name
                    // Fractions are scaled by 100, e.g. 0.125 becomes 12.5. A null position prints
                    // as "--".
                    view!!.findViewById<TextView>(R.id.tv_current).text =
                        "当前:${position?.let { (it * 100).addPercentWitoutFlag() } ?: "--"}"
                    view!!.findViewById<TextView>(R.id.tv_pur).text =
                        "上期:${prePosition?.let { (it * 100).addPercentWitoutFlag() } ?: "--"}"
                }
            }
    }
}
