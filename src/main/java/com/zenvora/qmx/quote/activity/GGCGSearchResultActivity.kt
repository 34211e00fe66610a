/*
 * Searches records by company name or executive name and lists them under a horizontal row of
 * column titles. Each record has a code, and when searching by company the code of the first
 * record drives a live quote subscription. Price and percent change then come from quote
 * callbacks, and share counts come from QuoteService snapshots. The fields code and categories
 * link the network response, the quote listener and the EventBus handler.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.widget.TitleView
import com.zenvora.common.model.SnapshotUpdateEvent
import com.zenvora.common.service.QuoteService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.GGCGSearchResultContentAdapter
import com.zenvora.qmx.quote.adapter.GGCGSearchResultTopTitleAdapter
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GGCGSearchResultActivity : BaseActivity(), OnQuoteListener {

    //列表标题
    val topTabName by lazy {
        // Nine column titles; resetTopName wraps each in a TabTopInfo for the title adapter.
        listOf<String>(
            "公司名称", "高管姓名",
            "变动股数", "成交均价", "变动金额", "变动比例",
            "变动原因", "变动后持股数", "职务"
        )
    }

    /**
     * Filled from the intent extra "companyName" during injection in onCreate; when non-null it
     * selects the company search.
     */
    @JvmField
    var companyName: String? = null

    @JvmField
    var executivesName: String? = null

    /**
     * Rebuilt by resetTopName and handed to the title adapter in initRv.
     */
    private val topTabData = arrayListOf<TabTopInfo>()

    private val topTitleAdapter by lazy { GGCGSearchResultTopTitleAdapter() }

    private val contentAdapter by lazy { GGCGSearchResultContentAdapter() }

    /**
     * Gets one Category per non-empty company response; onNewQuote and onSnapshotUpdate read only
     * element 0.
     */
    var categories = ArrayList<Category>()
    /**
     * Code of the first result row, set only in company mode; incoming quotes are matched against
     * it.
     */
    var code : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ggcg_search_result)
        // Must run before the branch below, which reads the injected companyName and
        // executivesName.
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }
        // companyName wins if both extras are present; if neither is present no request is made
        // and only the titles are shown.
        if (companyName != null){
            findViewById<TextView>(R.id.tv_stock).show()
            findViewById<LinearLayout>(R.id.ll_stock_info).show()
            findViewById<LinearLayout>(R.id.ll_manager).gone()
            getManagerSearchResult(companyName = companyName)
        }else if (executivesName != null){
            findViewById<TextView>(R.id.tv_stock).gone()
            findViewById<LinearLayout>(R.id.ll_stock_info).gone()
            findViewById<LinearLayout>(R.id.ll_manager).show()
            findViewById<TextView>(R.id.tv_manager_name).text = executivesName
            getManagerSearchResult(executivesName = executivesName)
        }
        resetTopName()
        initRv()
    }

    private fun resetTopName(){
        // Clearing first keeps repeated calls from duplicating the nine titles.
        topTabData.clear()
        topTabName.forEachIndexed { index, s ->
            topTabData.add(
                TabTopInfo(
                    name = s
                )
            )
        }
    }

    private fun initRv(){
        findViewById<RecyclerView>(R.id.rv_search_result_title).apply {
            layoutManager = LinearLayoutManager(this@GGCGSearchResultActivity, LinearLayoutManager.HORIZONTAL,false)
            adapter = topTitleAdapter
            topTitleAdapter.setList(topTabData)
        }
        findViewById<RecyclerView>(R.id.rv_search_result_content).apply {
            layoutManager = LinearLayoutManager(this@GGCGSearchResultActivity)
            adapter = contentAdapter
            // Hands the title RecyclerView to the content adapter so both lists are tied together.
            contentAdapter.initRecyclerView(this@GGCGSearchResultActivity.findViewById(R.id.rv_search_result_title))
            contentAdapter.addFooterView(layoutInflater.inflate(R.layout.layout_declare_foot, this@GGCGSearchResultActivity.findViewById(R.id.rv_search_result_content),false))
        }
    }

    /**
     * Results are ordered by tradeDay, descending unless another rule is passed.
     */
    private fun getManagerSearchResult(companyName : String? = null,executivesName: String? = null, rule : String = "desc"){
        // Non-null only for a company search, so an executive search never sets code or subscribes
        // to quotes.
        val companyNameReady = companyName
        val subscribe = RetrofitManager.model.getManagerSearchResultInfo(companyName = companyName, executivesName = executivesName, orderBy = "tradeDay", rule = rule)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError().subscribeBy (onNext = {
                contentAdapter.setList(it.info.list)
                if (it.info.list.isNotEmpty() && companyNameReady != null){
                    // For example, a company name X and a stock id 600000 produce the header text
                    // "X（600000）".
                    code = it.info.list.get(0).code
                    val stockId = Category.extractStockId(code)
                    findViewById<TextView>(R.id.tv_stock).text = (companyNameReady+"（"+stockId+"）")
                    val category = Category()
                    category.id = code
                    categories.add(category)
                    // Passes this activity as the OnQuoteListener, so matching quotes reach
                    // onNewQuote.
                    QuoteService.setCategories(this, categories, this)
                }
            })
    }


    override fun onNewQuote(quote: Quote?) {
        // Work is posted to the UI thread because it touches views and the shared categories list.
        runOnUiThread {
            if (quote!=null && quote.id == code){
                // Storing the quote lets onSnapshotUpdate redraw with the latest price later.
                categories[0].quote = quote
                setQuote(quote)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSnapshotUpdate(event : SnapshotUpdateEvent){
        // Before the first company response, categories is empty and the event is ignored.
        if (categories.isNotEmpty()){
            setQuote(categories[0].quote)
        }
    }


    private fun setQuote(quote: Quote?) {
        // The price and change fields are skipped when the quote is null, but the share counts
        // below still update from the snapshot.
        if (quote!=null){
            findViewById<TextView>(R.id.tv_new_price_value).setLatestPrice(quote)
            findViewById<TextView>(R.id.tv_zdf_value).setZDF(quote)
        }

        val snapshot = QuoteService.snapShotMap[code]
        snapshot?.let {
            findViewById<TextView>(R.id.tv_ltgb_value).text = snapshot.getLTGB()
            findViewById<TextView>(R.id.tv_zgb_value).text = snapshot.getZGB()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the quote subscription that was registered with this activity.
        QuoteService.destory(this)
    }
}
