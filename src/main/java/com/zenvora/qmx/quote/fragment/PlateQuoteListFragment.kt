/*
 * Shows a ranked list of plates filtered by a plate type chosen in a tab, and keeps each row
 * current from live quotes. initView wires up the rank list view, its scroll listener and the type
 * tabs. lazyload, tab selection, header clicks and setData all go through loadBkData, which
 * queries the server, fills mDatas and mCategories, hands the list to both adapters and registers
 * the categories with QuoteService. onNewQuote finds the row in mDatas whose "BK." plus themeId
 * equals the quote id and refreshes it. onDestroy releases the QuoteService registration.
 */
package com.zenvora.qmx.quote.fragment

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenvora.base.BaseFragment
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.widget.TabEntity
import com.zenvora.common.service.QuoteService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.PlateStock
import com.zenvora.http.bean.Quote
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryNameListAdapter
import com.zenvora.qmx.quote.adapter.PlateQuoteListAdapter
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.fragment_plate_quote.*

class PlateQuoteListFragment : BaseFragment(), OnQuoteListener {

    // Row adapter and category-name adapter are always given the same list, so their positions
    // line up.
    private val mAdapter by lazy { PlateQuoteListAdapter() }
    private val mCategoryAdapter by lazy { CategoryNameListAdapter() }
    private val plateRankList by lazy {
        arrayListOf(
            "涨跌幅",
            "涨速",
            "领涨个股",
            "涨家数",
            "跌家数",
            "涨停家数",
            "跌停家数",
            "主力净流入",
            "3日主力净流入",
            "5日主力净流入",
            "10日主力净流入",
            "20日主力净流入",
            "换手率",
            "成交量(手)",
            "成交额",
            "5日涨幅",
            "10日涨幅",
            "20日涨幅",
            "资金净流入"
        )
    }
    // Parallel to allBkCodeList by index: tab position 1 selects code 2.
    private val bkTypeList by lazy {
        arrayListOf(
            "全部板块", "行业板块", "概念板块"
        )
    }
    private val allBkCodeList by lazy {
        arrayListOf(-1, 2, 3)
    }

    private val mCategories by lazy {
        ArrayList<Category>()
    }

    private val mDatas by lazy {
        ArrayList<PlateStock>()
    }

    private val subTabEntities by lazy { ArrayList<CustomTabEntity>() }

    // Falls back to -1 only when the fragment has no arguments.
    private val type by lazy {
        arguments?.getInt("type") ?: -1
    }

    // -1 is sent to the server as an empty code, meaning no type filter.
    private var currentBkType = -1


    override fun getLayoutId(): Int {
        return R.layout.fragment_plate_quote
    }

    override fun initView() {
        rank_list_view.setAdapter(mAdapter, mCategoryAdapter)
        rank_list_view.setTabRankData(getString(R.string.category), plateRankList, true)
        rank_list_view.setCurrentSelectPosition(0)
        // A header click carries the sort field and direction; other reload paths fall back to the
        // "chgPct"/"desc" defaults.
        rank_list_view.setOnRankListListener(object : OnItemClickListener {

            override fun click(which: Int, obj: Any?) {
                if (obj is BkRankTypeData) {
                    loadBkData(obj.orderBy, obj.rule)
                }
            }
        })
        // While dragging, onNewQuote ignores quotes; once idle, quotes are subscribed for the
        // visible range only.
        rank_list_view.addOnScrollListener { newState, startPosition, endPosition ->
            if (newState == SCROLL_STATE_IDLE) {
                setScrolling(false)
                QuoteService.registerQuote(this, startPosition, endPosition, this)
            } else if (newState == SCROLL_STATE_DRAGGING) {
                setScrolling(true)
            }
        }

        subTabEntities.clear()
        bkTypeList.forEach {
            subTabEntities.add(TabEntity(it))
        }
        this.tab.setTabData(subTabEntities)
        tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Changing tabs reloads with default ordering, so any header sort chosen earlier
                // is dropped.
                currentBkType = allBkCodeList[position]
                loadBkData()
            }

            override fun onTabReselect(position: Int) {

            }

        })
        // The tab is chosen by the code's index, so a type of 2 selects position 1.
        currentBkType = type
        tab.setCurrentTab(allBkCodeList.indexOf(type))
        title_view.setOnBackClickListener {
            mActivity.finish()
        }
    }

    override fun lazyload() {
        loadBkData()
    }

    private fun loadBkData(
        orderBy: String = "chgPct", rule: String = "desc", isLoadMore: Boolean = false
    ) {
        if (!isLoadMore) {
            mDatas.clear()
        }
        // mCategories is always cleared, so a load-more call passes only the new page's categories
        // to addCategories.
        mCategories.clear()

        // For example, currentBkType 3 gives "3" and -1 gives "".
        val code = if (currentBkType == -1) "" else "$currentBkType"
        RetrofitManager.model.queryPlateStock(code, orderBy, rule)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // Plates without a themeId are still listed but have no category registered for
                // quotes.
                it.info.list.forEach {
                    val tId = it.themeId
                    if (tId != null) {
                        mCategories.add(Category("BK.$tId"))
                    }
                    mDatas.add(it)
                }
                mAdapter.setList(it.info.list)
                mCategoryAdapter.setList(it.info.list)
                if (isLoadMore) {
                    QuoteService.addCategories(this, mCategories)
                } else {
                    // A fresh load replaces the registered categories, and the fragment is passed
                    // again as the quote listener.
                    QuoteService.setCategories(this, mCategories, this)
                }
                rank_list_view.setRefreshState(3)
            }
    }


    // Hops to the UI thread before touching mDatas and the adapter; themeId 123 matches a quote
    // whose id is "BK.123".
    override fun onNewQuote(quote: Quote?) {
        if (isScrolling()) return
        runOnUiThread {
            quote?.let {
                mDatas.forEachIndexed { index, plateStock ->
                    if ("BK." + plateStock.themeId == it.id) {
                        plateStock.quote = it
                        // Updates every matching row in place and rebinds only that position, with
                        // a payload.
                        mAdapter.notifyItemChanged(index, 100)
                    }
                }
            }
        }
    }

    // Reloads for the given type without moving the selected tab.
    fun setData(bkType: Int) {
        currentBkType = bkType
        loadBkData()
    }

    override fun onDestroy() {
        super.onDestroy()
        QuoteService.destory(this)
    }
}
