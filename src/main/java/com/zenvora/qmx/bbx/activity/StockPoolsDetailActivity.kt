/*
 * Stock pool detail screen: onCreate injects the route extras, then loads the pool's whole stock
 * list once and fills the header. It splits the pool's sorted entries into a "new" batch and an
 * "old" batch, then builds a two-page pager. The split depends on a get-time from StockPoolManager
 * and on a Hawk map keyed by the pool id. postGetNewStockTime posts the claim time to the server.
 * On success it shows a dialog of the new stocks, subscribes to their quotes and saves the claimed
 * batch's inTime with the claim time in that Hawk map. Quote callbacks and EventBus events then
 * refresh the dialog and rerun the split.
 */
package com.zenvora.qmx.bbx.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.hawk.Hawk
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseActivity
import com.zenvora.base.BaseFragment
import com.zenvora.base.adapter.PagerAdapter
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.StatusBarUtil
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.base.utils.isSameDay
import com.zenvora.common.StockPoolManager
import com.zenvora.common.model.GetNewStockChangeEvent
import com.zenvora.common.model.StockChangeEvent
import com.zenvora.common.service.QuoteService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.PostGetNewStockInfo
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.http.bean.TransferRecordNoAccess
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.bbx.R
import com.zenvora.qmx.bbx.dialog.GetNewStockDialog
import com.zenvora.qmx.bbx.fragment.CurrentPositionFragment
import com.zenvora.qmx.bbx.fragment.PositionTailFragment
import com.zenvora.qmx.bbx.widget.StockPoolsDetailTabView
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.activity_stock_pools_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StockPoolsDetailActivity : BaseActivity(), OnQuoteListener {
    /**
     * Both lists are public and are cleared and refilled in place by getGetTimeStock. The dialog
     * receives strategyNewStock.
     */
    val strategyOldStock: ArrayList<StrategyStockInfo> = ArrayList()
    val strategyNewStock: ArrayList<StrategyStockInfo> = ArrayList()
    private var currentPositionFragment: CurrentPositionFragment? = null
    private var positionTailFragment: PositionTailFragment? = null
    private val fragments = ArrayList<BaseFragment>()

    @JvmField
    var stockPoolId: String? = null

    @JvmField
    var type: String? = null//==null 仓位  !=null 仓位尾
    var stockPoolInfo: TransferRecordNoAccess? = null
    /**
     * Holds at most one entry when written: the claimed batch's inTime mapped to the claim time in
     * millis.
     */
    private var saveGetNewStockInfoMap = HashMap<Long, Long>()
    private var dialog: GetNewStockDialog? = null
    private val categories = ArrayList<Category>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_pools_detail)
        EventBus.getDefault().register(this)
        // Must run before getInfo, because the list request sends stockPoolId.
        ARouter.getInstance().inject(this)
        activityFullScreen(this)
        StatusBarUtil.StatusBarLightMode(this)
        getInfo()
    }

    private fun getInfo() {
        // Page 1 with a size of 9999 fetches the entire pool in one request.
        RetrofitManager.model.getStrategyPoolStockList(stockPoolId, 1, 9999)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribeBy {
                    stockPoolInfo = it.info
                    view_stock_pools_detail_head.setInfo(stockPoolInfo)
                    // The old/new split runs before the tabs are built. It also runs after the
                    // header gets the pool info, because it updates the header's count of new
                    // stocks.
                    getGetTimeStock()
                    initTab()
                }
    }

    private fun getGetTimeStock() {
        // Falls back to 0 when the get-time object is null, and a zero get-time takes the second
        // branch below.
        val getTime = StockPoolManager.stockGetTimeObjects?.optLong(stockPoolInfo?.stockPoolId)
                ?: 0
        strategyOldStock.clear()
        strategyNewStock.clear()
        var tempTime:Long
        val sortSize = stockPoolInfo?.sort?.size ?: 0
        if (sortSize > 0) {
             // 当前发车时间
            tempTime = stockPoolInfo?.sort?.get(0)?.inTime ?: 0
            // With a get-time, an entry is new only if it is later than the get-time and shares
            // the first entry's inTime. Example: getTime 100 and first inTime 200 put 200 in the
            // new batch, while 150 and 90 go to the old batch.
            if (getTime != 0L) {
                stockPoolInfo?.sort?.forEach {
                    if ((it.inTime ?: 0) > getTime) {
                        if (tempTime == it.inTime) {
                            strategyNewStock.add(it)
                        } else {
                            strategyOldStock.add(it)
                        }
                    } else {
                        strategyOldStock.add(it)
                    }
                }
            } else {
                // With no get-time, every entry at or after the first entry's inTime is new.
                // Example: tempTime 200 makes 200 new and 150 old.
                stockPoolInfo?.sort?.forEach {
                    if (tempTime > (it.inTime ?: 0)) {
                        strategyOldStock.add(it)
                    } else {
                        strategyNewStock.add(it)
                    }
                }
            }
        }

        val map = Hawk.get<HashMap<Long, Long>>(stockPoolId)
        // The map is only trusted when it holds exactly one claimed batch. Otherwise the isToday
        // flags are left untouched.
        if (map != null && map.size == 1) {
            var claimedInTime: Long = 0
            var claimTime: Long = 0
            map.forEach { (key, value) ->
                claimedInTime = key
                claimTime = value
            }
            val todey = System.currentTimeMillis()
            strategyOldStock.forEach {
                // An old entry is flagged only if it belongs to the claimed batch and the claim
                // happened on the current day. Every other old entry is reset to false.
                it.isToday = it.inTime == claimedInTime && todey.isSameDay(claimTime)
            }
        }

        view_stock_pools_detail_head.setGetNewUi(strategyNewStock.size)
    }

    private fun initTab() {
        if (currentPositionFragment == null) currentPositionFragment = CurrentPositionFragment()
        if (positionTailFragment == null) positionTailFragment = PositionTailFragment()
        // The order in which fragments are added fixes the page indices. Index 0 is the current
        // position page and index 1 is the tail page, and both the type check and the tab clicks
        // rely on them.
        currentPositionFragment?.let {
            fragments.add(it)
        }
        positionTailFragment?.let {
            fragments.add(it)
        }

        val pagerAdapter = PagerAdapter(supportFragmentManager)
        pagerAdapter.mFragments.addAll(fragments)
        view_pager.adapter = pagerAdapter

        // A null type opens page 0; any other value opens page 1.
        if (type == null) {
            view_pager.setCurrentItem(0)
            view_stock_pools_detail_tab.selectCurPosition()
        } else {
            view_pager.setCurrentItem(1)
            view_stock_pools_detail_tab.selectPositionTail()
        }
        view_stock_pools_detail_tab.setOnItemClick(object : OnItemClickListener {
            override fun click(position: Int, `object`: Any?) {
                when (position) {
                    StockPoolsDetailTabView.SELECT_CURRENT_POSITION -> {
                        view_pager.setCurrentItem(0)
                    }
                    StockPoolsDetailTabView.SELECT_POSITION_TAIL -> {
                        view_pager.setCurrentItem(1)
                    }
                    // The record tab leaves the pager alone and opens another route with the pool
                    // id.
                    StockPoolsDetailTabView.STOCK_IN_RECORD -> {
                        ARouter.getInstance().build("/bbx/stock-record").withString("stockPoolId", stockPoolId).navigation()
                    }
                }
            }
        })
    }

    fun postGetNewStockTime() {
        // The same timestamp goes to the server and into the local Hawk map.
        val time = System.currentTimeMillis()
        val postGetNewStockInfo = PostGetNewStockInfo()
        postGetNewStockInfo.stockPoolId = stockPoolId
        postGetNewStockInfo.userGetStockTime = time
        RetrofitManager.model.postGetNewStockTime(postGetNewStockInfo)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribeBy {
                    // Nothing happens unless the response's info object carries code "200".
                    if ("200" == it.optJSONObject("info").getString("code")) {
                        // The dialog is created only once and is reused on later successful calls.
                        if (dialog == null) {
                            dialog = GetNewStockDialog(this, strategyNewStock)
                        }
                        queryQuote()
                        dialog?.show()
                        // Clearing the map keeps a single entry, which matches the size check in
                        // getGetTimeStock.
                        saveGetNewStockInfoMap.clear()
                        if (strategyNewStock.size > 0) {
                            saveGetNewStockInfoMap[strategyNewStock[0].inTime
                                    ?: 0] = time
                            Hawk.put(stockPoolId, saveGetNewStockInfoMap)
                        }
                        StockPoolManager.getStockPoolsNewStock()
                    }
                }
    }

    private fun queryQuote() {
        // The category list is rebuilt from the current new batch's stock codes. The activity is
        // passed as the listener, so quotes arrive in onNewQuote.
        categories.clear()
        for (info in strategyNewStock) {
            val category = Category()
            category.id = info.stockCode
            categories.add(category)
        }
        QuoteService.setCategories(this, categories, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockChange(event: StockChangeEvent?) {
        dialog?.notifyData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetNewStockChange(event: GetNewStockChangeEvent?) {
        // Reruns the old/new split, then asks the current position page to refresh.
        getGetTimeStock()
        currentPositionFragment?.setData()
    }

    override fun onNewQuote(quote: Quote?) {
        for (info in strategyNewStock) {
            // Each new stock whose stockCode equals the quote id takes that quote. The dialog is
            // redrawn once per match.
            if (quote != null && quote.id == info.stockCode) {
                info.quote = quote
                dialog?.notifyData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the quote subscription opened in queryQuote, and also releases any playing
        // videos.
        QuoteService.destory(this)
        GSYVideoManager.releaseAllVideos()
    }

    override fun onBackPressed() {
        // If a full-screen video consumes the back press, the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

}
