/*
 * Shows two stock lists: a ten-row fund-inflow ranking whose sort column comes from two header
 * controls, and a top-ten traded-stocks list for the market chosen with the SH/SZ tabs. lazyload
 * starts both network requests, and each subscription is bound to ON_DESTROY. Each response
 * rebuilds a list of Category objects, drawing on a code-to-Category map that both lists share,
 * and registers that list with QuoteProvider. onNewQuote then writes live quotes into the matching
 * rows of either list, and it drops quotes while the ten-stock list is being dragged. onDestroy
 * unregisters from QuoteProvider and clears the cached collections.
 */
package com.zenvora.qmx.quote.fragment

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpannableStringUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenvora.base.BaseFragment
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.time2Str
import com.zenvora.base.widget.TabEntity
import com.zenvora.design.ColorService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.FundInStock
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.TenStocks
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.GGFundInAdapter
import com.zenvora.qmx.quote.adapter.TenStockAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.fragment_single_stock.*
import unnamed.createVerticalDividerItemDecoration

class SingleStockFragment : BaseFragment(), OnQuoteListener {
    /**
     * Last loaded fund-inflow rows; onNewQuote searches them by code, and this stays null until
     * the first response arrives.
     */
    private var mData: ArrayList<FundInStock>? = null
    private val mAdapter by lazy { GGFundInAdapter() }
    private val tenStockAdapter by lazy { TenStockAdapter() }
    private val mCategoryAdapter by lazy { CategoryListAdapter() }
    override fun getLayoutId(): Int = R.layout.fragment_single_stock
    private val mCategories by lazy { ArrayList<Category>() }
    /**
     * Shared by both loads, so a code that appears in both lists reuses one Category instance;
     * entries are only removed in onDestroy.
     */
    private val mCategoryMap by lazy { HashMap<String, Category>() }
    private val mTenCategories by lazy { ArrayList<Category>() }
    private val mTenStockData by lazy { arrayListOf<TenStocks>() }
    override fun initView() {
        isBindViewPager = true
        initTab()
        rcv_view_single.layoutManager = LinearLayoutManager(mActivity)
        rcv_view_single.adapter = mAdapter
        rcv_view_single.addItemDecoration(createVerticalDividerItemDecoration(mActivity,
            ColorDrawable(ContextCompat.getColor(mActivity, R.color.ds_split4))))
        rank_zl.setContent("净流入", true)
        rank_zdf.setContent("涨跌幅", true)
        // Stores the chosen sort, resets the other header so only one shows a sort state, then
        // reloads the fund-inflow list with that column and direction.
        rank_zl.setOnItemClickListner(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                rankTypeData = obj as BkRankTypeData
                rank_zdf.reset()
                getFundInStock()
            }

        })
        rank_zdf.setOnItemClickListner(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                rankTypeData = obj as BkRankTypeData
                rank_zl.reset()
                getFundInStock()
            }
        })
        // Both this button and tv_more open the same route with updateTime, which stays 0 until a
        // non-empty fund-inflow list has loaded.
        btn_watch_more.setOnClickListener {
            ARouter.getInstance().build("/stock/fundin_stock")
                .withLong("data", updateTime)
                .navigation()
        }
        tv_more.setOnClickListener {
            ARouter.getInstance().build("/stock/fundin_stock")
                .withLong("data", updateTime)
                .navigation()
        }
        // Sort labels for the ten-stock list; picking one reloads that list with the chosen sort
        // for the current market.
        rank_list_ten.setTabRankData(getString(R.string.category_code), rankList, true)
        rank_list_ten.setAdapter(tenStockAdapter, mCategoryAdapter)
        rank_list_ten.setOnRankListListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                queryStocks(obj as BkRankTypeData)
            }

        })
        // Quote updates are skipped while the list is being dragged
        rank_list_ten.addOnScrollListener { newState, dx, dy ->
            when (newState) {
                // Only IDLE and DRAGGING change the flag, so during a fling after a drag
                // (SETTLING) quotes stay suppressed until the list comes to rest.
                RecyclerView.SCROLL_STATE_IDLE -> {
                    setScrolling(false)
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    setScrolling(true)
                }
            }
        }
    }

    private var updateTime = 0L
    private var rankTypeData: BkRankTypeData? = null
    private val rankList by lazy {
        arrayListOf(
            "交易总额",
            "买入额",
            "卖出额",
            "最新价格",
            "涨跌幅"
        )
    }

    private val subTabEntities: ArrayList<CustomTabEntity> by lazy { ArrayList<CustomTabEntity>() }

    /**
     * Builds two tabs; index 0 maps to SH and any other index to SZ.
     */
    private fun initTab() {
        subTabEntities.clear()
        subTabEntities.add(TabEntity(getString(R.string.sh_stock)))
        subTabEntities.add(TabEntity(getString(R.string.sz_stock)))
        tab.setTabData(subTabEntities)
        changeTabBackgroud(0)
        tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                changeTabBackgroud(position)
                currentMarket = if (position == 0) "SH" else "SZ"
                // Called without a sort argument, so switching markets returns the ten-stock list
                // to the default totalValue/desc order.
                queryStocks()
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    private var currentMarket = "SH"

    /**
     * Gives every tab title a fixed 90x32 dp centered box; only the title at index gets the red
     * stroke background, and the rest get the gray one.
     */
    private fun changeTabBackgroud(index: Int) {
        val tabCount = tab.tabCount
        if (tabCount > 0) {
            for (i in 0 until tabCount) {
                val titleView = tab.getTitleView(i)
                val params = titleView.layoutParams
                params.width = 90f.dp.toInt()
                params.height = 32f.dp.toInt()
                titleView.gravity = Gravity.CENTER
                if (i == index)
                    titleView.setBackgroundResource(R.drawable.stroke_red_oval_2)
                else
                    titleView.setBackgroundResource(R.drawable.shape_gray2_oval_2)
            }
        }
    }

    /**
     * The two requests run independently and can complete in either order.
     */
    override fun lazyload() {
        getFundInStock()
        queryStocks()
    }

    private fun getFundInStock() {
        // With no header chosen yet, the list is sorted by fundNetBuy descending.
        val column = rankTypeData?.orderBy ?: "fundNetBuy"
        val direction = rankTypeData?.rule ?: "desc"
        RetrofitManager.model.getFundInStock(pageSize = 10, column = column, direction = direction)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                mCategories.clear()
                val list = it.info.list
                mData = list
                mAdapter.setList(list)
                if (list.isNotEmpty()) {
                    // Taken from the first row; a null tradeDate gives 0, and an empty list keeps
                    // the previous value.
                    updateTime = list.first().tradeDate ?: 0L
                }
                // For example, if code X was already seen in the ten-stock list, the existing
                // Category for X is added here instead of a new one.
                list.forEach {
                    val category = mCategoryMap[it.code]
                    if (category == null) {
                        mCategoryMap[it.code] = Category(it.code)
                        mCategories.add(mCategoryMap[it.code]!!)
                    } else {
                        mCategories.add(category)
                    }
                }
                QuoteProvider.getInstance().register(this, mCategories, this)
            }
    }

    override fun onNewQuote(quote: Quote?) {
        // Quotes that arrive during a scroll are discarded, not queued, so rows catch up only on
        // the next quote for that code.
        if (isScrolling()) {
            return
        }
        if (quote != null) {
            // Every row whose code equals the quote id is updated, and the payload passed to
            // notifyItemChanged lets the adapter rebind only part of the row.
            mData?.forEachIndexed { index, fundInStock ->
                if (fundInStock.code == quote.id) {
                    fundInStock.quote = quote
                    mAdapter.notifyItemChanged(index, 10)
                }
            }
            // mTenStockData and tenStockAdapter are both filled from the same resp.info, so an
            // index here is used as the adapter position.
            mTenStockData.forEachIndexed { index, tenStocks ->
                if (tenStocks.code == quote.id) {
                    tenStocks.quote = quote
                    tenStockAdapter.notifyItemChanged(index, 100)
                }
            }
        }
    }

    private fun queryStocks(data: BkRankTypeData? = null) {
        // Without an explicit sort, the list is ordered by totalValue descending.
        val column = data?.orderBy ?: "totalValue"
        val direction = data?.rule ?: "desc"
        RetrofitManager.model.getTenStocks(currentMarket, direction = direction, column = column)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { resp ->
                mTenCategories.clear()
                // The header date comes from the first item's updateTime and is only refreshed
                // when the response is non-empty.
                mTenStockData.replace(resp.info)
                if (resp.info.isNotEmpty()) {
                    tv_flow.updateTime("十大成交股", resp.info.first().updateTime?.time2Str("yyyy-MM-dd"))
                }
                // Same reuse rule as the fund-inflow load: a known code gets its shared Category,
                // and an unknown code gets a new one added to the map.
                resp.info.forEach {
                    val category = mCategoryMap[it.code]
                    if (category == null) {
                        mCategoryMap[it.code] = Category(it.code)
                        mTenCategories.add(mCategoryMap[it.code]!!)
                    } else {
                        mTenCategories.add(category)
                    }
                }
                QuoteProvider.getInstance().register(this, mTenCategories, this)
                tenStockAdapter.setList(resp.info)
                mCategoryAdapter.setList(resp.info)
            }
    }

    /**
     * Builds two spans: the title in bold 16 in the nature color, then the time suffix at 12 in
     * gray.
     */
    private fun TextView.updateTime(title: String, time: String?) {
        text = SpannableStringUtils.Builder()
            .append(title)
            .setBold()
            .setFontSize(16, true)
            .setForegroundColor(ColorService.natureColor)
            .append("  (${time}更新)")
            .setFontSize(12, true)
            .setForegroundColor(ContextCompat.getColor(mActivity, R.color.gray))
            .create()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters this fragment as a quote listener before the cached lists are cleared.
        QuoteProvider.getInstance().destroy(this)
        mCategoryMap.clear()
        mCategories.clear()
        mTenStockData.clear()
        mTenCategories.clear()
    }
}
