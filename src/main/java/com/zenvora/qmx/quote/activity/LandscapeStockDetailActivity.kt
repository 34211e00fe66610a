/*
 * Shows one stock, index or block full screen in landscape, taking its starting item from the
 * SwitchCategory that ARouter injects. A landscape ChartFragment fills the content area, and a
 * side drawer lists stocks by group. As the OnQuoteListener, the activity gets quote pushes from
 * QuoteProvider: exchange index quotes feed the bottom function view, and all other quotes feed
 * the quote view and chart. Every switch of the shown item goes through onStockChange, which moves
 * the subscription and redraws the header. EventBus events refresh the drawer list and bottom bar
 * after favourite or login changes.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.forEachIndexed
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.norroro.quote.widget.StockBottomBarView
import com.zenvora.base.BaseActivity
import com.zenvora.base.TYPE_BLOCK
import com.zenvora.base.TYPE_INDEX
import com.zenvora.base.TYPE_STOCK
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.chart.fragment.ChartFragment
import com.zenvora.common.model.StockChangeEvent
import com.zenvora.common.service.StockService
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.SwitchCategory
import com.zenvora.http.bean.User
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.StockHelper
import com.zenvora.qmx.quote.adapter.SlideStockAdapter
import com.zenvora.qmx.quote.widget.SlideItemView
import com.zenvora.qmx.quote.widget.StockBottomFunctionView
import com.zenvora.qmx.user.currentUser
import com.zenvora.qmx.user.isLogin
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.activity_land_stock_detail.*
import me.jessyan.autosize.internal.CancelAdapt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LandscapeStockDetailActivity : BaseActivity(), CancelAdapt, OnQuoteListener {

    /**
     * Built in onCreate once category is known, and set to null in onDestroy so later ?. calls do
     * nothing.
     */
    private var stockHelper: StockHelper? = null

    /**
     * Must stay a public JvmField, because the generated injector assigns it directly from the
     * "data" intent extra.
     */
    @JvmField
    var switchCategory: SwitchCategory? = null

    private var category: Category? = null

    /**
     * Starts from SwitchCategory.indexIsOpen, and showOrCloseSbsIndex overwrites it.
     */
    private var sbsIsOpen = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_land_stock_detail)
        // Injection must come before switchCategory is read; without the extra, category stays
        // null all the way through setup.
        ARouter.getInstance().inject(this)
        switchCategory?.let {
            category = it.category
            sbsIsOpen = it.indexIsOpen
        }
        // The helper must exist before registerListener, which attaches the drawer listener
        // through it.
        stockHelper = StockHelper(this, category)
        registerListener()
        initBottomView()
        initView()
        changeStockInfo()
    }

    private fun initView() {
        initSlideMenu()
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fl_content, chartFragment)
            .show(chartFragment)
            .commitAllowingStateLoss()
        slideStockAdapter.setStock(category)
    }

    private fun initSlideMenu() {
        // Guests cannot swipe the drawer open, though the openDrawer call from iv_switch still
        // opens it.
        dl_view.setDrawerLockMode(if (User.isLogin) DrawerLayout.LOCK_MODE_UNDEFINED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        ll_menu.removeAllViews()
        // Builds one SlideItemView per group; clicking one loads that group's stocks into the
        // adapter and moves the check mark to it.
        StockService.groups.forEachIndexed { i, s ->
            ll_menu.addView(SlideItemView(this).apply {
                setData(s)
                check(i == 0)
                setOnClickListener {
                    slideStockAdapter.setList(StockService.getStocksByGroup(s))
                    // Child indexes line up with i only because the menu was cleared first and
                    // holds nothing but these items.
                    ll_menu.forEachIndexed { index, item ->
                        if (item is SlideItemView) {
                            item.check(index == i)
                        }
                    }
                }
            })
        }

        tv_define.gone()
        line.gone()

        rcv_view_slide.run {
            layoutManager = LinearLayoutManager(this@LandscapeStockDetailActivity)
            adapter = slideStockAdapter
        }
    }

    /**
     * The "landscape" flag is the only argument the fragment gets.
     */
    private val chartFragment: ChartFragment by lazy {
        ChartFragment().apply {
            val bundle = bundleOf()
            bundle.putBoolean("landscape", true)
            arguments = bundle
        }
    }

    /**
     * Holds 1440 at first; showOrCloseSbsIndex adds 60 once for the two higher user levels.
     */
    private val sbsPeroid by lazy {
        arrayListOf(1440)
    }


    private val slideStockAdapter by lazy {
        SlideStockAdapter()
    }

    private val bottomFunctionView by lazy {
        StockBottomFunctionView(this)
    }

    /**
     * Instances are reused, and the bottom-bar click marks them TYPE_INDEX before switching to
     * them.
     */
    private val shIndexCategory by lazy { Category("SH.000001") }

    private val szIndexCategory by lazy { Category("SZ.399001") }

    /**
     * Ids that onNewQuote treats as the shown item itself, so their quotes never go to the bottom
     * bar.
     */
    private val indexStockId by lazy {
        arrayListOf("SH.000001", "SZ.399001", "SZ.399006")
    }

    /**
     * For a stock with id SZ.000002, the SZ index is subscribed and the SH index is dropped; any
     * id without "SZ" gets the reverse. Non-stocks leave both index subscriptions as they were.
     */
    private fun changeStockInfo() {
        chartFragment.setCategory(category, true)
        // For a stock, subscribe to the index of its exchange
        if (category?.stockType == TYPE_STOCK) {
            if (category?.id?.contains("SZ") == true) {
                QuoteProvider.getInstance()
                    .register(this@LandscapeStockDetailActivity, szIndexCategory, this)
                QuoteProvider.getInstance()
                    .unregister(this@LandscapeStockDetailActivity, shIndexCategory)
            } else {
                QuoteProvider.getInstance()
                    .register(this@LandscapeStockDetailActivity, shIndexCategory, this)
                QuoteProvider.getInstance()
                    .unregister(this@LandscapeStockDetailActivity, szIndexCategory)
            }
        }
        tv_stock_name.text = category?.stockName
        tv_stock_id.text = category?.stockID
        // Hides the id only for blocks.
        tv_stock_id.goneElseShow { category?.stockType == TYPE_BLOCK }

    }




    private fun initBottomView() {

        bottomFunctionView.setCategory(category)
        // Clicks on anything other than a StockBottomBarView switch to the exchange index. An id
        // starting with "SZ" picks SZ.399001, and everything else picks SH.000001.
        bottomFunctionView.setOnItemClickListener { view, which, any ->
            if (view !is StockBottomBarView) {
                (if (category?.id?.startsWith("SZ") == true) szIndexCategory else shIndexCategory).let {
                    it.stockType = TYPE_INDEX
                    onStockChange(it)
                }
            }
        }

    }

    /**
     * Set by the first LoginEvent and never cleared here, so from then on stock state events skip
     * changeStockState.
     */
    private var goLogin = false

    private fun registerListener() {
        EventBus.getDefault().register(this)
        QuoteProvider.getInstance().register(this, category, this)
        findViewById<ShapeButton>(R.id.btn_switch).setOnClickListener { finish() }
        iv_switch.setOnClickListener {
            dl_view.openDrawer(Gravity.START)
        }
        stockHelper?.let { it.addDrawerListener(dl_view, slideStockAdapter) { stock -> onStockChange(stock) } }

        // which 0 and 1 drive avg_quote, with which == 1 passed as its flag, and which 2 drives
        // kline_quote. Each panel is shown only for a non-null item, and other which values are
        // ignored. An item that is not a KlineQuote throws ClassCastException.
        chartFragment.addOnChartTouchListener(object : OnItemClickListener {
            override fun click(which: Int, item: Any?) {
                val data = item as KlineQuote?
                when (which) {
                    0, 1 -> {
                        avg_quote.showElseGone { data != null }
                        avg_quote.onNewQuote(
                            data,
                            which == 1,
                            category?.stockType == TYPE_STOCK
                        )
                    }
                    2 -> {
                        kline_quote.showElseGone { data != null }
                        kline_quote.onNewQuote(data, category?.stockType == TYPE_STOCK)
                    }
                }

            }
        })
    }

    /**
     * The old category must be unregistered before it is replaced, because unregister is keyed by
     * it.
     */
    private fun onStockChange(stock: Category) {
        QuoteProvider.getInstance()
            .unregister(this@LandscapeStockDetailActivity, category)
        category = stock
        slideStockAdapter.setStock(stock)
        bottomFunctionView.setCategory(stock)
        // Calls showOrCloseSbsIndex(false) when switching to anything that is not a plain stock.
        if (stock.stockType != TYPE_STOCK) showOrCloseSbsIndex(false)
        QuoteProvider.getInstance().register(this@LandscapeStockDetailActivity, stock, this)
        changeStockInfo()
    }


    override fun onNewQuote(quote: Quote?) {
        // Posts every push to the UI thread before touching views.
        runOnUiThread {
            quote?.let {
                // Index quotes go to the bottom bar unless the shown item is itself an index
                if (indexStockId.contains(category?.id).not() && (quote.id == "SH.000001" || quote.id == "SZ.399001")) {
                    bottomFunctionView.onNewQuote(it)
                } else {
                    category?.quote = it
                    view_quote.onNewQuote(it)
                    chartFragment.onNewQuote(it)
                }
            }
        }

    }


    fun showOrCloseSbsIndex(showOrClose: Boolean) {
        val currentUser = User.currentUser
        val levelKey = currentUser?.userLevel_2?.levelKey
        // Kotlin's nullable equals returns false for a null levelKey, so guests and users without
        // a level fall through.
        if (levelKey.equals("profession") || levelKey.equals("exclusive")) {
            if (!sbsPeroid.contains(60)) {
                sbsPeroid.add(60)
            }
        }
        sbsIsOpen = showOrClose
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockStateChange(event: StockChangeEvent) {
        // Hides the drawer list when there are no favourite stocks.
        rcv_view_slide.goneElseShow { StockService.favorStocks.isEmpty() }
        if (!goLogin) {
            bottomFunctionView.changeStockState()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        goLogin = true
        // Re-binds the bottom view to the current category and click handler, then refreshes tool
        // permissions; the drawer lock mode is not updated here.
        initBottomView()
        bottomFunctionView.refreshToolPermission()
    }


    override fun onDestroy() {
        // Closes the drawer before releasing the quote subscriptions and the helper.
        if (dl_view.isDrawerOpen(GravityCompat.START)) {
            dl_view.closeDrawer(GravityCompat.START)
        }
        QuoteProvider.getInstance().destroy(this)
        stockHelper?.onDestroy()
        stockHelper = null
        super.onDestroy()
    }

}
