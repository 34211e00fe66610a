/*
 * Asks once, in initView, for the portfolio history scores of the id from
 * UserService.get().getPrivate30Id(). On success it passes them to SpiderView, animates that view,
 * and writes each entry's issueTime as yyyy-MM-dd into the cl_content child with the same index.
 * Only an onNext handler is supplied.
 */
package com.zenvora.vip.fragment

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.zenvora.base.BaseFragment
import com.zenvora.base.utils.time2Str
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.PortfolioHistoryScore
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.vip.R
import com.zenvora.vip.view.SpiderView

class FactorTrendsFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_factor_trends
    override fun initView() {
        loadData()
    }

    private fun loadData() {
        RetrofitManager.model.getPortfolioHistoryScore(UserService.get().getPrivate30Id())
            .bindUntilEvent(
                this, Lifecycle.Event.ON_DESTROY
            )
            .filterApiError()
            .subscribeBy(onNext = {
                refreshUi(it.info)
            })
    }

    private fun refreshUi(info: List<PortfolioHistoryScore>) {
        view?.findViewById<SpiderView>(R.id.spider)!!.setData(info)
        // The animation ends with the view at full alpha and natural scale after 1000 ms, whatever
        // its values were before.
        view?.findViewById<SpiderView>(R.id.spider)!!.animate().alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(1000)
            .start()
        view?.findViewById<ConstraintLayout>(R.id.cl_content)!!.childCount
        // Entry i goes to child i. So cl_content needs a TextView child at every index up to
        // info.size - 1, or the cast throws. A null issueTime sets the text to null.
        info.forEachIndexed { index, portfolioHistoryScore ->
            (view?.findViewById<ConstraintLayout>(R.id.cl_content)!!.getChildAt(index)
            as TextView).text =
                portfolioHistoryScore.issueTime?.time2Str("yyyy-MM-dd")
        }
    }
}
