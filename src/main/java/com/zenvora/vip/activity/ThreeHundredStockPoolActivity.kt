/*
 * Shows a portfolio's header, its industry tabs and its current holdings for the user's private
 * 300 id, and keeps the holding rows updated with live quotes. onCreate starts three independent
 * requests, and each is bound to ON_DESTROY so its result is dropped once the screen is gone. The
 * plate request chains into a second request for the all-industry total. The holdings response
 * fills both list adapters and mData. Its codes become Category ids handed to QuoteService, which
 * reports back through onNewQuote. Quote updates are ignored while the list is being dragged, and
 * when scrolling stops the visible row range is registered again.
 */
package com.zenvora.vip.activity

import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.StatusBarUtil
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.common.adapter.CategoryListWithBgAdapter
import com.zenvora.common.model.SnapshotUpdateEvent
import com.zenvora.common.service.QuoteService
import com.zenvora.common.widget.RankListView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.HoldPositionDetail
import com.zenvora.http.bean.PortfolioIndustryList
import com.zenvora.http.bean.Quote
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.vip.R
import com.zenvora.vip.adapter.ThreeHundredStockPoolAdapter
import com.zenvora.vip.view.ThreeHundredHeadView
import com.zenvora.vip.view.ThreeHundredTabView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ThreeHundredStockPoolActivity : BaseActivity(), OnQuoteListener {
    /**
     * Industry plates for the tab view. getPlate refills it, then getAllPlateTotal inserts the
     * aggregate entry at index 0, so the tab view always gets the "all" entry first.
     */
    private val info = arrayListOf<PortfolioIndustryList>()
    /**
     * Column headers for the rank list, shown after the stock name column. Their order sets the
     * column order.
     */
    private val rankList by lazy {
        arrayListOf("最新价","今日涨跌幅","行业","换手率","成交额","主力净流入","主力占比","总市值","流通市值")
    }
    private val categories by lazy {
        arrayListOf<Category>()
    }
    /**
     * Mirrors the current holdings in adapter order. onNewQuote uses the index from this list as
     * the row position, which is valid because mData and both adapters are filled from the same
     * stockData in the same order.
     */
    private val mData by lazy{ arrayListOf<HoldPositionDetail>()}
    private val mAdapter by lazy {ThreeHundredStockPoolAdapter()}
    private val mCategoryAdapter by lazy {CategoryListWithBgAdapter()}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_three_hundred_stock_pool)
        activityFullScreen(this)
        StatusBarUtil.StatusBarLightMode(this)
        EventBus.getDefault().register(this)

        initView()
        getHeadInfo()
        getPlate()
        getCurStockPools()
    }

    private fun initView() {
        findViewById<RankListView>(R.id.view_rank_list).apply {
            currentMode = RankListView.MODE_WHTH_LINE
            setAdapter(mAdapter,mCategoryAdapter)
            setTabRankData(getString(R.string.sykt_stock_name),rankList, showRankIcon = false, tabClicked = false)

            // Only IDLE and DRAGGING change the flag, so SETTLING keeps whatever value dragging
            // set. On IDLE, quotes are registered for startPos..endPos, so subscriptions follow
            // the rows on screen.
            addOnScrollListener { scrollState, startPos, endPos ->
                when(scrollState){
                    RecyclerView.SCROLL_STATE_IDLE ->{
                        this@ThreeHundredStockPoolActivity.isScrolling = false
                        QuoteService.registerQuote(this@ThreeHundredStockPoolActivity, startPos, endPos, this@ThreeHundredStockPoolActivity);
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING ->{
                        this@ThreeHundredStockPoolActivity.isScrolling = true
                    }
                }
            }
        }
    }

    private fun getHeadInfo(){
        RetrofitManager.model.getPortfolioDetail(UserService.get().getPrivate300Id())
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy (
                        onNext = {
                            findViewById<ThreeHundredHeadView>(R.id.view_three_hundred_head).setHeadView(it.info)
                        }
                )
    }

    /**
     * The tab view is not updated here. It only receives info after getAllPlateTotal succeeds, so
     * if that request fails, info holds the plates without the aggregate entry and the tabs keep
     * their earlier contents.
     */
    private fun getPlate(){
        RetrofitManager.model.getCurPlate(UserService.get().getPrivate300Id())
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy (
                        onNext = {
                            info.clear()
                            for(i in it.info){
                                info.add(i)
                            }
                            getAllPlateTotal()
                        }
                )

    }

    /**
     * 全行业家数
     */
    private fun getAllPlateTotal(){
        RetrofitManager.model.getAllPlateNumTotal(UserService.get().getPrivate300Id())
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy (
                        onNext = {
                            val allJson = it.optJSONObject("info")
                            val allBean = PortfolioIndustryList(null,"全部",allJson.optInt("total"),true)
                            info.add(0,allBean)
                            findViewById<ThreeHundredTabView>(R.id.view_three_hundred_view).setPlate(info)
                        }
                )
    }


    /**
     * If the result is null or empty, only the list is hidden. The adapters, mData and the quote
     * categories keep their previous contents, so a later non-empty result replaces them all
     * together.
     */
    fun getCurStockPools(industryCode:String = ""){
        RetrofitManager.model.getCurrentHold(id = UserService.get().getPrivate300Id(),industryCode = industryCode)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy (
                        onNext = {
                            val stockData  = it.info
                            if(stockData.isNullOrEmpty()){
                                findViewById<RankListView>(R.id.view_rank_list).gone()
                            }else{
                                findViewById<RankListView>(R.id.view_rank_list).show()
                                mAdapter.setList(stockData)
                                mCategoryAdapter.setList(stockData)
                                // Both lists are cleared before refilling, so switching industry
                                // never appends to the old holdings. Each Category carries only
                                // the stock code as its id.
                                categories.clear()
                                mData.clear()
                                for(i in stockData){
                                    val category =  Category()
                                    category.id = i.code
                                    categories.add(category)
                                    mData.add(i)
                                }

                                QuoteService.setCategories(
                                        this, categories,
                                        this
                                )
                            }
                        }
                )
    }

    /**
     * The quote may arrive on another thread, so the work is posted to the UI thread. Quotes
     * arriving while dragging are discarded, not queued. Every row whose code equals quote.id gets
     * the quote, and the cast assumes each delivered quote is a GGQuote.
     */
    override fun onNewQuote(quote: Quote?) {
        runOnUiThread {
            if (isScrolling) {
                return@runOnUiThread
            }
            for ((i,it) in mData.withIndex()) {
                if(quote!=null){
                    if (quote.id == it.code) {
                        it.quote = quote as GGQuote
                        findViewById<RankListView>(R.id.view_rank_list).notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Redraws the whole main adapter on a snapshot event. mCategoryAdapter is not notified here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSnapshotUpdate(event: SnapshotUpdateEvent){
        mAdapter.notifyDataSetChanged()
    }

    fun refreshTabView(){
        findViewById<ThreeHundredTabView>(R.id.view_three_hundred_view).refreshAdapter()
    }


    /**
     * QuoteService.destory is called after super.onDestroy. The Retrofit calls need no separate
     * cancellation because each is already bound to ON_DESTROY.
     */
    override fun onDestroy() {
        super.onDestroy()
        QuoteService.destory(this)
    }
}
