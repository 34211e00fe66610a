/*
 * Shows stock strategy data in one of two layouts, chosen by the current user. A user with at
 * least one stock pool id gets a VIP list, filled by a pool query and kept current by live quotes;
 * any other user gets a common list with a header link. refreshUi picks the branch and is rerun on
 * login, logout, stock change events and each time the fragment is shown. lazyload must register
 * with EventBus and bind both RecyclerViews before that first refreshUi. In the VIP branch, the
 * loaded records are kept in adapterInfo and their stock codes are subscribed through
 * QuoteService; each incoming quote is written into the matching record unless the common list is
 * being scrolled.
 */
package com.zenvora.qmx.bbx.fragment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.common.model.GetNewStockChangeEvent
import com.zenvora.common.service.QuoteService
import com.zenvora.common.DataManager
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.TransferRecordNoAccess
import com.zenvora.http.bean.User
import com.zenvora.qmx.bbx.R
import com.zenvora.qmx.bbx.adapter.StrategyTabCommonAdapter
import com.zenvora.qmx.bbx.adapter.StrategyTabVipAdapter
import com.zenvora.qmx.user.currentUser
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.LogoutEvent
import com.zenvora.socket.quote.OnQuoteListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Purpose: 策略
 */
class StrategyTabFragment : BaseFragment(), OnQuoteListener {

    /**
     * This is the header button built in initCommonRv, and clicking it opens the stock pool intro
     * page.
     */
    private var tv_know: TextView? = null
    private val commonAdapter by lazy { StrategyTabCommonAdapter() }
    private val vipAdapter by lazy { StrategyTabVipAdapter() }
    /**
     * Holds the current user's stock pool ids, rebuilt by each refreshUi call; a non-empty list
     * selects the VIP layout.
     */
    private var poolIds = arrayListOf<String>()
    /**
     * Holds the quote subscription list, built from the stock codes of the loaded VIP records.
     */
    private val categories = arrayListOf<Category>()
    /**
     * Backs the VIP adapter, and onNewQuote writes quotes into these same record objects.
     */
    private var adapterInfo = arrayListOf<TransferRecordNoAccess>()


    override fun getLayoutId(): Int {
        return R.layout.fragment_strategy_tab
    }

    /**
     * Order matters here: the header and both RecyclerViews must be set up before refreshUi fills
     * either adapter.
     */
    override fun lazyload() {
        EventBus.getDefault().register(this)
        initCommonRv()
        initVipRv()
        refreshUi()
    }

    /**
     *  根据用户身份切换界面
     *  poolIds 非vip用户是空的 vip用户poolId有数据
     */
    fun refreshUi() {

        // Clearing first stops ids from an earlier user or call from carrying over. Pools with a
        // null id are skipped, so a user whose pools all lack ids counts as non-VIP.
        poolIds.clear()
        User.currentUser?.stockPools?.forEach {
            val stockPoolId = it.stockPoolId ?: return@forEach
            poolIds.add(stockPoolId)
        }
        // For example, pools with ids "a" and "b" give a size of 2, so fl_content is shown and the
        // VIP query is sent for both ids.
        if (poolIds.size > 0) {
            //Vip
            requireView().findViewById<View>(R.id.fl_content).show()
            requireView().findViewById<View>(R.id.rv_strategy_common).gone()
            getVipStrategyInfo()
        } else {
            //非vip
            requireView().findViewById<View>(R.id.fl_content).gone()
            requireView().findViewById<View>(R.id.rv_strategy_common).show()
            getCommonStrategyInfo()
        }
    }

    private fun initCommonRv() {
        // The header is inflated with no parent and added to the common adapter once for each
        // lazyload.
        val view = layoutInflater.inflate(R.layout.item_strategy_head, null, false)
        tv_know = view.findViewById<TextView>(R.id.tv_know)
        tv_know?.setOnClickListener {

            // url is null only when the config or its common object is missing, and in that case
            // the click does nothing.
            val url = DataManager.commonConfig?.optJSONObject("common")?.optString("stockPoolIntroUrl")
            url?.let {
                //说明
                ARouter.getInstance().build("/app/web")
                        .withString("url", url)
                        .navigation()
            }

        }
        commonAdapter.addHeaderView(view)
        val recycler = requireView().findViewById<RecyclerView>(R.id.rv_strategy_common)
        recycler.layoutManager = LinearLayoutManager(recycler.context, RecyclerView.VERTICAL, false)
        recycler.adapter = commonAdapter

        //记录滑动状态，滑动中不刷新行情
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // IDLE clears the scrolling flag and DRAGGING sets it, while SETTLING leaves it as it
            // is. A fling after a drag therefore stays marked as scrolling until the list stops.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setScrolling(false)
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    setScrolling(true)
                }
            }
        })
    }

    private fun getCommonStrategyInfo() {
        // Each response replaces the whole common list.
        RetrofitManager.model.getChildTransferRecord().bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribeBy { response ->
                    commonAdapter.setList(response.info.list)
                }
    }

    private fun initVipRv() {
        val recycler = requireView().findViewById<RecyclerView>(R.id.rv_strategy_vip)
        recycler.layoutManager = LinearLayoutManager(recycler.context, RecyclerView.VERTICAL, false)
        recycler.adapter = vipAdapter

        // The cast relies on the VIP adapter only ever being given adapterInfo, whose items are
        // TransferRecordNoAccess.
        vipAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as TransferRecordNoAccess

            ARouter.getInstance().build("/bbx/stock-pools/detail")
                    .withString("stockPoolId", item.stockPoolId)
                    .navigation()
        }
    }

    private fun getVipStrategyInfo() {
        // The ids are joined with commas, so ["a","b"] becomes "a,b", and are sent with the fixed
        // arguments 1 and 9999.
        val ids = poolIds.joinToString(",")
        RetrofitManager.model.getStrategyPoolsStockList(ids, 1, 9999).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribeBy { response ->
                    adapterInfo.clear()
                    // adapterInfo receives the same record objects the adapter shows, which lets
                    // onNewQuote find and update them.
                    adapterInfo.addAll(response.info.list)
                    vipAdapter.setList(adapterInfo)

                    //这个地方注册快推
                    categories.clear()
                    response.info.list.forEach {
                        // A record without a sort list adds no codes; each stock code inside sort
                        // becomes one Category whose id is that code.
                        val sort = it.sort ?: return@forEach
                        sort.forEach {
                            val category = Category()
                            category.id = it.stockCode
                            categories.add(category)
                        }
                    }

                    // Passes this fragment as the first argument and again as the OnQuoteListener
                    // that receives onNewQuote.
                    QuoteService.setCategories(this, categories, this)
                }
    }

    /**
     * All three event handlers run on the main thread, because refreshUi touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetNewStockChange(event: GetNewStockChangeEvent) {
        refreshUi()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        refreshUi()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: LogoutEvent) {
        refreshUi()
    }

    override fun onNewQuote(quote: Quote?) {

        // Quotes that arrive while the common list is dragged, or while it settles after a drag,
        // are dropped rather than queued.
        if (isScrolling()) {
            return
        }

        // The update runs on the UI thread, where adapterInfo and the adapter are also used. The
        // whole list is refreshed once for each stock code that matches the quote id.
        runOnUiThread {
            adapterInfo.forEach {
                val sort = it.sort ?: return@forEach
                sort.forEach {
                    if (quote != null && quote.id == it.stockCode) {
                        it.quote = quote
                        //刷新数据
                        vipAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Each time the fragment is shown, it rechecks the user's identity and refetches the matching
     * list.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshUi()
        }
    }
}
