/*
 * Runs a search screen in one of four modes chosen by the injected type: it sets the title, empty
 * text and hint for that mode, and sends each text change in the search bar to a matching lookup.
 * SMLYB and GMQXB query the network and fill their own adapters, while any other type queries
 * local stock data and fills the bxzj adapter. Every lookup switches a LoadSir service wrapped
 * around the content frame between success, empty and error states. The network lookups share
 * latestKeyword so that a reply for an older keystroke is dropped. ARouter injection must run
 * before type is read in onCreate.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.base.widget.TitleView
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.common.widget.SearchBar
import com.zenvora.design.modifyEmptyUI
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.BxzjSearchAdapter
import com.zenvora.qmx.quote.adapter.GmqxbSearchAdapter
import com.zenvora.qmx.quote.adapter.SmlybSearchAdapter

import unnamed.createVerticalDividerItemDecoration

class SearchActivity : BaseActivity() {

    /**
     * Starts as TYPE_BXZJ and is replaced by the injector from the "type" extra. It selects the
     * texts, the adapter and the lookup.
     */
    @JvmField
    var type: Int = TYPE_BXZJ

    /**
     * Filled from the "isStar" extra. It only picks which list name querySmData sends.
     */
    @JvmField
    var isStar: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // Must come before the when below, or type and isStar still hold their defaults.
        ARouter.getInstance().inject(this)

        findViewById<TitleView>(R.id.title_view)
                .setOnBackClickListener {
                    onBackPressed()
                }
        // TYPE_RZRQ gets its own texts here but falls into the else branches for the adapter and
        // the search, so it shares the bxzj adapter and the local lookup.
        when (type) {
            TYPE_RZRQ -> {
                findViewById<TitleView>(R.id.title_view)
                        .setTitle("融资融券")
                findViewById<TextView>(R.id.tv_empty)
                        .setText("暂无内容")
                findViewById<SearchBar>(R.id.search_bar)
                        .setHint("输入代码、名称查询融资融券数据")
            }
            TYPE_SMLYB -> {
                findViewById<TitleView>(R.id.title_view)
                        .setTitle("私募琅琊榜")
                findViewById<TextView>(R.id.tv_empty)
                        .setText("暂无该私募相关信息")
                findViewById<SearchBar>(R.id.search_bar)
                        .setHint("输入私募名称查询")
            }
            TYPE_GMQXB -> {
                findViewById<TitleView>(R.id.title_view)
                        .setTitle("公募群星榜")
                findViewById<TextView>(R.id.tv_empty)
                        .setText("暂无该公募相关信息")
                findViewById<SearchBar>(R.id.search_bar)
                        .setHint("输入公募名称查询")
            }
            else -> {
                findViewById<TitleView>(R.id.title_view)
                        .setTitle("北向资金")
                findViewById<TextView>(R.id.tv_empty)
                        .setText("暂无内容")
                findViewById<SearchBar>(R.id.search_bar)
                        .setHint("输入代码、名称查询北向资金数据")
            }
        }

        // loadService is null until this point, which is why every later use goes through ?.
        loadService = LoadSir.getDefault()
                .register(findViewById<FrameLayout>(R.id.fl_content))
        loadService?.apply {
            modifyEmptyUI(context.getString(R.string.no_search), R.drawable.bg_no_search)
        }
        findViewById<RecyclerView>(R.id.rcv_view).apply {
            val context = this@SearchActivity
            layoutManager = LinearLayoutManager(context)
            adapter = when (type) {
                TYPE_SMLYB -> {
                    smlybSearchAdapter
                }
                TYPE_GMQXB -> {
                    gmqxbSearchAdapter
                }
                else -> {
                    // RZRQ and BXZJ share one adapter class, with the mode passed in through its
                    // type field.
                    bxzjSearchAdapter.apply {
                        type = this@SearchActivity.type
                    }
                }
            }
            addItemDecoration(createVerticalDividerItemDecoration(context, ColorDrawable(ContextCompat.getColor(context, R.color.ds_split4))))
        }

        findViewById<SearchBar>(R.id.search_bar)
                .apply {
                    addTextChangedListener(object : TextWatcherListener {
                        // Fires on every edit, so each keystroke starts a lookup. Clearing the bar
                        // sends an empty keyword.
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            when (type) {
                                TYPE_SMLYB -> {
                                    querySmData(s.toString())
                                }
                                TYPE_GMQXB -> {
                                    queryGmData(s.toString())
                                }
                                else -> {
                                    loadData(s.toString())
                                }
                            }
                        }
                    });
                }
        // The content is shown 100 ms after creation rather than at once.
        handler.postDelayed({
            loadService?.showSuccess()
        }, 100)

    }

    /**
     * Lazy, so only the adapter that the current mode touches is built.
     */
    private val bxzjSearchAdapter: BxzjSearchAdapter by lazy { BxzjSearchAdapter() }
    private val smlybSearchAdapter: SmlybSearchAdapter by lazy { SmlybSearchAdapter() }
    private val gmqxbSearchAdapter: GmqxbSearchAdapter by lazy { GmqxbSearchAdapter() }


    /**
     * Queries the local stock data synchronously. A null or empty result shows the empty state
     * without calling setList, so the previous rows stay in the adapter underneath.
     */
    private fun loadData(keyword: String) {
        val result = StockDaoHelper.getStockByKeyword(keyword)
        if (result.isNullOrEmpty()) {
            loadService?.apply {
                showEmpty()
            }
            return
        }
        // Hides the layout's own empty view so it does not overlap the results.
        findViewById<LinearLayout>(R.id.ll_empty).gone()
        loadService?.showSuccess()

        bxzjSearchAdapter.setList(result)
    }

    private var loadService: LoadService<*>? = null

    /**
     * Shared by querySmData and queryGmData. Each reply compares its captured keyword to this
     * field and is ignored if they differ.
     */
    private var latestKeyword: String? = null

    private fun querySmData(keyword: String) {
        latestKeyword = keyword
        // This local shadows the type field and holds the list name sent to the endpoint.
        val type = if (isStar) {
            "sjfc-private-star-list"
        } else {
            "sjfc-private-placement-list-new"
        }
        // Example: typing "ab" and then "abc" starts two requests. If the "ab" reply arrives last,
        // "ab" != latestKeyword "abc", so it is skipped and cannot overwrite newer results. The
        // subscription is tied to ON_DESTROY.
        RetrofitManager.model.getSMLYBInfo(type, name = keyword)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(onError = {
                    if (keyword != latestKeyword) return@subscribeBy
                    loadService?.apply {
                        showError()
                    }
                }, onNext = {
                    if (keyword != latestKeyword) return@subscribeBy
                    loadService?.apply {
                        showSuccess()
                    }

                    val info = it.info
                    findViewById<LinearLayout>(R.id.ll_empty).gone()

                    if (info.list.isNullOrEmpty()) {
                        // An empty list shows the empty state but leaves earlier rows in the
                        // adapter.
                        loadService?.apply {
                            showEmpty()
                        }
                    } else {
                        smlybSearchAdapter.setList(info.list)
                    }
                })
    }

    /**
     * Follows the same flow as querySmData, with no isStar switch and the same stale-reply check.
     */
    private fun queryGmData(keyword: String) {
        latestKeyword = keyword
        RetrofitManager.model.getGMQXBInfo(name = keyword)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(onError = {
                    if (keyword != latestKeyword) return@subscribeBy

                    loadService?.apply {
                        showError()
                    }
                }, onNext = {
                    if (keyword != latestKeyword) return@subscribeBy
                    loadService?.apply {
                        showSuccess()
                    }

                    val info = it.info
                    findViewById<LinearLayout>(R.id.ll_empty).gone()
                    if (info.list.isNullOrEmpty()) {
                        loadService?.apply {
                            showEmpty()
                        }
                    } else {
                        gmqxbSearchAdapter.setList(info.list)
                    }
                })
    }
}
