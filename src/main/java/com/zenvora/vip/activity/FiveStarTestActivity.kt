/*
 * Fills three custom views on this screen from several server requests, all started in onCreate,
 * and shows an open-membership dialog. The requests fire together with no ordering between them
 * except for two chains. The portfolio list sets curPortfolioId and then loads the issue list.
 * That load in turn starts the best-issue request and one detail request, chosen by the view's
 * curType. A second chain fetches a product id and then creates the dialog. Every request is bound
 * to ON_DESTROY, so its callback does not run after the activity is destroyed.
 */
package com.zenvora.vip.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseActivity
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.common.Login
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.VipApply
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.vip.R
import com.zenvora.vip.view.VipOpenDialog
import kotlinx.android.synthetic.main.activity_five_star_test.*

class FiveStarTestActivity : BaseActivity() {
    // Stays null until applyOpenVip succeeds, so a tap on the open button before then does nothing
    // for a logged-in user.
    private var openVipDialog: VipOpenDialog? = null

    private var vipApply: VipApply? = null

    /**
     * 保存当前展示的组合id
     */
    var curPortfolioId = -1

    /**
     * 保存当前展示的标的id
     */
    var curIssueId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and the loaders, because they reach its views
        // through synthetic properties.
        setContentView(R.layout.activity_five_star_test)
        activityFullScreen(this)
        initView()
        // These five loads run concurrently, so their callbacks may arrive in any order.
        loadProfitData()
        loadAllProfits()
        loadHistoryMaxIncrease()
        getQuoteOpportunityList()
        getProductId()
    }

    private fun initView() {
        tv_open_vip.setOnClickListener {
            // A user who is not logged in gets the Login flow on the tapped view instead of the
            // dialog.
            if (!UserService.get().isLogin()) {
                it.Login()
            } else {
                openVipDialog?.show()
            }
        }
        view_five_start_three.showTestVersion()
    }


    /**
     * 获取投顾组合详情
     */
    private fun loadProfitData(){
        RetrofitManager.model.getPortfolioDetail(UserService.get().getPrivate300Id())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                view_five_start_one.setProfitData(it.info)
            }
    }

    /**
     * 获取投顾组合的所有收益，倒序后展示为图表
     */
    private fun loadAllProfits(){
        RetrofitManager.model.getAllPortfolioProfits(UserService.get().getPrivate300Id())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
               view_five_start_one.setChartData(it.info.reversed())
            }
    }

    /**
     * 获取历史最大涨幅
     */
    private fun loadHistoryMaxIncrease(){
        RetrofitManager.model.getHistoryMaxIncrease(UserService.get().getPrivate300Id(), 5, 5)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                view_five_start_one.setHistoryData(it.info)
            }
    }


    /**
     * 获取行情机会的投顾列表，以第一个投顾作为当前组合
     */
    private fun getQuoteOpportunityList(){
        RetrofitManager.model.getPortfolios("chance")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                view_five_start_two.setTeamInfo(it.info)
                // On an empty list curPortfolioId keeps its previous value, -1 on first load, and
                // getIssueIds below still runs with that id.
                if (it.info.isNotEmpty()) {
                    // A null courseId is sent as the string "-1".
                    getLivingCourseInfo(it.info[0].courseId ?: -1)
                    curPortfolioId = it.info[0].portfolioId ?: -1
                }
                getIssueIds()
            }
    }

    /**
     * 获取投顾的直播间状态
     */
    fun getLivingCourseInfo(courseId: Int){
        RetrofitManager.model.getLiveInfo(courseId.toString())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                view_five_start_two.setLivingCourseInfo(it.info)
            }
    }

    /**
     * 获取当前组合的标的列表
     */
    fun getIssueIds() {
        RetrofitManager.model.getPortfolioIssue(curPortfolioId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                view_five_start_two.setIssueList(it.info)
                // The best-issue request and the detail request below are started together and are
                // not ordered.
                getBestIssue()
                // With curType 0 the quote chance is loaded and with 1 the interpretation; any
                // other value, for example 2, loads the trace.
                if (view_five_start_two.curType == 0)
                    getQuoteChance()
                else if (view_five_start_two.curType == 1)
                    getChanceRead()
                else
                    getChanceTrace()
            }
    }

    private fun getBestIssue() {
        RetrofitManager.model.getBestIssue(curPortfolioId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                view_five_start_two.setBestIssue(it.info.issueId)
            }
    }

    /**
     * 获取行情机会数据
     */
    fun getQuoteChance(){
        // Reads curIssueId at call time; this class never assigns it, so it is -1 unless set
        // elsewhere.
        RetrofitManager.model.getHoldPositionById(curPortfolioId, curIssueId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                view_five_start_two.setQuoteChanceInfo(it.info, curIssueId)
            }
    }


    /**
     * 交易解读
     */
    fun getChanceRead(){
        RetrofitManager.model.getHoldTranceOrAnalyse(curPortfolioId,
            curIssueId, "UNSCRAMBLE", limit = 100)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // Only the first entry of up to 100 is shown, and an empty list leaves the view
                // unchanged.
                it.info.list.firstOrNull()?.let { read -> view_five_start_two.setChanceRead(read) }
            }
    }

    /**
     * 交易跟踪
     */
    fun getChanceTrace(){
        RetrofitManager.model.getHoldTranceOrAnalyse(curPortfolioId,
            curIssueId, "TRACE", limit = 100)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                view_five_start_two.setChanceTraceInfo(it.info.list)
            }
    }

    /**
     * 获取会员产品id
     */
    private fun getProductId(){
        RetrofitManager.model.getVipProductId()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // optInt yields 0 when "info" exists but lacks "productId", and the result is null
                // when "info" itself is absent.
                val productId = it.optJSONObject("info")?.optInt("productId")
                applyOpenVip(productId)
            }
    }

    /**
     * 发送会员申请查询接口
     */
    private fun applyOpenVip(productId: Int?){
        RetrofitManager.model.sendApplyVip(productId.toString())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                vipApply = it.info
                // The dialog is built only after the apply response arrives. Each later successful
                // response replaces it with a new instance.
                openVipDialog = VipOpenDialog(this, null)
            }
    }

    override fun onDestroy() {
        // Video players are released before the base class tears down the activity.
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // When the video manager consumes the back press, for example by leaving full-screen
        // playback, the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

}
