/*
 * Shows the logged-in user's favourite stocks in a list that is updated by live quote pushes.
 * Login state decides whether the list or the empty hint is shown. lazyload and the login event
 * either fetch favourites through StockService or, when some are already held, call loadData,
 * which registers this fragment with QuoteProvider and fills both adapters. Each onNewQuote
 * matches the quote id against the shared StockService.favorStocks list and refreshes that row.
 * EventBus events drive login, logout and reload, and long-pressing a row opens one reused popup.
 */
package com.zenvora.qmx.quote.fragment

import com.zenvora.base.listener.OnItemClickListener
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.common.model.StockChangeEvent
import com.zenvora.common.service.StockService
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.User
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.SelfSelectStockAdapter
import com.zenvora.qmx.quote.widget.SelfSelectPopView
import com.zenvora.qmx.quote.widget.StockEditView
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.LogoutEvent
import com.zenvora.qmx.user.isLogin
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.fragment_stock_self_select.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StockSelfSelectFragment : BaseFragment(), OnQuoteListener {
    private var popWindow: SelfSelectPopView? = null
    /**
     * Eleven column titles, passed to rank_list together with stockEditView in initView.
     */
    private val rankList: ArrayList<String> by lazy {
        arrayListOf(
            "最新价",
            "涨跌幅",
            "涨跌额",
            "成交量",
            "成交额",
            "换手率",
            "量比",
            "最高",
            "最低",
            "开盘",
            "振幅"
        )
    }
    private val mAdapter: SelfSelectStockAdapter by lazy { SelfSelectStockAdapter() }
    private val mCategoryAdapter: CategoryListAdapter by lazy { CategoryListAdapter() }
    private val stockEditView: StockEditView by lazy { StockEditView(mActivity as Context) }
    /**
     * Pixel offsets for the long-press popup: price-column rows shift it left by offsetX and up by
     * offsetY, while name-column rows shift it only up by marginTop.
     */
    private val marginTop: Int by lazy { ConvertUtils.dp2px(60f) }
    private val offsetX: Int by lazy { ConvertUtils.dp2px(100f) }
    private val offsetY: Int by lazy { ConvertUtils.dp2px(68f) }
    override fun getLayoutId(): Int = R.layout.fragment_stock_self_select

    override fun initView() {
        // Registering here lets the @Subscribe handlers below receive login, logout and
        // stock-change events.
        EventBus.getDefault().register(this)
        rank_list.apply {
            setAdapter(mAdapter, mCategoryAdapter)
            setTabRankData(stockEditView, rankList)
            setOnTabClickListener(object : OnItemClickListener {
            // Any tab click hides the edit button on stockEditView.
            override fun click(which: Int, obj: Any?) { stockEditView.showOrGoneEditBtn(false) }
        })
        }
        stockEditView.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
            when (which) {
                StockEditView.TYPE_EDIT_STOCK -> ARouter.getInstance().build("/stock/edit").navigation()
                // Other values of which are ignored.
                StockEditView.TYPE_CANCEL_RANK -> rank_list.reset()
            }

        }
        })

        // The footer and the empty hint open the same search route.
        tv_foot.setOnClickListener {
            ARouter.getInstance().build("/stock/search").navigation()
        }
        tv_empty.setOnClickListener {
            ARouter.getInstance().build("/stock/search").navigation()
        }
        // Only a long press on ll_content opens the popup, anchored on that row's price view.
        // Returning true consumes the press for every child.
        mAdapter.setOnItemChildLongClickListener { adapter, view, position ->
            val tvPrice = view.findViewById<TextView>(R.id.tv_ls_price)
            when (view.id) {
                R.id.ll_content -> {
                    val item = adapter.getItem(position) as Category
                    showPopView(item, tvPrice, -offsetX, -offsetY)
                }
            }
            true
        }
        mCategoryAdapter.setOnItemChildLongClickListener { adapter, view, position ->
            val tvName = view.findViewById<TextView>(R.id.tv_stock_name)
            when (view.id) {
                R.id.ll_content -> {
                    val item = adapter.getItem(position) as Category
                    showPopView(item, tvName, 0, -marginTop)
                }
            }
            true
        }

    }

    /**
     * The popup is built on the first call and reused afterwards. Only the stock id is passed on,
     * and the offsets are in pixels relative to the anchor view.
     */
    private fun showPopView(item: Category, rootView: View, offsetX: Int, offsetY: Int) {
        if (popWindow == null) {
            popWindow = SelfSelectPopView(mActivity as Context)
        }
        popWindow?.setData(item.id)
        popWindow?.showAsDropDown(rootView, offsetX, offsetY, Gravity.START)
    }

    /**
     * When logged in with no favourites held, this calls getFavorStock instead of loadData, so
     * nothing is registered with QuoteProvider on this path.
     */
    override fun lazyload() {
        if (User.isLogin) {
            rank_list.show()
            if (StockService.favorStocks.isEmpty()) {
                StockService.getFavorStock()
            } else {
                loadData()
            }
        } else {
            tv_empty.show()
            rank_list.gone()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        rank_list.show()
        if (StockService.favorStocks.isEmpty()) {
            StockService.getFavorStock()
        } else {
            loadData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: LogoutEvent) {
        // Unregistering uses the list before it is cleared, while it still holds the ids that were
        // registered.
        QuoteProvider.getInstance().unregister(this, StockService.favorStocks)
        StockService.favorStocks.clear()
        rank_list.gone()
        tv_empty.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockChange(event: StockChangeEvent) {
        loadData()
    }

    private fun loadData() {
        val favorStocks = StockService.favorStocks
        // The hint shows only when the list is empty and is gone otherwise.
        tv_empty.showElseGone { favorStocks.isEmpty() }
        // The same favorStocks instance goes to QuoteProvider and to both adapters, so later edits
        // to it are seen by all three.
        QuoteProvider.getInstance().register(this, favorStocks, this)
        mCategoryAdapter.setList(favorStocks)
        mAdapter.setList(favorStocks)
    }


    /**
     * The update is posted to the UI thread, and a null quote changes nothing. Every element whose
     * id matches is updated, so with a match at index 2 only notifyItemChanged(2) runs.
     */
    override fun onNewQuote(quote: Quote?) {
        runOnUiThread {
            val favorStocks = StockService.favorStocks
            favorStocks.forEachIndexed { index, category ->
                if (quote != null) {
                    if (quote.id == category.id) {
                        category.quote = quote
                        // The name falls back to the quote id when n is null.
                        category.name = quote.n ?: quote.id
                        rank_list.notifyItemChanged(index)
                    }
                }
            }
        }
    }

}
