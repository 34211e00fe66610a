/*
 * Fragment with three sections: a profit summary and chart, a portfolio panel with issues and
 * three content tabs, and a stock-pool list with live quotes. initView wires the view callbacks
 * and calls refreshUi, which starts independent network requests that each fill one view. Choosing
 * a portfolio sets curPortfolioId and then calls getIssueIds, which loads the issue list, the best
 * issue and the active tab. Several requests read curPortfolioId and curIssueId when they are
 * built, so these fields must be set before the request is made. Stock-pool results are split into
 * old and new stocks, and the old ones are registered for quotes that onNewQuote merges back in.
 */
package com.zenvora.vip.fragment

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.BaseFragment
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.StockPoolManager
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.PortfoliosBean
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.StockPoolsInfo
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.http.bean.TransferRecordNoAccess
import com.zenvora.http.bean.User
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.currentUser
import com.zenvora.qmx.user.get
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.vip.R
import com.zenvora.vip.view.FiveStarOneView
import com.zenvora.vip.view.FiveStarThreeView
import com.zenvora.vip.view.FiveStarTwoView

/**
 * Implements OnQuoteListener so QuoteProvider can push quotes into onNewQuote for the stocks
 * registered in getGetTimeStock.
 */
class FiveStarStockFragment : BaseFragment(), OnQuoteListener {

    /**
     * Stays -1 until a portfolio arrives from getQuoteOpportunityList or a CLICK_INVEST_TEAM
     * callback, and each portfolio request sends whatever value it holds at that moment.
     */
    var curPortfolioId: Int = -1
    /**
     * Assigned only by the SET_ISSUE_ID callback in this class, so requests made before that
     * callback send -1.
     */
    var curIssueId: Int = -1

    /**
     * Stock codes of strategyOldStock, rebuilt on every pool load and handed to QuoteProvider as
     * the group to subscribe.
     */
    private var curGroupList = arrayListOf<Category>()
    private var strategyStocks = arrayListOf<StrategyStockInfo>()
    /**
     * Both lists are cleared and refilled by getGetTimeStock, and only the old list is displayed
     * and receives quotes.
     */
    private val strategyOldStock = arrayListOf<StrategyStockInfo>()
    private val strategyNewStock = arrayListOf<StrategyStockInfo>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_five_star_stock

    }

    override fun initView() {
        requireView().findViewById<FiveStarOneView>(R.id.view_five_start_one).showOfficialView()

        // FiveStarTwoView reports actions through `which`, and the type of obj depends on it: an
        // Int for SET_ISSUE_ID and a PortfoliosBean for CLICK_INVEST_TEAM.
        requireView().findViewById<FiveStarTwoView>(R.id.view_five_start_two)
            .setOnItemClick(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    when (which) {
                        FiveStarTwoView.SET_ISSUE_ID -> {
                            // The cast throws if the view sends anything other than an Int for
                            // this action.
                            curIssueId = obj as Int
                        }

                        FiveStarTwoView.GET_QUOTE_CHANCE -> {
                            getQuoteChance()
                        }

                        FiveStarTwoView.GET_CHANCE_READ -> {
                            getChanceRead()
                        }

                        FiveStarTwoView.GET_CHANCE_TRACE -> {
                            // 追踪
                            getChanceTrace()
                        }

                        FiveStarTwoView.CLICK_INVEST_TEAM -> {

                            // The order matters because getIssueIds builds its request from
                            // curPortfolioId, so the id must be assigned before it is called. A
                            // missing courseId or portfolioId becomes -1.
                            val portfolioInfos = obj as PortfoliosBean
                            getLivingCourseInfo(portfolioInfos.courseId ?: -1)
                            curPortfolioId = portfolioInfos.portfolioId ?: -1
                            getIssueIds()
                        }
                    }
                }

            })

        requireView().findViewById<FiveStarThreeView>(R.id.view_five_start_three)
            .setOnItemClick(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    when (which) {
                        FiveStarThreeView.CLICK_STOCK_POOL -> {
                            // A tapped pool reloads the stock list for that pool only, without
                            // running the other refresh requests.
                            val stock = obj as StockPoolsInfo
                            getPoolStock(stock.stockPoolId)
                        }
                    }
                }

            })

        // Runs the full load once on creation, and a pull-to-refresh repeats the same set of
        // requests.
        refreshUi()
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setOnRefreshListener {

            refreshUi()
        }
    }

    private fun refreshUi() {

        // These requests run in parallel. Each one calls finishRefresh on success or failure, so
        // the first to finish ends the refresh indicator.
        loadProfitData()// 加载单个组合的收益率
        loadAllProfits()// 加载所有组合的收益率
        getQuoteOpportunityList()// 加载组合列表
        // The pool list loads only when the user has at least one stock pool, and then only the
        // first pool is shown.
        if ((User.currentUser?.stockPools?.size ?: 0) > 0) {
            val stockPoolId = User.currentUser?.stockPools?.get(0)?.stockPoolId
            getPoolStock(stockPoolId)
        }
    }


    @SuppressLint("CheckResult")
    private fun loadProfitData() {
        RetrofitManager.model.getPortfolioDetail(UserService.get().getPrivate300Id())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy(onError = {
                requireView().findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh(false)
            }, onNext = { it ->
                requireView().findViewById<FiveStarOneView>(R.id.view_five_start_one)
                    .setProfitData(it.info)
                requireView().findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh()
            })
    }

    @SuppressLint("CheckResult")
    private fun loadAllProfits() {
        // The profit list is reversed before charting, so the chart receives the points in the
        // opposite order to the server response.
        RetrofitManager.model.getAllPortfolioProfits(UserService.get().getPrivate300Id())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy(onError = {
                requireView().findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh(false)
            }, onNext = {
                requireView().findViewById<FiveStarOneView>(R.id.view_five_start_one)
                    .setChartData(it.info.reversed())
                requireView().findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh()
            })
    }


    @SuppressLint("CheckResult")
    private fun getQuoteOpportunityList() {
        // Requests portfolios of type "chance" and makes the first one current by default.
        RetrofitManager.model.getPortfolios("chance").bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError().subscribeBy(onError = {
                requireView().findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh(false)
            }, onNext = {
                requireView().findViewById<FiveStarTwoView>(R.id.view_five_start_two)
                    .setTeamInfo(it.info)
                if (it.info.isNotEmpty()) {
                    // 获取实时讲解
                    getLivingCourseInfo(it.info[0].courseId ?: -1)
                    // getIssueIds runs even when the list is empty. It then uses the previous
                    // curPortfolioId, which is -1 on the first load.
                    curPortfolioId = it.info[0].portfolioId ?: -1
                }
                getIssueIds()
                requireView().findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh()
            })
    }


    @SuppressLint("CheckResult")
    fun getLivingCourseInfo(courseId: Int) {
        // A missing course id arrives here as -1 and is sent as the string "-1".
        RetrofitManager.model.getLiveInfo(courseId.toString())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError()
            .subscribeBy {

                requireView().findViewById<FiveStarTwoView>(R.id.view_five_start_two)
                    .setLivingCourseInfo(it.info)
            }

    }

    @SuppressLint("CheckResult")
    fun getIssueIds() {
        // After the issue list arrives, it requests the best issue and loads the tab chosen by
        // curType: 0 is quote chance, 1 is read, and any other value is trace.
        RetrofitManager.model.getPortfolioIssue(curPortfolioId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy {
            requireView().findViewById<FiveStarTwoView>(R.id.view_five_start_two).setIssueList(it.info)
            getBestIssue()

            if (requireView().findViewById<FiveStarTwoView>(R.id.view_five_start_two).curType == 0) {
                getQuoteChance()
            } else if (requireView().findViewById<FiveStarTwoView>(R.id.view_five_start_two).curType == 1) {
                getChanceRead()
            } else {
                getChanceTrace()
            }

        }
    }

    @SuppressLint("CheckResult")
    private fun getBestIssue() {
        // When the best issue arrives, it is passed to the view and getQuoteChance is called
        // whatever tab is active.
        RetrofitManager.model.getBestIssue(curPortfolioId).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError().subscribeBy { it ->

                requireView().findViewById<FiveStarTwoView>(R.id.view_five_start_two)
                    .setBestIssue(it.info.issueId)
                getQuoteChance()

            }
    }

    @SuppressLint("CheckResult")
    fun getQuoteChance() {
        // The issue id used for the request is also passed to the view alongside the result.
        RetrofitManager.model.getHoldPositionById(curPortfolioId, curIssueId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy {
            requireView().findViewById<FiveStarTwoView>(R.id.view_five_start_two)
                .setQuoteChanceInfo(it.info, curIssueId)
        }
    }

    @SuppressLint("CheckResult")
    fun getChanceRead() {
        // Asks for up to 100 "UNSCRAMBLE" entries but shows only the first. An empty list leaves
        // the view's current content unchanged.
        RetrofitManager.model.getHoldTranceOrAnalyse(curPortfolioId, curIssueId, "UNSCRAMBLE", limit = 100)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy {
            if (it.info.list.isNotEmpty()) {
                requireView().findViewById<FiveStarTwoView>(R.id.view_five_start_two)
                    .setChanceRead(it.info.list.first())
            }
        }
    }

    @SuppressLint("CheckResult")
    fun getChanceTrace() {
        // Asks for up to 100 "TRACE" entries and passes the whole list to the view, even when it
        // is empty.
        RetrofitManager.model.getHoldTranceOrAnalyse(curPortfolioId, curIssueId, "TRACE", limit = 100)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy {
            requireView().findViewById<FiveStarTwoView>(R.id.view_five_start_two)
                .setChanceTraceInfo(it.info.list)
        }
    }

    @SuppressLint("CheckResult")
    fun getPoolStock(stockPoolId: String?) {
        // Loads page 1 with 5 items. Unlike the other requests, this chain has no filterApiError
        // step.
        RetrofitManager.model.getStrategyPoolStockList(stockPoolId, 1, 5)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).subscribeBy(onError = {
                requireView().findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh(false)
            }) {

                requireView().findViewById<FiveStarThreeView>(R.id.view_five_start_three)
                    .setPoolStockInfo(it.info)

                getGetTimeStock(it.info)

                requireView().findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh()
            }
    }

    /**
     * Splits pool stocks by inTime against the last access time saved for this pool in
     * StockPoolManager, and treats sort[0].inTime as the latest entry time. For example, with a
     * saved time of 100 and inTimes [200, 200, 150, 90], the new list is [200, 200] and the old
     * list is [150, 90]. With no saved time (0), items whose inTime is below sort[0]'s go to old,
     * so the same input gives new [200, 200] and old [150, 90].
     */
    private fun getGetTimeStock(stockPoolInfo: TransferRecordNoAccess?) {
        val lastAccessTime =
            StockPoolManager.stockGetTimeObjects?.optLong(stockPoolInfo?.stockPoolId) ?: 0L
        strategyOldStock.clear()
        strategyNewStock.clear()
        // A null or empty sort list leaves both lists empty, so an empty group is still displayed
        // and registered.
        if ((stockPoolInfo?.sort?.size ?: 0) > 0) {
            val lastInTime = stockPoolInfo?.sort?.get(0)?.inTime ?: 0L
            if (lastAccessTime != 0L) {
                stockPoolInfo?.sort?.forEach {
                    if ((it.inTime ?: 0L) > lastAccessTime) {
                        if (lastInTime == it.inTime) {
                            strategyNewStock.add(it)
                        } else {
                            strategyOldStock.add(it)
                        }
                    } else {
                        strategyOldStock.add(it)
                    }
                }
            } else {
                stockPoolInfo?.sort?.forEach {
                    if (lastInTime > (it.inTime ?: 0L)) {
                        strategyOldStock.add(it)
                    } else {
                        strategyNewStock.add(it)
                    }
                }
            }
        }

        curGroupList.clear()
        strategyOldStock.forEach {
            curGroupList.add(Category(it.stockCode))
        }

        // Uses view?. here, so nothing is displayed if the fragment has no view when this runs.
        view?.findViewById<FiveStarThreeView>(R.id.view_five_start_three)
            ?.setPoolStockList(strategyOldStock)

        // Subscribes only the old stocks' codes, and each pool load registers again with the newly
        // built group.
        QuoteProvider.getInstance().register(this, curGroupList, this)

    }

    override fun onNewQuote(quote: Quote?) {
        // The UI work is posted with runOnUiThread because quotes may arrive off the main thread.
        runOnUiThread {

            strategyOldStock.forEach {
                if (quote != null) {
                    // Matches the quote to a stock by comparing quote.id with stockCode. A null
                    // quote changes nothing, but the list is still pushed to the view again.
                    if (quote.id == it.stockCode) {
                        it.quote = quote
                    }
                }
            }

            requireView().findViewById<FiveStarThreeView>(R.id.view_five_start_three)
                .setPoolStockList(strategyOldStock)
        }
    }
}
