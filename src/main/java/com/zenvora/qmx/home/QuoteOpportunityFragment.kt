/*
 * Shows a portfolio card whose content arrives through refreshData as a PortfoliosBean. Each such
 * call stores the bean, fills the header views from it and then issues two requests bound to
 * ON_DESTROY. One request fetches hold positions by portfolio id and newest issue id; the other
 * fetches live course info. The "more" link goes through ARouter to the main route with action
 * "wxjj".
 */
package com.zenvora.qmx.home

import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.PortfoliosBean
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import kotlinx.android.synthetic.main.fragment_quote_opportunity.*

class QuoteOpportunityFragment : BaseFragment() {

    private var data: PortfoliosBean? = null
    // Taken from the first lesson in the live info response; it stays empty until that response
    // arrives.
    private var lessonId = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_quote_opportunity
    }


    override fun initView() {
        tv_more.setOnClickListener {
            if (UserService.get().isOpenFiveStar()){
                ARouter.getInstance().build("/app/main").withSerializable("action","wxjj").navigation()
            }else{
                ARouter.getInstance().build("/app/main").withSerializable("action","wxjj").navigation()
            }
        }
    }

    // Anything other than a PortfoliosBean is ignored, so the previous card and its data stay as
    // they were.
    override fun refreshData(any: Any?) {
        if (any is PortfoliosBean) {
            data = any
            refreshUi()
            loadData()
            loadLiveInfo()
        }
    }

    private fun refreshUi(){
        data?.let {
            // Views are filled straight from the bean on each call, so a new portfolio replaces
            // the previous header.
            iv_head.setImageUrl(it.iconUrl)
            tv_name.text = it.portfolioName
            tv_code.text = it.investmentNum
        }
    }

    private fun loadData() {
        RetrofitManager.model
            .getHoldPositionById(data?.portfolioId, data?.newestIssueId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { resp ->
                resp.info.forEachIndexed { index, info ->
                    if (index == 0) {
                        // Only the first two entries are shown: index 0 in view_percent1 and index
                        // 1 in view_percent2. With a single entry, view_percent2 keeps its earlier
                        // content.
                        view_percent1.setData(info)
                    }
                    if (index == 1) {
                        view_percent2.setData(info)
                    }
                }
            }
    }

    private fun loadLiveInfo() {
        RetrofitManager.model
            .getLiveInfo(data?.courseId.toString())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { resp->
                resp.info.list.first().lesson?.let {
                    // Only the first list item's lesson is read; a null lesson leaves lessonId
                    // unchanged.
                    lessonId = it.id.toString()
                }
            }
    }
}
