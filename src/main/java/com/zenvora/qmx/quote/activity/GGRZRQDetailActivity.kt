/*
 * Shows one stock's margin-trading history together with its live price. onCreate reads the
 * injected code and name, fills the seven column headers and wires the header and content lists.
 * It then requests the record history once and subscribes to live quotes for the same code. The
 * history response fills mData with converted records for the chart and hands the raw list to the
 * content adapter. Quote pushes update the price and change fields only when their id matches
 * code, and onDestroy releases the quote subscription.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.widget.TitleView
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.service.QuoteService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.SCHQBean
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.GGRZRQDetailContentAdapter
import com.zenvora.qmx.quote.adapter.GGRZRQDetailTopTitleAdapter
import com.zenvora.qmx.quote.widget.SCHQView
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF

class GGRZRQDetailActivity : BaseActivity(), OnQuoteListener {
    @JvmField
    var code: String? = null
    @JvmField
    var name: String? = null
    /**
     * Seven header labels, turned into TabTopInfo items in this same order by setTopTabName.
     */
    val topTabName: List<String> by lazy {
        listOf("两融余额", "融资余额(元)", "融资买入额(元)", "融资偿还额(元)", "融券余额(元)", "融券卖出量(股)", "融券偿还量(股)")
    }
    private val topTabData = arrayListOf<TabTopInfo>()

    private val topTitleAdapter = GGRZRQDetailTopTitleAdapter()

    private val contentAdapter = GGRZRQDetailContentAdapter()

    private var categories = arrayListOf<Category>()

    private val mData = arrayListOf<SCHQBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ggrzrq_detail)
        // Must run before the calls below, because initView, getGGSJInfo and queryQuote all read
        // code or name.
        ARouter.getInstance().inject(this)
        setTopTabName()

        initView()

        initRv()

        getGGSJInfo()

        queryQuote()
    }

    private fun setTopTabName() {
        topTabData.clear()
        topTabName.forEach {
            topTabData.add(TabTopInfo(it))
        }
        topTitleAdapter.setList(topTabData)
    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { onBackPressed() }
        findViewById<ConstraintLayout>(R.id.cl_stock_info).setOnClickListener {
            // Falls back to empty strings when the screen was opened without a code or name.
            it.gotoQuoteDetail(this.code ?: "", name ?: "")
        }
        findViewById<TitleView>(R.id.title_view).setTitle("${name}-个股两融数据")
        findViewById<TextView>(R.id.tv_stock_name).text = name
        findViewById<TextView>(R.id.tv_stock_code).text = "(${Category.extractStockId(code)})"
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.rv_ggrzrq_title).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = topTitleAdapter
        }
        findViewById<RecyclerView>(R.id.rv_ggrzrq_content).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = contentAdapter
        }
        // Hands the header RecyclerView to the content adapter only after both lists have their
        // layout managers and adapters.
        contentAdapter.initRecyclerView(findViewById(R.id.rv_ggrzrq_title))
        contentAdapter.addFooterView(
            layoutInflater.inflate(R.layout.layout_declare_foot, findViewById(R.id.rv_ggrzrq_content), false)
        )
    }

    private fun getGGSJInfo() {
        // Cleared before the request, so a repeated call replaces the chart records instead of
        // appending a second copy.
        mData.clear()
        // Asks for up to 999 records on page 1, sorted by tradeDate descending, for this code
        // only.
        RetrofitManager.model.getGGSJInfo(
            orderBy = "tradeDate",
            rule = "desc",
            pageNum = 1,
            pageSize = 999,
            code = code
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    showLongToast("抱歉！信息查询失败，请点击重试")
                },
                onNext = {
                    val list = it.info.list
                    list.forEach {
                        // Each record is converted into the chart's SCHQBean form, while the table
                        // below receives the unconverted list.
                        mData.add(it.convertRzrqBean())
                    }
                    // The chart shows at most the latest 7 records
                    findViewById<SCHQView>(R.id.view_schq).setInfo(mData.subList(0, minOf(7, mData.size)))

                    if (list.isNotEmpty()) {
                        contentAdapter.setList(it.info.list)
                    }
                }
            )
    }

    private fun queryQuote() {
        // A single Category whose id is the stock code; onNewQuote filters pushes against this
        // same code.
        val cate = Category().apply {
            id = code
        }
        this.categories.add(cate)
        // 开启获取最新价格
        QuoteService.setCategories(
            this, this.categories, this
        )
    }

    override fun onNewQuote(quote: Quote?) {
        // View updates are posted to the UI thread because the listener callback is not assumed to
        // run there.
        runOnUiThread {
            // Ignores null quotes and quotes for any other id.
            if (quote != null && quote.id == this.code) {
                findViewById<TextView>(R.id.tv_new_price_value).setLatestPrice(quote)
                findViewById<TextView>(R.id.tv_zdf_value).setZDF(quote)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters this activity from QuoteService after the base class teardown.
        QuoteService.destory(this)
    }
}
