/*
 * Runs a two-mode stock search screen whose mode comes from the injected `type` field: 0 queries
 * `getManagerSearch`, any other value queries `getLHBSearch`. Every text change stores the input
 * and reruns the current mode's loader, and two tab frames switch `curType`, the path string
 * passed as the first argument of each search call. Each load increments `searchSeq`, and a
 * response is dropped unless its captured number still matches, so only the newest request changes
 * the `LoadService` state or the list. Tapping a result routes by which `SearchInfo` fields are
 * non-null.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.base.widget.TitleView
import com.zenvora.common.widget.SearchBar
import com.zenvora.design.modifyEmptyUI
import com.zenvora.design.showEmpty
import com.zenvora.design.showLoading
import com.zenvora.http.HttpListResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.SearchInfo
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.SearchAdapter

class GGCGSearchActivity : BaseActivity() {
    companion object {
        /**
         * Path strings sent as `curType`: the first two are used when `type` is 0, the last two
         * otherwise.
         */
        const val PATH_COMPANY = "sjfc-executives-company-list-by-name"
        const val PATH_MANAGER = "sjfc-executives-executive-list-by-name"
        const val PATH_STOCK_NAME = "sjfc-leading-stock-search-new"
        const val PATH_SALE_NAME = "sjfc-leading-sales-search"
    }

    private val searchAdapter: SearchAdapter by lazy {
        SearchAdapter()
    }

    /**
     * Exposed as a plain field so the generated injector can assign it directly; it stays 0 unless
     * the intent carries a "type" extra.
     */
    @JvmField
    var type: Int = 0

    /**
     * Tracks the selected tab; each tab handler acts only when this still holds the other tab's
     * path, so tapping the selected tab does nothing.
     */
    private var curType: String = PATH_COMPANY
    private var curInputString: String = ""
    /**
     * Request counter, for example typing "a" then "ab" gives seq 1 and 2, and a late reply for 1
     * is ignored.
     */
    private var searchSeq: Int = 0

    /**
     * Null until `initView` registers it, hence the safe calls throughout.
     */
    private var loadService: LoadService<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ggcg_search)
        // Must run before `initView`, which reads `type` to pick titles, hints and the starting
        // path.
        ARouter.getInstance().inject(this)
        initView()

        // Input is still empty here, so this only schedules the "please input" empty state.
        if ( type == 0 ) {
            loadGGCGData()
        } else {
            loadLHBData()
        }
    }

    private fun initView() {
        loadService = LoadSir.getDefault().register(findViewById<SmartRefreshLayout>(R.id.refresh_view))
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            finish()
        }

        if ( type == 0 ) {
            findViewById<TitleView>(R.id.title_view).setTitle("高管增减持")
            findViewById<SearchBar>(R.id.search_bar).setHint("输入股票名称/代码/拼音查高管持股变动明细")
            findViewById<TextView>(R.id.tv_company_search).text = "上市公司查询"
            findViewById<TextView>(R.id.tv_manager_name).text = "高管姓名"
            curType = PATH_COMPANY
        } else {
            findViewById<TitleView>(R.id.title_view).setTitle("龙虎榜")
            findViewById<SearchBar>(R.id.search_bar).setHint("输入代码、股票名、主力名称")
            findViewById<TextView>(R.id.tv_company_search).text = "龙虎榜单"
            findViewById<TextView>(R.id.tv_manager_name).text = "知名主力"
            curType = PATH_STOCK_NAME
        }


        // Every keystroke fires a request; the sequence check, not debouncing, keeps stale replies
        // off the screen.
        findViewById<SearchBar>(R.id.search_bar).addTextChangedListener(object : TextWatcherListener {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                curInputString = s.toString()
                if ( type == 0 ) {
                    loadGGCGData()
                } else {
                    loadLHBData()
                }
            }
        })
        // Checks `type == 1` explicitly, so for a type other than 0 or 1 neither tab reacts.
        findViewById<FrameLayout>(R.id.ll_company_search).setOnClickListener {
            if ( type == 0 ) {
                if (curType == PATH_MANAGER) {
                    findViewById<SearchBar>(R.id.search_bar).setHint("输入股票名称/代码/拼音查高管持股变动明细")
                    curType = PATH_COMPANY
                    loadGGCGData()
                    setTextStyle(findViewById(R.id.tv_company_search), findViewById(R.id.tv_manager_name), findViewById(R.id.view_company_line), findViewById(R.id.view_manager_name_line))
                }
            } else if ( type == 1 ) {
                if (curType == PATH_SALE_NAME) {
                    curType = PATH_STOCK_NAME
                    loadLHBData()
                    setTextStyle(findViewById(R.id.tv_company_search), findViewById(R.id.tv_manager_name), findViewById(R.id.view_company_line), findViewById(R.id.view_manager_name_line))
                }
            }

        }
        findViewById<FrameLayout>(R.id.ll_manager_name).setOnClickListener {
            if ( type == 0 ) {
                if (curType == PATH_COMPANY) {
                    findViewById<SearchBar>(R.id.search_bar).setHint("输入全名查询变动人员姓名")
                    curType = PATH_MANAGER
                    loadGGCGData()
                    setTextStyle(findViewById(R.id.tv_manager_name), findViewById(R.id.tv_company_search), findViewById(R.id.view_manager_name_line), findViewById(R.id.view_company_line))
                }
            } else if ( type == 1 ) {
                if (curType == PATH_STOCK_NAME) {
                    curType = PATH_SALE_NAME
                    loadLHBData()
                    setTextStyle(findViewById(R.id.tv_manager_name), findViewById(R.id.tv_company_search), findViewById(R.id.view_manager_name_line), findViewById(R.id.view_company_line))
                }
            }
        }

        findViewById<RecyclerView>(R.id.rcv_view).run {
            layoutManager = LinearLayoutManager(this@GGCGSearchActivity)
            adapter = searchAdapter
        }

        // Each non-null field triggers its own navigation, checked in this order, so an item
        // filling several fields opens several screens.
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            var searchInfo = adapter.getItem(position) as SearchInfo
            if ( searchInfo.companyName != null ) {
                ARouter.getInstance().build("/stock/ggzjc-detail")
                    .withString("stockName", searchInfo.companyName)
                    .navigation()
            }
            if ( searchInfo.executivesName != null ) {
                ARouter.getInstance().build("/stock/ggzjc-detail")
                    .withString("executivesName", searchInfo.executivesName)
                    .navigation()
            }
            // Missing `tradeDay` and `upListType` fall back to 0 and 1.
            if ( searchInfo.name != null ) {
                ARouter.getInstance().build("/stock/lhb_stock_detail")
                    .withLong("tradeDay", searchInfo.tradeDay ?: 0L)
                    .withInt("upListType", searchInfo.upListType ?: 1)
                    .withString("name", searchInfo.name)
                    .withString("code", searchInfo.code)
                    .navigation()
            }
            if ( searchInfo.salesName != null ) {
                ARouter.getInstance().build("/stock/ltxw_detail")
                    .withString("tag", searchInfo.tag)
                    .withString("name", searchInfo.salesName)
                    .navigation()
            }
        }
    }


    private fun loadGGCGData() {
        // Incremented before the empty check, so clearing the box also discards replies still in
        // flight.
        val seq = ++searchSeq
        if ( curInputString.isNotEmpty() ) {
            loadService?.showLoading()
            // The call is bound to `ON_DESTROY`, and API errors go to `onError`, which shows the
            // same "no results" state as an empty list.
            RetrofitManager.model.getManagerSearch(curType, curInputString)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(onError = {
                    if (seq != searchSeq) return@subscribeBy
                    loadService?.modifyEmptyUI(context.getString(R.string.no_search), R.drawable.bg_no_search)
                    loadService?.showEmpty()
                }) { searchInfo: HttpListResp<SearchInfo> ->
                    if (seq != searchSeq) return@subscribeBy
                    if (searchInfo.info.isNotEmpty()) {
                        loadService?.showSuccess()
                        // `setList` replaces the whole list, so results never accumulate across
                        // queries.
                        searchAdapter.setList(searchInfo.info)
                    } else {
                        loadService?.modifyEmptyUI(context.getString(R.string.no_search), R.drawable.bg_no_search)
                        loadService?.showEmpty()
                    }
                }
        } else {
            // The prompt is posted after 200 ms rather than shown at once.
            handler.postDelayed(
                {
                    loadService?.modifyEmptyUI(context.getString(R.string.please_input_content), R.drawable.bg_no_search)
                    loadService?.showEmpty()
                }, 200
            )
        }
    }

    /**
     * Follows `loadGGCGData` step for step, differing only in calling `getLHBSearch`.
     */
    private fun loadLHBData() {
        val seq = ++searchSeq
        if ( curInputString.isNotEmpty() ) {
            loadService?.showLoading()
            RetrofitManager.model.getLHBSearch(curType, curInputString)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(onError = {
                    if (seq != searchSeq) return@subscribeBy
                    loadService?.modifyEmptyUI(context.getString(R.string.no_search), R.drawable.bg_no_search)
                    loadService?.showEmpty()
                }) { searchInfo: HttpListResp<SearchInfo> ->
                    if (seq != searchSeq) return@subscribeBy
                    if (searchInfo.info.isNotEmpty()) {
                        loadService?.showSuccess()
                        searchAdapter.setList(searchInfo.info)
                    } else {
                        loadService?.modifyEmptyUI(context.getString(R.string.no_search), R.drawable.bg_no_search)
                        loadService?.showEmpty()
                    }
                }
        } else {
            handler.postDelayed(
                {
                    loadService?.modifyEmptyUI(context.getString(R.string.please_input_content), R.drawable.bg_no_search)
                    loadService?.showEmpty()
                }, 200
            )
        }
    }

    /**
     * Highlights `tv1` with bold text and a color, and shows `line1`; it also resets `tv2` to
     * normal weight with a grey color and hides `line2`. Callers pass the tapped tab first.
     */
    private fun setTextStyle(tv1: TextView, tv2: TextView, line1: View, line2: View) {
        tv1.typeface = Typeface.DEFAULT_BOLD
        tv1.setTextColor(Color.parseColor("#E6353A"))
        line1.show()
        tv2.typeface = Typeface.DEFAULT
        tv2.setTextColor(Color.parseColor("#707070"))
        line2.gone()
    }
}
