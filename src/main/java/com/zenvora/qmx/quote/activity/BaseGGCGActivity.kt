/*
 * Fetches lists of executive share increases and decreases from the server, fills two content
 * adapters with them, and keeps each row's quote current from pushed quotes. getManagerPosition
 * loads one list by type, then registers the stock codes of both lists with QuoteService, and
 * onNewQuote writes each matching pushed quote into its row and refreshes it. The init*TabTopInfo
 * methods build the sortable column headers, and handleRankList sorts a loaded list on the client.
 * The increase and decrease lists, their adapters and the categories list are shared state that
 * every response rewrites.
 */
package com.zenvora.qmx.quote.activity

import androidx.lifecycle.Lifecycle
import com.zenvora.base.BaseActivity
import com.zenvora.base.utils.get10dayAgoTime
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.common.service.QuoteService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.ManagerPositionInfo
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.adapter.GGCGTopTitleAdapter
import com.zenvora.qmx.quote.adapter.GGJCContentAdapter
import com.zenvora.qmx.quote.adapter.GGZCContentAdapter
import com.zenvora.socket.quote.OnQuoteListener
import java.util.Date

open class BaseGGCGActivity : BaseActivity(), OnQuoteListener {

    companion object {
        const val INCREASE_PATH = "sjfc-executives-increase"
        const val DECREASE_PATH = "sjfc-executives-decrease"
        const val GGZC = "ggzc"
        const val GGJC = "GGJC"
    }

    /**
     * Seven column titles, the same count as increaseRankValue; decreaseTopTabName and
     * decreaseRankValue have five each.
     */
    val increaseTopTabName by lazy {
        listOf(
            "增持力度", "180日回报率(长线)", "停板回报率(短线-天)",
            "增持成本", "交易日期", "最新价", "涨跌幅"
        )
    }

    val decreaseTopTabName by lazy {
        listOf(
            "减持力度", "减持成本", "交易日期", "最新价", "涨跌幅"
        )
    }

    val increaseRankValue by lazy {
        listOf(
            "increaseStrength", "rateOfReturn180", "stopPaybackPeriod",
            "toIncreaseTheCost", "tradeDay", "lastPrice", "zdf"
        )
    }

    val decreaseRankValue by lazy {
        listOf(
            "decreaseStrength", "toDecreaseTheCost", "tradeDay", "lastPrice",
            "zdf"
        )
    }

    val increaseTopTabData = ArrayList<TabTopInfo>()

    val decreaseTopTabData = ArrayList<TabTopInfo>()

    /**
     * Five period labels; the start-time fields are plain vars, so other code can move them, but
     * each starts ten days back.
     */
    val timeType by lazy {
        listOf("近10日", "近一个月", "近一季度", "近半年", "近一年")
    }

    var increaseStartTime = get10dayAgoTime()

    var decreaseStartTime = get10dayAgoTime()

    /**
     * Computed once when the activity is built, so every request from this instance uses the same
     * end time.
     */
    val endTime = getCalendarUploadTime(Date(System.currentTimeMillis()))

    val increaseTopTitleAdapter by lazy {
        GGCGTopTitleAdapter()
    }


    val decreaseTopTitleAdapter by lazy {
        GGCGTopTitleAdapter()
    }

    val increaseContentAdapter by lazy {
        GGZCContentAdapter()
    }

    val decreaseContentAdapter by lazy {
        GGJCContentAdapter()
    }

    /**
     * These lists are the data the adapters show, and onNewQuote uses their indexes as the row
     * positions to refresh.
     */
    val increaseList = ArrayList<ManagerPositionInfo>()
    val decreaseList = ArrayList<ManagerPositionInfo>()

    var categories = ArrayList<Category>()

    /**
     * The request is tied to the ON_DESTROY lifecycle event. Any type other than INCREASE_PATH,
     * not just DECREASE_PATH, fills the decrease list.
     */
    fun getManagerPosition(
        type: String,
        startTime: String,
        orderBy: String? = increaseRankValue[0],
        rule: String? = "desc",
        showAll: Boolean = false
    ) {
        RetrofitManager.model.getManagerPositionInfo(
            type,
            startTime,
            endTime,
            orderBy,
            rule
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { resp ->
                categories.clear()
                if (type == INCREASE_PATH) {
                    increaseList.clear()
                    resp.info.forEachIndexed { index, managerPositionInfo ->
                        if (showAll) {
                            val category = Category()
                            category.id = managerPositionInfo.code
                            categories.add(category)
                            increaseList.add(managerPositionInfo)
                        } else {
                            // return@forEachIndexed only skips the current element, so without
                            // showAll the first 10 items are kept. For example, 25 results give 10
                            // rows and 10 categories.
                            if (index < 10) {
                                val category = Category()
                                category.id = managerPositionInfo.code
                                categories.add(category)
                                increaseList.add(managerPositionInfo)
                            } else {
                                return@forEachIndexed
                            }
                        }
                    }
                    // Only the list of the requested type is replaced; the other keeps its last
                    // response, so both stay shown and subscribed.
                    increaseContentAdapter.setList(increaseList)
                } else {
                    decreaseList.clear()
                    resp.info.forEachIndexed { index, managerPositionInfo ->
                        if (showAll) {
                            val category = Category()
                            category.id = managerPositionInfo.code
                            categories.add(category)
                            decreaseList.add(managerPositionInfo)
                        } else {
                            if (index < 10) {
                                val category = Category()
                                category.id = managerPositionInfo.code
                                categories.add(category)
                                decreaseList.add(managerPositionInfo)
                            } else {

                                return@forEachIndexed
                            }
                        }

                    }
                    decreaseContentAdapter.setList(decreaseList)
                }


                // Called on every response. The categories list is rebuilt here, so it holds the
                // codes of both the increase and the decrease list.
                categories.clear()
                (increaseList + decreaseList).forEach { info ->
                    categories.add(Category().apply { id = info.code })
                }
                // Passes this activity twice, the second time as the OnQuoteListener whose
                // onNewQuote consumes the pushed quotes.
                QuoteService.setCategories(this, categories, this)
            }
    }

    /**
     * Clearing first lets repeated calls rebuild the headers without duplicates; only the first
     * column starts with the "down" state, so it shows as the default sort.
     */
    fun initIncreaseTabTopInfo() {
        increaseTopTabData.clear()
        increaseTopTabName.forEachIndexed { index, s ->
            if (index == 0) {
                increaseTopTabData.add(TabTopInfo(s, "down"))
            } else {
                increaseTopTabData.add(TabTopInfo(s))
            }
        }
        increaseTopTitleAdapter.setList(increaseTopTabData)
    }

    fun initDecreaseTabTopInfo() {
        decreaseTopTabData.clear()
        decreaseTopTabName.forEachIndexed { index, s ->
            if (index == 0) {
                decreaseTopTabData.add(TabTopInfo(s, "down"))
            } else {
                decreaseTopTabData.add(TabTopInfo(s))
            }
        }
        decreaseTopTitleAdapter.setList(decreaseTopTabData)
    }

    /**
     * 本地(前端)根据选中的字段进行降序排序, rule 不为 desc 时倒序返回
     */
    fun handleRankList(
        list: ArrayList<ManagerPositionInfo>,
        orderBy: String,
        rule: String
    ): List<ManagerPositionInfo> {
        // With any orderBy other than lastPrice or zdf the list keeps its server order, and it can
        // be reversed below.
        var sortList: List<ManagerPositionInfo> = list
        // A row without a quote counts as price 0.0, so it sorts below rows with positive prices
        // in descending order.
        if (orderBy == "lastPrice") {
            sortList =
                list.sortedWith { o1, o2 ->
                    (o2.quote?.getLatestPxVal() ?: 0.0).compareTo(o1.quote?.getLatestPxVal() ?: 0.0)
                }
        } else if (orderBy == "zdf") {
            // 昨收为 0 的按涨跌幅 0 处理
            sortList =
                list.sortedWith { o1, o2 ->
                    val prev1 = o1.quote?.getPrevClosePxVal() ?: 0.0
                    val prev2 = o2.quote?.getPrevClosePxVal() ?: 0.0
                    // The comparator puts o2 before o1 to sort descending. Example: o1 has zd 0.5
                    // over prevClose 10 (0.05), o2 has zd 1 over 10 (0.1); comparing 0.1 with 0.05
                    // is positive, so o2 comes first. If o1's prevClose is 0 and o2's ratio is
                    // -0.02, comparing with 0.0 is negative, so o2 still comes first.
                    when {
                        prev2 != 0.0 && prev1 != 0.0 ->
                            ((o2.quote?.getZd() ?: 0.0) / prev2).compareTo((o1.quote?.getZd() ?: 0.0) / prev1)
                        prev2 != 0.0 && prev1 == 0.0 ->
                            ((o2.quote?.getZd() ?: 0.0) / prev2).compareTo(0.0)
                        prev2 == 0.0 && prev1 != 0.0 ->
                            0.0.compareTo((o1.quote?.getZd() ?: 0.0) / prev1)
                        else -> 0
                    }
                }
        }
        // asReversed gives a reversed view of the sorted list instead of sorting again; with the
        // fallthrough order above it is a reversed view of the input list itself.
        if (rule != "desc") {
            sortList = sortList.asReversed()
        }
        return sortList
    }

    override fun onNewQuote(quote: Quote?) {
        // While isScrolling is true the quote is dropped, and the rows keep their older quote
        // until a later push arrives.
        if (isScrolling) {
            return
        }
        // The lists and adapters are touched only on the UI thread, because the callback may come
        // from another thread.
        runOnUiThread {
            increaseList.forEachIndexed { index, managerPositionInfo ->
                if (quote != null && quote.id == managerPositionInfo.code) {
                    managerPositionInfo.quote = quote as GGQuote
                    increaseContentAdapter.notifyItemChanged(index)
                }
            }

            decreaseList.forEachIndexed { index, managerPositionInfo ->
                if (quote != null && quote.id == managerPositionInfo.code) {
                    managerPositionInfo.quote = quote as GGQuote
                    decreaseContentAdapter.notifyItemChanged(index)
                }
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy(), which releases this activity's quote registration with
        // QuoteService.
        QuoteService.destory(this)
    }

}
