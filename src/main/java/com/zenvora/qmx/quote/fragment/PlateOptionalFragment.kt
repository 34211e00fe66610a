/*
 * Shows the user's favorite sectors as two parallel lists inside rank_list_plate: one adapter
 * holds sector names and the other holds the data rows. loadData builds a comma-separated id query
 * from StockService.favorBKs and fetches the plate data. It keeps only the entries that match a
 * favorite, in favorite order, and then registers for live quotes, which onNewQuote applies row by
 * row in place. Tab clicks re-sort plateStocks through StockSortService and rebuild the name list
 * to match. onResume, login and stock-change events reload the data, and logout unregisters quotes
 * and clears the favorites.
 */
package com.zenvora.qmx.quote.fragment

import com.zenvora.base.listener.OnItemClickListener
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.common.model.StockChangeEvent
import com.zenvora.common.service.StockService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.PlateStock
import com.zenvora.http.bean.Quote
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.StockSortService
import com.zenvora.qmx.quote.adapter.PlateCategoryListAdapter
import com.zenvora.qmx.quote.adapter.PlateOptionalAdapter
import com.zenvora.qmx.quote.widget.SelfSelectPopView
import com.zenvora.qmx.quote.widget.StockEditView
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.LogoutEvent
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.fragment_optional_plate.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 板块自选
 */
class PlateOptionalFragment : BaseFragment(), OnQuoteListener {

    /**
     * Created on first use in showPopView and reused afterwards, so its type is set only once.
     */
    private var popWindow: SelfSelectPopView? = null
    private val rankList by lazy { arrayListOf("涨跌幅", "涨速", "领涨个股", "涨家数", "跌家数", "涨停家数", "跌停家数", "换手率", "成交量(手)", "成交额", "5日涨幅", "10日涨幅", "20日涨幅") }
    private val mAdapter by lazy { PlateOptionalAdapter() }
    private val mCategoryAdapter by lazy { PlateCategoryListAdapter() }
    /**
     * Rows in favorite order, rebuilt by every loadData; mCategories mirrors it index for index as
     * the name list.
     */
    private val plateStocks by lazy { arrayListOf<PlateStock>() }
    private val mCategories by lazy { arrayListOf<Category>() }
    /**
     * Name list rebuilt by handleRankList in the same order as the sorted rows.
     */
    private val sortCategories by lazy { arrayListOf<Category>() }
    private val stockEditView by lazy { StockEditView(mActivity) }
    /**
     * Pixel offsets that position the popup relative to the long-pressed view.
     */
    private val marginTop by lazy { ConvertUtils.dp2px(60f) }
    private val offsetX by lazy { ConvertUtils.dp2px(100f) }
    private val offsetY by lazy { ConvertUtils.dp2px(68f) }

    override fun getLayoutId() = R.layout.fragment_optional_plate

    override fun initView() {
        EventBus.getDefault().register(this)
        rank_list_plate.setAdapter(mAdapter,mCategoryAdapter)
        rank_list_plate.setTabRankData(stockEditView, rankList, true)
        rank_list_plate.setOnTabClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
            stockEditView.showOrGoneEditBtn(false)
            // Only a BkRankTypeData payload triggers a re-sort; any other object just hides the
            // edit button.
            if(obj is BkRankTypeData){
                handleRankList(obj.orderBy,obj.rule)
            }
        }
        })
        // The scrolling flag makes onNewQuote drop quotes while dragging; a settling scroll leaves
        // the flag unchanged.
        rank_list_plate.addOnScrollListener { newState, _, _ ->
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> setScrolling(false)
                RecyclerView.SCROLL_STATE_DRAGGING -> setScrolling(true)
            }
        }
        stockEditView.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
            when (which) {
                StockEditView.TYPE_EDIT_STOCK -> ARouter.getInstance().build("/stock/edit").withString("curType","PLATE").navigation()
                StockEditView.TYPE_CANCEL_RANK -> rank_list_plate.reset()
            }
        }
        })
        mAdapter.setOnItemChildLongClickListener { adapter, view, position ->
            val tvZdf = view.findViewById<TextView>(R.id.tv_zhang_die_fu)
            when(view.id){
                R.id.ll_content -> {
                    // A null code falls back to an empty string.
                    val stockCode = (adapter.getItem(position) as PlateStock).code ?: ""
                    // Negative offsets move the popup left and up from the change-percent cell.
                    showPopView(stockCode,tvZdf,-offsetX,-offsetY)
                }
            }
            true
        }
        mCategoryAdapter.setOnItemChildLongClickListener { adapter, view, position ->
            val tvPlate = view.findViewById<TextView>(R.id.tv_plate_name)
            when(view.id){
                R.id.ll_content -> {
                    val stockCode = (adapter.getItem(position) as Category).id
                    showPopView(stockCode,tvPlate,0,-marginTop)
                }
            }
            true
        }
    }

    /**
     * 处理排序
     */
    private fun handleRankList(orderBy:String, rule:String) {
        // Sorting reads plateStocks, so the fetched favorite order stays intact for the next
        // reload.
        val sortList = StockSortService.plateOptionalSort(orderBy, rule, plateStocks)
        sortCategories.clear()
        for(rankItem in sortList){
            // The cast expects the sorter to return PlateStock items; each one becomes a name
            // entry at the same index.
            val plateStock = rankItem as PlateStock
            sortCategories.add(Category().also {
                it.id =  plateStock.code
                it.stockName =  plateStock.themeName
            })
        }
        mAdapter.setList(sortList)
        mCategoryAdapter.setList(sortCategories)
    }

    /**
     * 弹出操作
     */
    private fun showPopView(stockCode: String, rootView: View, xOffset: Int, yOffset: Int){
        if (popWindow == null) {
            popWindow = SelfSelectPopView(mActivity)
            popWindow?.setType("PLATE")
        }
        popWindow?.setData(stockCode)
        popWindow?.showAsDropDown(rootView, xOffset, yOffset, Gravity.START)
    }

    /**
     * 懒加载数据
     */
    override fun lazyload() {
        rank_list_plate.show()
        // With no cached favorites it requests them instead of loading; otherwise it loads at
        // once.
        if(StockService.favorBKs.isEmpty()){
            StockService.getFavorStock()
        }else{
            loadData()
        }
    }

    /**
     * 监听登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(e: LoginEvent) {
        rank_list_plate.show()
        if(StockService.favorBKs.isEmpty()){
            StockService.getFavorStock()
        }else{
            loadData()
        }
    }

    /**
     * 监听退出
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(e: LogoutEvent) {
        // Unregisters before clearing, so the list passed still holds the ids that were
        // registered.
        QuoteProvider.getInstance().unregister(this, StockService.favorBKs)
        StockService.favorBKs.clear()
        rank_list_plate.gone()
        (parentFragment as OptionalFragment).isEmptyShow()
    }

    /**
     * 数据发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockChange(e: StockChangeEvent) {
        loadData()
    }

    /**
     * 加载自选板块数据
     */
    private fun loadData() {
        val favorBKs = StockService.favorBKs
        when {
            // The empty or non-empty state is switched only while the fragment is resumed and
            // visible, but the request below is sent in every case.
            isResumed && userVisibleHint -> {
                if (favorBKs.isEmpty()) {
                    (parentFragment as OptionalFragment).isEmptyShow()
                    rank_list_plate.gone()
                } else {
                    (parentFragment as OptionalFragment).isNotEmptyShow()
                    rank_list_plate.show()
                }
            }
        }
        // Favorites with ids A, B and C give the query "A,B,C"; no favorites give an empty query.
        val query = StringBuilder()
        val len = StockService.favorBKs.size
        if (len > 0) { //加入ID
            for (i in 0 until len) {
               query.append(StockService.favorBKs[i].id)
                if (i != (StockService.favorBKs.size - 1)) {
                    query.append(",")
                }
            }
        }
        val mpLabel = HashMap<String, String>()
        mpLabel["themeIds:set"] = query.toString()
        // A page size of 9999 asks for every matching plate in one page; the subscription ends at
        // ON_DESTROY.
        RetrofitManager.model
            .queryPlateData(pageSize = 9999,map = mpLabel)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                plateStocks.clear()
                mCategories.clear()
                val list = it.info.list
                //匹配获取值
                for (category in StockService.favorBKs) {
                    for (plateStock in list) {
                        if (category.id == plateStock.code) {
                            plateStocks.add(plateStock)
                            mCategories.add(Category().also { m ->
                                m.stockName = plateStock.themeName
                                m.id = plateStock.code
                            })
                            category.stockName = plateStock.themeName
                        }
                    }
                }
                mAdapter.setList(plateStocks)
                mCategoryAdapter.setList(mCategories)
                // Registers only after the rows exist, so incoming quotes have rows to update.
                QuoteProvider.getInstance().register(this, StockService.favorBKs, this)
            }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so rows and visibility follow any change made while the
        // fragment was hidden.
        loadData()
    }

    override fun onDestroyView() {
        // Undoes the EventBus registration made in initView.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * 行情监听
     */
    override fun onNewQuote(data: Quote?) {
        // Quotes that arrive during a drag are dropped, not queued.
        if(isScrolling()){
            return
        }
        runOnUiThread{
           StockService.favorBKs.forEachIndexed { _, category ->
                if(data != null && data.id == category.id){
                    // The display name falls back to the id when the quote has no name.
                    category.stockName = data.n ?: data.id
                }
            }
            if (data != null) {
                // Every row whose code matches the quote id gets the quote, its volume and its
                // amount, and is redrawn at its index in plateStocks.
                plateStocks.forEachIndexed { index, plateStock ->
                    if(data.id == plateStock.code){
                        plateStock.quote = data
                        plateStock.volume = data.tradeVolume?.toLong()
                        plateStock.value = data.tradeAmount?.toFloat()
                        rank_list_plate.notifyItemChanged(index)
                    }
                }
            }
        }
    }

}
