/*
 * Shows sectors with money flowing in or out as a list and a treemap, with date filters and live
 * quote updates. Two Context extensions open a bounded date picker and report the picked Date, or
 * null on cancel, through an OnItemClickListener. BlockFragment keeps its query state in fundType,
 * tradeDate and tradeDay. Each filter control updates that state and calls queryBlocks, which
 * rebuilds mData and the treemap through setBlockData. The rank headers call blockRank to re-sort
 * the list alone, and onNewQuote patches matching rows in place.
 */
package com.zenvora.qmx.quote.fragment

import android.content.Context
import android.view.View
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.time2Str
import com.zenvora.base.utils.time2YearMonth
import java.util.Calendar
import java.util.Date
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.helper.ShapeBuilder
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.getDp
import com.zenvora.common.service.QuoteService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.FundInBlock
import com.zenvora.http.bean.FundInStock
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.GGFundInAdapter
import com.zenvora.socket.quote.OnQuoteListener
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.fragment_block.*
import unnamed.createVerticalDividerItemDecoration

/**
 * Opens a dialog picker whose range runs from a fixed start day up to the day of endTime, with
 * that day preselected. endTime is rendered as yyyy-MM-dd and split on '-', and Calendar months
 * are zero-based, so month 03 becomes index 2.
 */
fun Context.showTimePickerView(endTime: Long, listener: OnItemClickListener) {
    var dateList: List<String> = endTime.time2Str("yyyy-MM-dd").split("-")
    val startDate = Calendar.getInstance()
    startDate.set(1976, 0, 1)

    val endDate = Calendar.getInstance()
    endDate.set(
        dateList[0].toInt(),
        dateList[1].toInt() - 1,
        dateList[2].toInt()
    )


    /**时间选择器*/
    val pvCustomTime = TimePickerBuilder(
        this,
        OnTimeSelectListener { date: Date?, v: View? -> listener.click(obj = date) }
    )
        .setDate(endDate)
        .setRangDate(startDate, endDate)
        .isDialog(true)
        .build()
    pvCustomTime.show()
}

/**
 * This variant preselects checkTime instead of the upper bound and lets the caller pick dialog or
 * inline mode. It reports cancel as a null obj, so callers can tell it apart from a pick.
 */
fun Context.showTimePickerView(
    checkTime: Long,
    endTime: Long,
    isDialog: Boolean,
    listener: OnItemClickListener
) {
    var dateList: List<String> = endTime.time2Str("yyyy-MM-dd").split("-")
    var checkDateList: List<String> = checkTime.time2Str("yyyy-MM-dd").split("-")
    val startDate = Calendar.getInstance()
    startDate.set(1976, 0, 1)

    val endDate = Calendar.getInstance()
    endDate.set(
        dateList[0].toInt(),
        dateList[1].toInt() - 1,
        dateList[2].toInt()
    )

    // checkTime is parsed the same way. It sets the day shown first, while endTime still caps the
    // range.
    val checkDate = Calendar.getInstance()
    checkDate.set(
        checkDateList[0].toInt(),
        checkDateList[1].toInt() - 1,
        checkDateList[2].toInt()
    )

    /**时间选择器*/
    val pvCustomTime = TimePickerBuilder(
        this,
        OnTimeSelectListener { date: Date?, v: View? -> listener.click(obj = date) })
        .addOnCancelClickListener { listener.click(obj = null) }
        .setDate(checkDate)
        .setRangDate(startDate, endDate)
        .isDialog(isDialog)
        .build()
    pvCustomTime.show()
}

/**
 * 流入/流出板块
 */
class BlockFragment : BaseFragment(), OnQuoteListener {
    private val plateType by lazy { arrayListOf("流入板块", "流出板块") }
    /**
     * These are the day spans for the query. 0 means a single trade day, and date chip i selects
     * time[i + 1], so the chips give 5, 10 and 20.
     */
    private val time by lazy { arrayListOf(0, 5, 10, 20) }
    /**
     * This stays zero until the first non-empty response supplies a trade date. It then caps the
     * custom date picker and is not overwritten again.
     */
    private var latestTradeTime = 0L

    private val mAdapter by lazy { GGFundInAdapter() }
    private val mCategories by lazy { arrayListOf<Category>() }
    private val mData by lazy { arrayListOf<FundInStock>() }

    /**
     * This state is shared by queryBlocks and blockRank. "in" sorts descending by default and
     * "out" ascending. tradeDate is emptied whenever a span chip is used.
     */
    private var fundType = "in"
    private var tradeDate = ""
    private var tradeDay = time[0]

    private val treeMapData by lazy { arrayListOf<FundInStock>() }

    /**
     * The red fill marks btn_date while a custom date is active. The gray fill is applied when a
     * span chip takes over.
     */
    private val redBuilder =
        ShapeBuilder().setShapeSolidColor(Color.parseColor("#1AE6353A")).setShapeCornersRadius(getDp(2f))

    private val grayBuilder =
        ShapeBuilder().setShapeSolidColor(Color.parseColor("#F5F5F5")).setShapeCornersRadius(getDp(2f))

    override fun getLayoutId() = R.layout.fragment_block

    override fun initView() {
        // Shows today until the first non-empty response replaces it with the latest trade date.
        btn_date.text = System.currentTimeMillis().time2Str("yyyy-MM-dd")
        btn_date.setOnClickListener {
            mActivity.showTimePickerView(latestTradeTime, object : OnItemClickListener {
            override fun click(which: Int, any: Any?) {
                // A custom date clears the chip highlight and resets the rank headers. It returns
                // tradeDay to 0, so the query reads the single-day column for that date.
                val date = any as Date
                resetDateBg()
                redBuilder.into(btn_date)
                tradeDate = getCalendarUploadTime(date)
                btn_date.text = SimpleDateFormat("yyyy-MM-dd").format(date)

                initRankState()
                tradeDay = time[0]
                queryBlocks()
            }
        })
        }

        // Every TextView child of cl_date except the last becomes a span chip. Clicking chip i
        // highlights it, clears tradeDate, resets ranking and queries with time[i + 1].
        for (i in 0 until cl_date.childCount) {
            val view = cl_date.getChildAt(i)
            if (view is TextView) {
                if (i < cl_date.childCount - 1) {
                    view.setOnClickListener {
                        changeDateBg(i)
                        grayBuilder.into(btn_date)
                        tradeDate = ""

                        initRankState()
                        tradeDay = time[i + 1]
                        queryBlocks()
                    }
                }
            }
        }

        val rcvView = rcv_view
        rcvView.layoutManager = LinearLayoutManager(mActivity)
        rcvView.adapter = mAdapter
        rcvView.addItemDecoration(
            createVerticalDividerItemDecoration(
                mActivity,
                ColorDrawable(ContextCompat.getColor(mActivity, R.color.ds_split4))
            )
        )
        // Tracks the drag and idle states so onNewQuote can skip row refreshes while the list is
        // being dragged. Settling leaves the flag unchanged.
        rcvView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        setScrolling(false)
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        setScrolling(true)
                    }
                }
            }
        })

        group_stock.setData(plateType)
        // Switching between in and out keeps the current date and span. It flips only fundType,
        // which also flips the default sort direction.
        group_stock.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
            fundType = if (which == 0) "in" else "out"
            queryBlocks()
        }
        })
        tv_category.text = "板块"

        //排行点击事件
        rank_zl.setContent("净流入", true)
        rank_zdf.setContent("涨跌幅", true)
        // The two rank headers are exclusive. Choosing one stores its BkRankTypeData and resets
        // the other before re-querying.
        rank_zl.setOnItemClickListner { _, any ->
            rankTypeData = any as BkRankTypeData
            rank_zdf.reset()
            blockRank()
        }
        rank_zdf.setOnItemClickListner { _, any ->
            rankTypeData = any as BkRankTypeData
            rank_zl.reset()
            blockRank()
        }
    }

    /**
     * Returns every chip to the gray, unselected look when a custom date replaces the span chips.
     */
    private fun resetDateBg() {
        for (i in 0 until cl_date.childCount) {
            val view = cl_date.getChildAt(i)
            if (view is TextView) {
                if (i < cl_date.childCount - 1) {
                    view.setBackgroundResource(R.drawable.shape_gray_oval_12)
                    view.setTextColor(ContextCompat.getColor(mActivity, R.color.gray))
                }
            }
        }
    }

    /**
     * Null until a rank header is clicked. initRankState resets the headers' visuals but leaves
     * this value in place.
     */
    private var rankTypeData: BkRankTypeData? = null
    private fun initRankState() {
        rank_zl.reset()
        rank_zdf.reset()
    }

    /**
     * Uses the same loop as resetDateBg, but paints the child at the given position pink with red
     * text.
     */
    private fun changeDateBg(position: Int) {
        for (i in 0 until cl_date.childCount) {
            val view = cl_date.getChildAt(i)
            if (view is TextView) {
                if (i < cl_date.childCount - 1) {
                    if (i == position) {
                        view.setBackgroundResource(R.drawable.shape_pink_oval_12)
                        view.setTextColor(Color.parseColor("#E74032"))
                    } else {
                        view.setBackgroundResource(R.drawable.shape_gray_oval_12)
                        view.setTextColor(ContextCompat.getColor(mActivity, R.color.gray))
                    }
                }
            }
        }
    }

    override fun lazyload() {
        queryBlocks()
    }

    /**
     * Example: fundType "out" with tradeDay 10 sends sort "asc" and orderBy "fundNetBuy10".
     * tradeDay 0 sends the plain "fundNetBuy".
     */
    private fun queryBlocks() {
        val sort = if (fundType == "in") "desc" else "asc"
        val orderBy = if (tradeDay == 0) "fundNetBuy" else "fundNetBuy$tradeDay"

        // 板块
        RetrofitManager.model.getFundInoutBlock(fundType, tradeDate, sort, orderBy)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy({
                // On failure both views switch to their empty placeholders, while mData and
                // treeMapData keep their old contents.
                tv_empty.show()
                tv_empty_treemap.show()
                rcv_view.gone()
                tree_view.gone()
            }, onNext = {
                mData.clear()
                treeMapData.clear()

                val data = it.info
                if (data.isNotEmpty() && latestTradeTime == 0L) {
                    // A null tradeDate falls back to 0, which leaves latestTradeTime unset so a
                    // later response can fill it.
                    latestTradeTime = data.first().tradeDate ?: 0
                    btn_date.text = latestTradeTime.time2Str("yyyy-MM-dd")
                }

                setBlockData(data)

                if (data.size >= 10) {
                    // The treemap takes the first 10 converted rows in server order. With fewer
                    // than 10 rows, treeMapData stays empty and its placeholder shows.
                    treeMapData.addAll(mData.subList(0, 10))
                    tree_view.setData(treeMapData)
                }


                tv_empty_treemap.showElseGone { treeMapData.isEmpty() }
                tree_view.showElseGone { treeMapData.isNotEmpty() }
            })
    }

    /**
     * Callers clear mData first. This method appends one row per sector, with tradeDay choosing
     * the period values, hands the list to the adapter and subscribes for quotes.
     */
    private fun setBlockData(data: List<FundInBlock>) {
        tv_empty.showElseGone { data.isEmpty() }
        rcv_view.showElseGone { data.isNotEmpty() }

        data.forEach {
            mData.add(it.convertFundInStock(tradeDay))

            //订阅
            if (mCategories.isEmpty()) {
                // Only the first sector's themeId is ever recorded, because the list is never
                // cleared after that.
                mCategories.add(Category(it.themeId))
            }
        }
        mAdapter.setList(mData)

        //订阅
        if (mCategories.isNotEmpty()) {
            QuoteService.setCategories(this, mCategories, this, false)
        }
    }
    /**
     * 板块排行
     */
    private fun blockRank() {
        // The header's orderBy gets the span appended, so tradeDay 5 yields that column name plus
        // "5". The header's rule, when present, overrides the in/out default sort.
        val orderBy = if (tradeDay == 0) rankTypeData?.orderBy.toString() else rankTypeData?.orderBy + tradeDay
        var sortRule = if (fundType == "in") "desc" else "asc"
        rankTypeData?.rule?.let { rule -> sortRule = rule }
        // Only the list is rebuilt here. The treemap keeps the previous query's top 10.
        RetrofitManager.model.getFundInoutBlock(fundType, tradeDate, sortRule, orderBy)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy({
                tv_empty.show()
                tv_empty_treemap.show()
                rcv_view.gone()
                tree_view.gone()
            }, onNext = {
                mData.clear()
                setBlockData(it.info)
            })
    }

    override fun onNewQuote(quote: Quote?) {
        // Updates are skipped while the fragment is hidden or the list is being dragged. Each row
        // whose code equals the quote id gets the quote and a partial rebind through a payload.
        if (isVisible && !isScrolling()) {
            quote?.let { quoteData ->
                mData.forEachIndexed { index, fundInStock ->
                    if (quoteData.id == fundInStock.code) {
                        fundInStock.quote = quoteData
                        mAdapter.notifyItemChanged(index, 10)
                    }
                }

                // Treemap entries are matched by code in the same way and redrawn one at a time
                // through tree_view.
                treeMapData.forEach {
                    if (quoteData.id == it.code) {
                        it.quote = quoteData
                        tree_view.notifyItemChange(it)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // This pairs with the QuoteService.setCategories registration made in setBlockData.
        QuoteService.destory(this)
    }
}
