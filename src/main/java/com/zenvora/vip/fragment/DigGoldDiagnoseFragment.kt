/*
 * Shows a paged list of diagnosed stocks under a header that holds a search bar, a horizontal
 * title row and two action buttons. Typing in the search bar queries the local stock table and
 * fills a floating result list. Picking a result stores it as the single selected stock, which the
 * two buttons then submit or open. The list reloads page 1 in initView, in onResume and when the
 * fragment becomes visible again, while the isLoadMore path appends later pages and finishes the
 * refresh or load-more state of smart.
 */
package com.zenvora.vip.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeButton
import com.blankj.utilcode.util.LogUtils
import com.kingja.loadsir.core.LoadService
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.common.BuryService
import com.zenvora.common.checkAndBury
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.common.widget.SearchBar
import com.zenvora.design.showLoading
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.DigGoldDiagnoseInfo
import com.zenvora.http.bean.SearchStock
import com.zenvora.http.bean.StockBury
import com.zenvora.http.bean.StockDiagnose
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.socket.util.CategoryUtils
import com.zenvora.vip.R
import com.zenvora.vip.adapter.DiagnoseStockAdapter
import com.zenvora.vip.adapter.DigGoldDiagnoseContentAdapter
import com.zenvora.vip.adapter.DigGoldDiagnoseTopTitleAdapter
import com.zenvora.vip.view.DiagnoseSuccessDialog
import kotlinx.android.synthetic.main.fragment_dig_gold_diagnose.*

class DigGoldDiagnoseFragment : BaseFragment() {

    private var loadService: LoadService<Any>? = null
    // Header views are filled by createHeaderView from the inflated header layout and stay null
    // before that, hence the safe calls on them.
    private var rvTitle: RecyclerView? = null
    private var emptyView: View? = null
    private var llRoot: LinearLayout? = null
    private var splitView1: View? = null
    private var splitView2: View? = null
    // Cleared on the first visible setUserVisibleHint call, so only later visibility changes
    // trigger a reload.
    private var isFirstInThis = true//是否是第一次进入页面
    // One-based page index sent to the request: reset to 1 on refresh and incremented before each
    // load-more request.
    private var pageNum = 1
    private var searchBar: SearchBar? = null
    private var sbJc: ShapeButton? = null
    private var sbAskAid: ShapeButton? = null



    private val topTabData: ArrayList<TabTopInfo> by lazy { ArrayList<TabTopInfo>() }

    private val topTitleAdapter: DigGoldDiagnoseTopTitleAdapter by lazy { DigGoldDiagnoseTopTitleAdapter() }
    private val contentAdapter: DigGoldDiagnoseContentAdapter by lazy { DigGoldDiagnoseContentAdapter() }
    // Rows gathered across pages: cleared on refresh, appended to on load-more, and handed whole
    // to contentAdapter each time.
    private val diagnoseStocks: ArrayList<DigGoldDiagnoseInfo> by lazy { ArrayList<DigGoldDiagnoseInfo>() }

    private val diagnoseStockAdapter: DiagnoseStockAdapter by lazy { DiagnoseStockAdapter() }
    // Holds at most one entry, the last picked search result; both header buttons read its first
    // element and return early while it is empty.
    private val selectStock: ArrayList<StockDiagnose> by lazy { ArrayList<StockDiagnose>() }

    // 搜索框的autoEditText，根据输入内容去查询是否存在该股
    private val textWatcher by lazy {
        // Any non-empty change reruns the keyword query; clearing the text only hides the result
        // list and leaves selectStock as it was.
        object : TextWatcherListener {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {
                    loadStockByKeyWord()
                } else {
                    rv_diagnose.gone()
                }
            }

        }
    }

    // Maps each local match into a SearchStock, splitting stockid into market and code through
    // CategoryUtils, and shows the result list only when at least one match exists.
    private fun loadStockByKeyWord(){
        val key =searchBar?.getText().toString()
        val stocks =  StockDaoHelper.getStockByKeyword(key)
        LogUtils.d(TAG, stocks.toString())
        val searchStocks = ArrayList<SearchStock>()

        stocks.forEach {
            val stock = SearchStock()
            stock.type = "STOCK"
            stock.market = CategoryUtils.extractMarket(it.stockid)
            stock.code = CategoryUtils.extractStockId(it.stockid)
            stock.name = it.stockname
            stock.stockType = it.stockType
            searchStocks.add(stock)
        }
        if(searchStocks.isNotEmpty()){
            rv_diagnose.show()
            diagnoseStockAdapter.setList(searchStocks)
        }else{
            rv_diagnose.gone()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_dig_gold_diagnose

    // Seven column titles, each turned into one TabTopInfo by initTabTopInfo.
    private val topTabName:ArrayList<String> by lazy { arrayListOf("资金战法","资金战法J/C点","信号时间","持仓私募(家)","高管增持(次)","龙虎榜上榜(次)","一致性空间") }
    // initHistoryTraceRv goes first because it inflates the header that sets rvTitle, searchBar
    // and the views that showContent toggles once data arrives.
    override fun initView() {
        //资金战法列表
        initHistoryTraceRv()

        initSearchRv()

        //初始化顶部标签
        initTabTopInfo()

        //初始化数据内容
        getDigGoldDiagnose()
    }

    private fun initTabTopInfo(){
        // Clearing first keeps repeated calls from stacking the seven tabs twice.
        topTabData.clear()
        topTabName.forEach {
            topTabData.add(TabTopInfo(it))
        }
        topTitleAdapter.setList(topTabData)
    }

    private fun initHistoryTraceRv() {
        rv_gold_diagnose.run {
            adapter = contentAdapter
            layoutManager = LinearLayoutManager(context)
        }
        rv_gold_diagnose.overScrollMode = View.OVER_SCROLL_NEVER
        // rvTitle only becomes non-null inside createHeaderView, so the two rvTitle blocks below
        // must come after setHeaderView.
        contentAdapter.setHeaderView(createHeaderView())
        rvTitle?.let { contentAdapter.initRecyclerView(it) }
        rvTitle?.run {
            adapter = topTitleAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        // Any drag on the main list closes the search result overlay.
        rv_gold_diagnose.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    rv_diagnose.gone()
                }

            }

        })
    }

    private fun initSearchRv(){
        rv_diagnose.overScrollMode = View.OVER_SCROLL_NEVER
        rv_diagnose?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = diagnoseStockAdapter
        }
        // Builds a StockDiagnose whose code joins market and code with a dot, e.g. market M and
        // code 000001 give M.000001, and replaces any previous selection with it.
        diagnoseStockAdapter.setOnItemClickListener { adapter, _, position ->
            val stock = adapter.getItem(position) as SearchStock
            val stockDiagnose = StockDiagnose(
                stockName = stock.name,
                stockCode = stock.market + "." + stock.code
            ).apply { stockType = stock.stockType }
            selectStock.clear()
            selectStock.add(stockDiagnose)
            // The list is hidden after setText so it stays closed even if setting the text fires
            // the watcher and refills it.
            searchBar?.setText(stockDiagnose.stockName.toString())
            //  点击后隐藏搜索结果列表
            rv_diagnose.gone()

            // Moves the cursor to the end of the name, or to 0 when the name is null.
            searchBar?.setEditIndex(stockDiagnose.stockName?.length ?: 0)
        }
    }

    private fun createHeaderView(): View {
        val headView = View.inflate(context, R.layout.item_dig_gold_diagnose_head, null)
        rvTitle = headView.findViewById(R.id.rv_title)
        emptyView = headView.findViewById(R.id.diagnose_empty)
        splitView1 = headView.findViewById(R.id.view_split1)
        splitView2 = headView.findViewById(R.id.view_split2)
        llRoot = headView.findViewById(R.id.ll_root)
        searchBar = headView.findViewById(R.id.search_bar)
        sbJc = headView.findViewById(R.id.sb_jc)
        sbAskAid = headView.findViewById(R.id.sb_ask_aid)
         // Buries the click with the view's tag first; with the ZLCM tool it submits the stock
         // without the success dialog and opens the quote detail, otherwise it opens that tool's
         // detail page.
         sbJc?.setOnClickListener {
             if(selectStock.isEmpty()) return@setOnClickListener
             BuryService.bury(it.tag.toString(), StockBury(selectStock.first().stockCode, selectStock.first().stockName))
             //有权限打开诊断，无权限前去有权限的页面
             if(ToolsPermissionHelper.userHasTools("ZLCM")){
                 val stock = selectStock.first()
                 postDiagnoseStock(stock,false)
                it.gotoQuoteDetail(
                    stock.stockCode?:"", stock.stockName?:"", stock.stockType, "ZLCM"
                )
            }else{
                ToolsPermissionHelper.gotoToolDetail("ZLCM")
             }
        }


        // Submits only when checkAndBury passes and the search text still equals the selected
        // name, so editing the text after picking blocks submission; success shows the dialog.
        sbAskAid?.setOnClickListener {
            if(selectStock.isEmpty()) return@setOnClickListener
            if (it.checkAndBury(selectStock.first())) {
                if(searchBar?.getText().toString()==selectStock[0].stockName){
                    postDiagnoseStock(selectStock[0])
                }
            }
        }

        searchBar?.addTextChangedListener(textWatcher)
        return headView
    }

    // Each resume reloads page 1, dropping any loaded later pages.
    override fun onResume() {
        super.onResume()
        getDigGoldDiagnose()
    }

    // true shows the list header parts and hides the empty view; false does the reverse.
    private fun showContent(show: Boolean){
        emptyView?.goneElseShow { show }
        llRoot?.showElseGone { show }
        splitView1?.showElseGone { show }
        splitView2?.showElseGone { show }
    }

    // A page with fewer than 20 rows counts as the last one: 35 rows arrive as 20 then 15, and the
    // 15-row page ends load-more. An empty page shows the empty state only on refresh; on
    // load-more it just ends paging and pageNum stays incremented.
    fun getDigGoldDiagnose(isLoadMore:Boolean = false){
        if (isLoadMore) {
            pageNum++
        }else{
            loadService?.showLoading()
            pageNum = 1
        }
        RetrofitManager.model.getDigGoldDiagnose(pageNum)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(onNext = {
                if(it.info.list.size>0){
                    showContent(true)
                    if (isLoadMore) {
                        smart.finishLoadMore()
                    }else{
                        // Old rows are dropped only on refresh and only once a non-empty first
                        // page has arrived, so a failed refresh keeps the previous list.
                        diagnoseStocks.clear()
                        smart.finishRefresh()
                    }
                    diagnoseStocks.addAll(it.info.list)
                    contentAdapter.setList(diagnoseStocks)
                    if(it.info.list.size < 20){
                        smart.finishLoadMoreWithNoMoreData()
                    }
                }else{
                    if (!isLoadMore) {
                        showContent(false)
                        diagnoseStocks.clear()
                        contentAdapter.setList(diagnoseStocks)
                        smart.finishRefresh()
                    }
                    smart.finishLoadMoreWithNoMoreData()
                }
            })
    }

    // A failure shows a toast; a success opens the dialog unless showDialog is false, as in the
    // sbJc path, which leaves for the quote page.
    private fun postDiagnoseStock(stockDiagnose: StockDiagnose, showDialog:Boolean = true) {
        RetrofitManager.model.postDiagnoseStock(stockDiagnose)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(onError = {
                showLongToast("诊股失败~")
            }, onNext = {
                if(showDialog) dialog.show()
            })
    }

    // Created on first use, i.e. the first successful submit that asks for the dialog.
    internal val dialog by lazy { DiagnoseSuccessDialog(context) }

    //首先判断fragment是否展示，如果展示则刷新数据
    //如果是第一次展示，则不刷新数据，其他情况刷新数据
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if(isFirstInThis){
                //第一次来，不刷新，已经获取过了
            }else{
                //其他情况走刷新
                getDigGoldDiagnose()
            }
            // Set on every visible call, so from the second one on each visibility change reloads
            // page 1, on top of the onResume reload.
            isFirstInThis = false
        }
    }

}
