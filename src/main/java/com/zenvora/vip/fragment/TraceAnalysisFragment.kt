/*
 * Shows a horizontal row of title tabs above a vertical content list, or a web page in their place
 * when there are no titles. On lazyload the type argument picks the source of the titles: type 0
 * builds them from the current user's columnTextList, and any other type fetches them from the
 * server. After the tabs are built, the first content load is unfiltered. Tapping a tab marks it
 * selected in the shared titles list and reloads the content, filtered by that tab's title unless
 * the tab is "全部". The content results drive the LoadSir state over fl_list: a non-empty list
 * shows success, and an empty one shows the empty state.
 */
package com.zenvora.vip.fragment

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.common.DataManager
import com.zenvora.design.showEmpty
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.KitTabTitle
import com.zenvora.http.bean.User
import com.zenvora.jsbridge.X5WebView
import com.zenvora.qmx.user.getCurrentUser
import com.zenvora.vip.R
import com.zenvora.vip.adapter.TraceAnalysisAdapter
import com.zenvora.vip.adapter.TraceAnalysisTitleAdapter

class TraceAnalysisFragment : BaseFragment() {

    // 0表示五星产品，其他表示财富工具
    private val type by lazy {
        // With no arguments bundle this falls back to 0, and getInt also returns 0 when the key is
        // absent, so both cases mean five-star products.
        arguments?.getInt("type") ?: 0
    }
    /**
     * This list is shared by both tab builders and the click listener. The listener flips select
     * on these items in place and then refreshes the title adapter.
     */
    private val titles = arrayListOf<KitTabTitle>()

    private var loadService: LoadService<Any>? = null
    private val traceAnalysisTitleAdapter by lazy {
        TraceAnalysisTitleAdapter()
    }
    private val traceAnalysisAdapter by lazy {
        TraceAnalysisAdapter()
    }

    override fun getLayoutId() = R.layout.fragment_trace_analysis

    override fun lazyload() {
        // The load service is registered here, not in initView, so it stays null until the first
        // lazyload. The content callbacks use ?. and touch no state before then.
        loadService = LoadSir.getDefault().register(view?.findViewById<View>(R.id.fl_list))

        if (type == 0) {
            showFiveStartTitle()
        } else {
            getWealthKitsTitle()
        }
    }

    override fun initView() {
        isBindViewPager = true

        requireView().findViewById<RecyclerView>(R.id.rv_trace_analysis_title).run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = traceAnalysisTitleAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.rv_trace_analysis_content).run {
            layoutManager = LinearLayoutManager(context)
            adapter = traceAnalysisAdapter
        }

        // Exactly one tab ends up selected: the tab whose index in titles equals the tapped
        // position.
        traceAnalysisTitleAdapter.setOnItemClickListener { adapter, _, position ->
            titles.forEachIndexed { index, it ->
                it.select = index == position
            }
            val item = adapter.getItem(position) as KitTabTitle

            // "全部" is the catch-all tab, so no column filter is sent for it.
            if (type == 0) {
                // 五星产品
                if (item.title == "全部") {
                    getFiveStartContent()
                } else {
                    getFiveStartContent(item.title)
                }
            } else {
                // 财富工具
                if (item.title == "全部") {
                    getWealthKitsContent()
                } else {
                    getWealthKitsContent(item.title)
                }
            }

            traceAnalysisTitleAdapter.notifyDataSetChanged()
        }
    }

    // 五星产品标题
    private fun showFiveStartTitle() {
        // When there is no current user or no columns, the web page is shown instead of the tabs.
        if ((User.getCurrentUser()?.columnTextList?.size ?: 0) == 0) {
            // 显示网页
            showWebPage()
        } else {
            // showContent also clears titles, so the tabs are rebuilt from empty.
            showContent()
            // The "全部" tab is added only when there is more than one column. For example, 3
            // columns give 4 tabs with 全部 selected, while 1 column gives a single tab with nothing
            // selected.
            if ((User.getCurrentUser()?.columnTextList?.size ?: 0) > 1) {
                KitTabTitle().apply {
                    isFirstItem = true
                    select = true
                    title = "全部"
                }.run {
                    titles.add(this)
                }
            }
            User.getCurrentUser()?.columnTextList?.forEachIndexed { i, s ->
                KitTabTitle().apply {
                    select = false
                    title = s
                    // Only the last column tab gets isEndItem, and isFirstItem is set only on 全部.
                    if (i == (User.getCurrentUser()?.columnTextList?.size ?: 0) - 1) {
                        isEndItem = true
                    }
                }.run {
                    titles.add(this)
                }
            }
            traceAnalysisTitleAdapter.setList(titles)
            // The first load is unfiltered, which matches 全部 being the tab selected at start.
            getFiveStartContent()
        }
    }

    // 五星产品内容
    private fun getFiveStartContent(title: String? = null) {
        // The query always carries limit 9999, so the whole list comes in one request. It carries
        // extra.columns only when a title is given.
        val entity = HashMap<String, String>()
        title?.let {
            entity["extra.columns"] = it
        }
        entity["limit"] = "9999"
        // The request is disposed at this fragment's ON_DESTROY. Only onNext is handled here, so
        // an error changes no view state.
        RetrofitManager.model.getBBXKit(entity)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(onNext = {
                if (it.info.list.size > 0) {
                    loadService?.showSuccess()
                    traceAnalysisAdapter.setList(it.info.list)
                } else {
                    loadService?.showEmpty()
                }
            })
    }

    // 财富工具标题
    private fun getWealthKitsTitle() {
        RetrofitManager.model.getWealthKitsTitleInfo("wealth_kits")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(onNext = {
                val jsonArray = it.optJSONArray("info")
                if (jsonArray.length() == 0) {
                    //显示网页
                    showWebPage()
                } else {
                    showContent()
                    // The list is cleared again after showContent, so a repeated call does not
                    // append tabs twice.
                    titles.clear()
                    if (jsonArray.length() > 1) {
                        KitTabTitle().apply {
                            isFirstItem = true
                            select = true
                            title = "全部"
                        }.run {
                            titles.add(this)
                        }
                    }
                    jsonArray.length().let { length ->
                        if (length > 0) {
                            for (i in 0 until length) {
                                KitTabTitle().apply {
                                    select = false
                                    title = jsonArray.optString(i)
                                    if (i == jsonArray.length() - 1) {
                                        isEndItem = true
                                    }
                                }.run {
                                    titles.add(this)
                                }
                            }
                        }
                    }
                }
                traceAnalysisTitleAdapter.setList(titles)
                getWealthKitsContent()
            })
    }

    /**
     * This builds the same query as the five-star content, plus extra.portfolioId.
     */
    private fun getWealthKitsContent(title: String? = null) {
        // optInt yields 0 when thirtyPortfolioId is missing. When portfolilIdConfig itself is
        // null, the template produces the text "null".
        val portfolioId = "${DataManager.portfolilIdConfig?.optInt("thirtyPortfolioId")}"
        val entity = HashMap<String, String>()
        title?.let {
            entity["extra.columns"] = it
        }
        entity["extra.portfolioId"] = portfolioId
        entity["limit"] = "9999"
        RetrofitManager.model.getWealthKitsContent(entity)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(onNext = {
                if (it.info.list.size > 0) {
                    loadService?.showSuccess()
                    traceAnalysisAdapter.setList(it.info.list)
                } else {
                    loadService?.showEmpty()
                }
            })
    }

    // 显示网页
    private fun showWebPage() {
        // The web view is shown and both lists are hidden. The URL is common.kitsIntroUrl from
        // commonConfig, and a fixed fallback is used only when that lookup gives null, that is,
        // when the config or its common object is absent.
        requireView().findViewById<View>(R.id.web_x5).show()
        requireView().findViewById<View>(R.id.rv_trace_analysis_title).gone()
        requireView().findViewById<View>(R.id.rv_trace_analysis_content).gone()
        val url = DataManager.commonConfig?.optJSONObject("common")?.optString("kitsIntroUrl")
        url?.let {
            requireView().findViewById<X5WebView>(R.id.web_x5).loadUrl(it)
        } ?: requireView().findViewById<X5WebView>(R.id.web_x5).loadUrl("https://www.baidu.com")
    }

    /**
     * This is the reverse of showWebPage. It also empties titles, so callers add their tabs only
     * after calling it.
     */
    private fun showContent() {
        requireView().findViewById<View>(R.id.web_x5).gone()
        requireView().findViewById<View>(R.id.rv_trace_analysis_title).show()
        requireView().findViewById<View>(R.id.rv_trace_analysis_content).show()
        titles.clear()
    }
}
