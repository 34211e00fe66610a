/*
 * Holds the shared state for a stock screen and fetches its sector ("bk") and stock lists in three
 * modes: ZLTJ_TYPE_ONE, ZLTJ_TYPE_THREE and ZLTJ_TYPE_FIVE. The mode and the size of factors pick
 * the endpoints. ZLTJ_TYPE_ONE, or a single factor, goes to the 1x endpoints; several factors in
 * the other two modes go to the 3x/5x endpoints, whose path depends on the type. Parameter
 * builders read the shared fields (factors, codes, isIndustryBk, dates, rankTypeData, page,
 * isLoadMore) and fill two reused maps. Results come back through callbacks, and each non-empty
 * sector list gets a synthetic "全部" entry at its head. Callers must fill factors before loading or
 * calling getRankTabs, and destory clears most of the state.
 */
package com.zenvora.qmx.quote

import com.zenvora.base.utils.listToString
import com.zenvora.base.utils.time2Season
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.http.HttpListInfoResp
import com.zenvora.http.HttpListInfoResp2
import com.zenvora.http.HttpResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.ZLTJSeason
import com.zenvora.http.bean.Zltj3x5xBkBean
import com.zenvora.http.bean.ZltjBKBean
import com.zenvora.http.bean.ZltjStockBean
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.fragment.ZLTJ_TYPE_FIVE
import com.zenvora.qmx.quote.fragment.ZLTJ_TYPE_ONE
import com.zenvora.qmx.quote.fragment.ZLTJ_TYPE_THREE
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * A singleton, so every screen in the process reads and writes the same selection, paging and
 * factor state.
 */
object ZLTJDataHelper {

     /**
      * When true, the next stock-parameter build moves page forward by one instead of resetting it
      * to 1.
      */
     var isLoadMore=false


    //排序方式
    var rankTypeData: BkRankTypeData? = null

    //最新的季度数据
    var zltjSeason: ZLTJSeason? = null

    /**
     * 选中的因子，只有一个因子时走1x接口
     */
    val factors = ArrayList<String>()

    /**
     * Each builder clears this map and refills it before returning it, so every returned map is
     * this same instance.
     */
    private val bkParams: HashMap<String, String> by lazy { hashMapOf() }
    private val stockParams: HashMap<String, String> by lazy { hashMapOf() }

    /**
     * 季度数据，用来展示季度对应的数据
     */
    private var season = ""

    /**
     * 板块
     */
    val bks: HashMap<String, ZltjBKBean> by lazy { hashMapOf() }

    /**
     * 选中的板块代码
     */
    val codes: ArrayList<String> by lazy { arrayListOf<String>() }


    /**
     * Column label groups that getRankTabs joins to build the 1x tab list.
     */
    private val zltj1: ArrayList<String> by lazy {
        arrayListOf("最新价", "涨跌幅")
    }

    private val zltj2: ArrayList<String> by lazy {
        arrayListOf("成交额", "流通市值", "所属行业", "持仓私募(家)", "持仓公募(家)", "高管/股东增持(次)", "龙虎榜上榜(次)")
    }

    private val zltj3: ArrayList<String> by lazy {
        arrayListOf("机构调研(次)", "北向资金(家)", "分析师一致性预期均价")
    }

    /**
     * Rebuilt on every getRankTabs call for ZLTJ_TYPE_ONE and any other type not handled there.
     */
    private val zltj1xRankType: ArrayList<String> by lazy { arrayListOf() }

    /**
     * Lazy, so `season` is put into the labels once, on first access; later changes to season
     * leave these labels as they were.
     */
    private val zltj3xRankType: ArrayList<String> by lazy {
        arrayListOf(
            "最新价",
            "涨跌幅",
            "成交额",
            "流通市值",
            "所属行业",
            "公募增持($season)",
            "私募增持($season)",
            "昨日北向净买额",
            "昨日游资净买额",
            "90日机构调研(家)",
            "分析师一致性预期空间"
        )
    }

    private val zltjSpecialRankType: ArrayList<String> by lazy {
        arrayListOf("最新价", "涨跌幅", "成交额", "流通市值", "所属行业", "持仓私募(家)", "持仓公募(家)", "高管/股东增持(次)", "龙虎榜上榜(次)", "机构调研(次)", "北向资金(家)", "分析师一致性预期均价")
    }

    private val zltj5xRankType: ArrayList<String> by lazy {
        arrayListOf(
            "最新价",
            "涨跌幅",
            "成交额",
            "流通市值",
            "所属行业",
            "公募增持($season)",
            "私募增持($season)",
            "昨日北向净买额",
            "昨日游资净买额",
            "90日机构调研(家)",
            "分析师一致性预期空间",
            "90日高管增持额",
            "当前股东人数减少"
        )
    }

    /**
     * Sent only for ZLTJ_TYPE_ONE; for seasonal factors they are replaced by the cached season's
     * dates when a season is known.
     */
    var startDate = ""
    var endDate = ""
    /**
     * Set by getRankTabs and used as the fallback sort column for 1x stock requests, so
     * getRankTabs should run before those loads.
     */
    private var defaultRank = ""
    /**
     * Added to stock requests only when non-empty; the 3x/5x request sends syktLastTradeSign under
     * the key "syktTradeSign".
     */
    var cmfbType = ""
    var syktLastTradeSign = ""

    /**
     * Selects category "2" versus "3" for 1x requests, and the industry versus concept list for
     * 3x/5x responses.
     */
    var isIndustryBk = true

    //分页页码
    var page = 1

    /**
     * Loads sectors and stocks together and hands the results to the two callbacks; a type other
     * than the three constants starts no request.
     */
    fun loadZltjData(
        type: Int, blockData: (List<ZltjBKBean>) -> Unit,
        stocksData: (List<ZltjStockBean>) -> Unit,
        error: (Throwable) -> Unit
    ) {
        // Clearing the selection first means the paired stock request carries no sector codes.
        cleanBkData()
        when (type) {
            ZLTJ_TYPE_ONE -> {
                getZLTJ1xData(type, blockData, stocksData, error)
            }
            // With a single factor these modes reuse the 1x endpoints; the type is still passed,
            // so dates are left out because they are added only for ZLTJ_TYPE_ONE.
            ZLTJ_TYPE_THREE, ZLTJ_TYPE_FIVE -> {
                if (factors.size == 1) {
                    getZLTJ1xData(type, blockData, stocksData, error)
                } else {
                    getZLTJ3xData(type, blockData, stocksData, error)
                }
            }
        }
    }

    /**
     * Unlike loadZltjData, this keeps the current sector selection; any type other than
     * ZLTJ_TYPE_ONE falls through to the factor-count check.
     */
    fun loadBkData(
        type: Int,
        blockData: (List<ZltjBKBean>) -> Unit,
        error: (Throwable) -> Unit
    ) {
        if (type == ZLTJ_TYPE_ONE) {
            get1xBksData(type, blockData, error)
        } else {
            if (factors.size == 1) {
                get1xBksData(type, blockData, error)
            } else {
                get3x5xBksData(type, blockData, error)
            }
        }
    }

    /**
     * Uses the current codes and isLoadMore, so it serves both filtering by selected sectors and
     * paging.
     */
    fun loadStockData(
        type: Int,
        stocksData: (List<ZltjStockBean>) -> Unit,
        error: (Throwable) -> Unit
    ) {
        if (type == ZLTJ_TYPE_ONE) {
            get1xStocksData(type, stocksData, error)
        } else {
            if (factors.size == 1) {
                get1xStocksData(type, stocksData, error)
            } else {
                get3x5xStocksData(type, stocksData, error)
            }
        }

    }

    /**
     * 查询最新的季度信息
     */
    fun getLatestSeason(block: (season: ZLTJSeason) -> Unit) {
        // A cached season is handed back at once with no request.
        zltjSeason?.run {
            block(this)
        } ?: let {
            // On success the season is cached, so later calls skip the network; the season label
            // becomes "" when time2Season returns null.
            RetrofitManager.model.getLatestQuarter().filterApiError().subscribeBy(
                onNext = {
                    zltjSeason = it.info
                    season = it.info.lastWholeQuarter.time2Season() ?: ""
                    block(it.info)
                }
            )
        }
    }

    private fun get1xBksData(
        type: Int,
        bksData: (List<ZltjBKBean>) -> Unit,
        errorListener: (Throwable) -> Unit
    ) {
        // Fetches only the 1x sector list, with parameters built from the first factor.
        RetrofitManager.model.getZLTJ1XBlocks(getZLTJ1xParams(type)).filterApiError().subscribeBy(
            onError = errorListener,
            onNext = {
                val list = it.info.list
                if (list.isNotEmpty()) {
                    // The synthetic "全部" entry has an empty code, carries the response total and
                    // is pre-checked; it is added only to a non-empty list, so an empty response
                    // stays empty.
                    val board = ZltjBKBean("", "全部", 0.0F, it.info.total)
                    board.isCheck = true
                    board.updateTime = it.info.updateTime
                    list.add(0, board)
                }
                bksData(list)
            }
        )
    }

    private fun get1xStocksData(
        type: Int,
        stocksData: (List<ZltjStockBean>) -> Unit,
        errorListener: (Throwable) -> Unit
    ) {
        // Building the params has already moved page forward when loading more, so the page number
        // is captured here for a possible rollback.
        val params = getZLTJ1xStockParams(type)
        val requestedPage = page
        RetrofitManager.model.getZLTJ1XStocks(params).filterApiError()
            .subscribeBy(
                onError = {
                    rollBackPage(requestedPage)
                    errorListener(it)
                },
                onNext = {
                    stocksData(it.info.list)
                }
            )
    }

    /**
     * Example: a load-more for page 2 fails while page is still 2, so page returns to 1. If
     * another request has since set page to 3, it is left alone. A failed first page (1) is never
     * rolled back.
     */
    private fun rollBackPage(requestedPage: Int) {
        // A failed load-more leaves the page where it was before the request.
        if (requestedPage > 1 && page == requestedPage) {
            page = requestedPage - 1
        }
    }

    private fun getZLTJ1xData(
        type: Int,
        blockData: (List<ZltjBKBean>) -> Unit,
        stocksData: (List<ZltjStockBean>) -> Unit,
        errorListener: (Throwable) -> Unit
    ) {

        // zip waits for both responses and emits one pair; a failure of either request goes to
        // errorListener, and nothing reaches the data callbacks.
        Observable.zip(
            RetrofitManager.model.getZLTJ1XBlocks(getZLTJ1xParams(type)),
            RetrofitManager.model.getZLTJ1XStocks(getZLTJ1xStockParams(type)),
            BiFunction<HttpListInfoResp2<ZltjBKBean>, HttpListInfoResp<ZltjStockBean>, Pair<HttpListInfoResp2<ZltjBKBean>, HttpListInfoResp<ZltjStockBean>>> { r1, r2 ->
                Pair(r1, r2)
            }
        )
            .filterApiError()
            .subscribeBy(onError = errorListener, onNext = {
                val list = it.first.info.list
                if (list.isNotEmpty()) {
                    val board = ZltjBKBean("", "全部", 0.0F, it.first.info.total)
                    board.isCheck = true
                    board.updateTime = it.first.info.updateTime
                    list.add(0, board)
                }
                blockData(list)
                stocksData(it.second.info.list)
            })
    }

    /**
     * One response holds both industry and concept lists; isIndustryBk, read when the response
     * arrives, picks one.
     */
    private fun get3x5xBksData(
        type: Int,
        bksData: (List<ZltjBKBean>) -> Unit,
        errorListener: (Throwable) -> Unit
    ) {
        RetrofitManager.model.getZLTJ3X5XBlocks(getZLTJBkParams(), getBkPath(type))
            .filterApiError().subscribeBy(
                onError = errorListener,
                onNext = {
                val list = if (isIndustryBk) it.info.industry else it.info.concept
                if (list.isNotEmpty()) {
                    val board = ZltjBKBean("", "全部", 0.0F, it.info.total)
                    board.isCheck = true
                    board.updateTime = it.info.updateTime
                    list.add(0, board)
                }
                bksData(list)
            })
    }

    private fun get3x5xStocksData(
        type: Int,
        stocksData: (List<ZltjStockBean>) -> Unit,
        errorListener: (Throwable) -> Unit
    ) {
        // As in get1xStocksData, page is captured after the params build so a failed load-more can
        // be rolled back.
        val params = getZLTJStocksParams()
        val requestedPage = page
        RetrofitManager.model.getZLTJ3X5XStocks(params, getStockPath(type))
            .filterApiError()
            .subscribeBy(
                onError = {
                    rollBackPage(requestedPage)
                    errorListener(it)
                },
                onNext = {
                    stocksData(it.info.list)
                }
            )
    }

    /**
     * Multi-factor sector and stock load; the error callback here does not roll back page.
     */
    private fun getZLTJ3xData(
        type: Int, blockData: (List<ZltjBKBean>) -> Unit,
        stocksData: (List<ZltjStockBean>) -> Unit, errorListener: (Throwable) -> Unit
    ) {
        Observable.zip(
            RetrofitManager.model.getZLTJ3X5XBlocks(getZLTJBkParams(), getBkPath(type)),
            RetrofitManager.model.getZLTJ3X5XStocks(getZLTJStocksParams(), getStockPath(type)),
            BiFunction<HttpResp<Zltj3x5xBkBean>, HttpListInfoResp<ZltjStockBean>, Pair<HttpResp<Zltj3x5xBkBean>, HttpListInfoResp<ZltjStockBean>>> { r1, r2 ->
                Pair(r1, r2)
            }
        ).filterApiError().subscribeBy(onError = errorListener, onNext = {

            val listInfo = it.first.info
            val listIndustry = listInfo.industry
            val listConcept = listInfo.concept
            val list = it.second.info.list
            val industry = if (isIndustryBk) listIndustry else listConcept

            if (industry.isNotEmpty()) {
                val board = ZltjBKBean("", "全部", 0.0F, listInfo.total)
                board.isCheck = true
                board.updateTime = listInfo.updateTime
                industry.add(0, board)
            }
            blockData(industry)
            stocksData(list)
        })
    }

    /**
     * ZLTJ_TYPE_FIVE gets the 5x path, and any other type gets the 3x path; getStockPath follows
     * the same rule.
     */
    private fun getBkPath(type: Int): String {
        return if (type == ZLTJ_TYPE_FIVE) "vns-lens-5x-bk" else "vns-lens-3x-bk"
    }

    private fun getStockPath(type: Int): String {
        return if (type == ZLTJ_TYPE_FIVE) "vns-lens-5x" else "vns-lens-3x"
    }

    /**
     * Marks every selected factor with "1"; no codes, dates or paging are sent for 3x/5x sectors.
     */
    private fun getZLTJBkParams(): HashMap<String, String> {
        bkParams.clear()
        for (factor in factors) {
            bkParams[factor] = "1"
        }
        return bkParams
    }

    /**
     * Only the first factor is sent, as "yes"; an empty factors list makes first() throw
     * NoSuchElementException.
     */
    private fun getZLTJ1xParams(type: Int): HashMap<String, String> {
        bkParams.clear()
        val factor = factors.first()
        bkParams[factor] = "yes"
        bkParams["category"] = if(isIndustryBk)"2" else "3"
        if (type == ZLTJ_TYPE_ONE) {
            // Season factors take the cached season's dates and write them back to the fields;
            // with no cached season the current dates are kept.
            if (isSeasonFactor(factor)) {
                startDate = zltjSeason?.let { it.lastWholeQuarterStartDate.time2YearMonth() } ?: startDate
                endDate = zltjSeason?.let { it.lastWholeQuarter.time2YearMonth() } ?: endDate
            }
            bkParams["startDate"] = startDate
            bkParams["endDate"] = endDate
        }
        return bkParams
    }

    private fun getZLTJ1xStockParams(type: Int): HashMap<String, String> {
        // Example: isLoadMore true with page 3 gives 4; false resets to 1.
        page = if(isLoadMore) page+1 else 1
        // Without rankTypeData the sort falls back to defaultRank, set by getRankTabs, in
        // descending order.
        var orderBy = rankTypeData?.orderBy ?: defaultRank
        val rule = rankTypeData?.rule ?: "desc"
        val factor = factors.first()

        stockParams.clear()
        stockParams[factor] = "yes"
        // 根据行业板块或概念板块切换category
        stockParams["category"] = if(isIndustryBk)"2" else "3"
        if (type == ZLTJ_TYPE_ONE) {
            if(isSeasonFactor(factor)){
                startDate = zltjSeason?.let { it.lastWholeQuarterStartDate.time2YearMonth() }?:startDate
                endDate = zltjSeason?.let { it.lastWholeQuarter.time2YearMonth() }?: endDate
            }
            stockParams["startDate"] = startDate
            stockParams["endDate"] = endDate
        }
        stockParams["code"] = codes.listToString()
        if (cmfbType.isNotEmpty()) {
            stockParams["cmfbType"] = cmfbType
        }
        if (syktLastTradeSign.isNotEmpty()) {
            stockParams["syktLastTradeSign"] = syktLastTradeSign
        }

        stockParams["pageNum"] = page.toString()
        // A fixed page size of 1000 rows per request.
        stockParams["pageSize"] = "1000"
        // The factor is passed so factor-specific ratio columns can be chosen.
        stockParams["column"] = getOrderByFactor(orderBy,factor)
        stockParams["direction"] = rule
        return stockParams
    }

    private fun getZLTJStocksParams(): HashMap<String, String> {
        page = if(isLoadMore) page+1 else 1
        // Multi-factor requests default to "chgPct" instead of defaultRank.
        val orderBy = rankTypeData?.orderBy ?: "chgPct"
        val rule = rankTypeData?.rule ?: "desc"
        stockParams.clear()
        for (factor in factors) {
            stockParams[factor] = "1"
        }
        // Sector codes are sent only when some are selected, under a key that follows
        // isIndustryBk.
        if (codes.isNotEmpty()) {
            val id = if (isIndustryBk) "industryIds:set" else "conceptIds:set"
            stockParams[id] = codes.listToString()
        }
        if(cmfbType.isNotEmpty()){
            stockParams["cmfbType"] = cmfbType
        }
        if(syktLastTradeSign.isNotEmpty()){
            stockParams["syktTradeSign"] = syktLastTradeSign
        }
        stockParams["orderBy"] = getOrderByFactor(orderBy)
        // The direction is upper-cased here (e.g. "desc" -> "DESC"), while 1x requests send it as
        // given.
        stockParams["orderDir"] = rule.toUpperCase()
        stockParams["pageNum"] = page.toString()
        stockParams["pageSize"] = "1000"
        return stockParams
    }

    /**
     * Maps client sort keys to server column names. Example: "northAddValPrpt" with factor
     * "privateFund" gives "privateFundAddValPrpt". 3x/5x calls pass no factor, so
     * "northAddValPrpt" stays as it is and "researchNum" becomes "researchPartyNum". Unknown keys
     * pass through unchanged.
     */
    private fun getOrderByFactor(orderBy: String, factor: String = ""): String {
        return when (orderBy) {
            "northAddValPrpt" -> {
                when (factor) {
                    "privateFund" -> "privateFundAddValPrpt"
                    "publicFundAdd" -> "publicFundAddValPrpt"
                    "executivesHoldingAdd" -> "executivesHoldingAddValPrpt"
                    "hotFundsNetBuy" -> "hotFundsNetBuyVolPrpt"
                    else -> "northAddValPrpt"
                }
            }
            "value" -> "turnoverVal"
            "lastPrice" -> "currentPrice"
            "researchNum" -> {
                if (factor.isNotEmpty()) "researchNum" else "researchPartyNum"
            }
            else -> orderBy
        }

    }

    /**
     * zltjType->rankType
     * 2->zltjSpecialRankType 单因子
     * 2->zltj3xRankType 多因子
     * 3->zltjSpecialRankType 单因子
     * 3->zltj5xRankType 多因子
     * 其他->zltj1xRankType
     */
    fun getRankTabs(type: Int): ArrayList<String> {
        // Tabs depend on the factor selection, so an empty selection is rejected with a
        // RuntimeException.
        if (factors.isEmpty()) {
            throw RuntimeException("factor can't empty")
        }
        return when (type) {
            ZLTJ_TYPE_THREE -> {
                if (factors.size == 1) {
                    // Only single-factor THREE/FIVE sets defaultRank; the multi-factor branches
                    // leave it as it was.
                    defaultRank = "chgPct"
                    zltjSpecialRankType
                } else {
                    zltj3xRankType
                }
            }
            ZLTJ_TYPE_FIVE -> {
                if (factors.size == 1) {
                    defaultRank = "chgPct"
                    zltjSpecialRankType
                } else {
                    zltj5xRankType
                }
            }
            else -> {
                // The same list instance is cleared and refilled, so a list returned earlier shows
                // the new contents.
                zltj1xRankType.clear()
                zltj1xRankType.addAll(zltj1)
                val factor = factors.first()
                // Example: "partyResearch" gives 最新价, 涨跌幅, 机构调研(次), the seven zltj2 labels,
                // 北向资金(家) and 分析师一致性预期均价, which is 12 tabs.
                when (factor) {
                    "partyResearch"->{
                        defaultRank = "researchNum"
                        zltj1xRankType.add("机构调研(次)")
                        zltj1xRankType.addAll(zltj2)
                        zltj1xRankType.add("北向资金(家)")
                        zltj1xRankType.add("分析师一致性预期均价")
                    }
                    "shareholderSub"-> {
                        defaultRank = "shareholderChgPct"
                        zltj1xRankType.add("股东人数减少")
                        zltj1xRankType.addAll(zltj2)
                        zltj1xRankType.addAll(zltj3)
                    }
                    "targetPrice"->{
                        defaultRank = "targetAvgPrice"
                        zltj1xRankType.add("分析师一致性预期均价")
                        zltj1xRankType.add("分析师一致性预期空间")
                        zltj1xRankType.addAll(zltj2)
                        zltj1xRankType.add("机构调研(次)")
                        zltj1xRankType.add("北向资金(家)")
                    }
                    else -> {
                        // An unlisted factor changes neither defaultRank nor the factor column,
                        // but still gets 占流通市值比, zltj2 and zltj3.
                        when (factor) {
                            "hotFundsNetBuy"->{
                                defaultRank = "hotFundsNetBuyVol"
                                zltj1xRankType.add("游资净买额")
                            }
                            "executivesHoldingAdd"-> {
                                defaultRank = "executivesHoldingAddVal"
                                zltj1xRankType.add("高管增持金额")
                            }
                            "publicFundAdd"-> {
                                defaultRank = "publicFundAddVal"
                                zltj1xRankType.add("公募增仓金额")
                            }
                            "northFunds"-> {
                                defaultRank = "northAddVal"
                                zltj1xRankType.add("北向加仓金额")
                            }
                            "privateFund"-> {
                                defaultRank = "privateFundAddVal"
                                zltj1xRankType.add("私募增仓金额")
                            }
                        }
                        zltj1xRankType.add("占流通市值比")
                        zltj1xRankType.addAll(zltj2)
                        zltj1xRankType.addAll(zltj3)
                    }
                }
                zltj1xRankType
            }
        }
    }

    /**
     * Toggles a sector in or out of the selection, keyed by the code's string form, and keeps
     * codes and bks in step.
     */
    fun selectBk(bkBean: ZltjBKBean) {
        val code = bkBean.code.toString()
        if (codes.contains(code)) {
            codes.remove(code)
            bks.remove(code)
        } else {
            codes.add(code)
            bks[code] = bkBean
        }
    }

    /**
     * Replaces the whole selection; a code repeated in the input appears twice in codes but once
     * in bks.
     */
    fun replaceBkData(bksData: List<ZltjBKBean>){
        cleanBkData()
        bksData.forEach { bkBean->
            codes.add(bkBean.code.toString())
            bks[bkBean.code.toString()] = bkBean
        }
    }

    fun cleanBkData() {
        codes.clear()
        bks.clear()
    }

    /**
     * Only stores the dates; they take effect on the next parameter build and may be replaced
     * there for seasonal factors.
     */
    fun onDateChange(startDate: String, endDate: String) {
        this.startDate = startDate
        this.endDate = endDate
    }

    /**
     * Leaves page, isLoadMore, isIndustryBk, cmfbType, syktLastTradeSign, defaultRank and season
     * unchanged.
     */
    fun destory() {
        cleanBkData()
        factors.clear()
        bkParams.clear()
        stockParams.clear()
        startDate = ""
        endDate = ""
        rankTypeData = null
        zltjSeason = null
    }

    /**
     * 是否为按季度统计的因子
     */
    fun isSeasonFactor(factor:String):Boolean{
        // Only these two factors are treated as quarterly, which makes the 1x builders use the
        // season's dates.
        return factor == "privateFund"||factor == "publicFundAdd"
    }
}
