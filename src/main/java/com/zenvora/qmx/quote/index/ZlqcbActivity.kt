/*
 * Shows three stock-flow rankings, one per path string in types, and keeps their rows updated from
 * streamed quotes. onCreate builds the views, then seeds an empty list in arrayMap for each type
 * and requests that ranking. Each response is shown in the matching adapter, stored in arrayMap
 * and registered with QuoteProvider. onNewQuote then scans every stored list and refreshes the
 * rows whose code matches the quote. The index 0 to 2 links types, arrayMap, the adapters and the
 * detail route, so their order must stay aligned.
 */
package com.zenvora.qmx.quote.index

import android.os.Bundle
import android.util.ArrayMap
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.getColors
import com.zenvora.base.utils.getDp
import com.zenvora.base.widget.TitleView
import com.zenvora.common.widget.RankTypeView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.ZlqcbInfo
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.ZlqcbAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener

class ZlqcbActivity : BaseActivity(), OnQuoteListener {

    private var loadService: LoadService<*>? = null

    private val mRank1Adapter by lazy { ZlqcbAdapter() }
    private val mRank3Adapter by lazy { ZlqcbAdapter() }
    private val mRank13Adapter by lazy { ZlqcbAdapter() }

    /**
     * Maps each ranking index to the ZlqcbInfo objects received for it; onNewQuote writes quotes
     * into these objects and then notifies the adapter at the same index.
     */
    private val arrayMap by lazy { ArrayMap<Int, ArrayList<ZlqcbInfo>>() }

    private val types by lazy {
        arrayListOf<String>(
            "stock-flow-rank-1d", "stock-flow-rank-3d", "stock-flow-rank-13d"
        )
    }

    private val padding by lazy { getDp(16).toInt() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zlqcb)

        initView()

        // The empty list must exist before loadData runs, because onNext appends through a
        // null-safe arrayMap[index] and would silently drop every item otherwise.
        types.forEachIndexed { index, type ->
            arrayMap[index] = ArrayList()
            loadData(type, index)
        }
    }

    private fun initView() {
        // The load service wraps the scroll view; both the success and the error path of loadData
        // call showSuccess, so a failed request still shows the content area.
        loadService = LoadSir.getDefault().register(findViewById<NestedScrollView>(R.id.scroll_view))

        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { onBackPressed() }

        // These positions match the index of each entry in types, so the detail screen receives
        // the same index used here.
        findViewById<TextView>(R.id.tv_more_rank_1).setOnClickListener { gotoDetail(0) }
        findViewById<TextView>(R.id.tv_more_rank_3).setOnClickListener { gotoDetail(1) }
        findViewById<TextView>(R.id.tv_more_rank_13).setOnClickListener { gotoDetail(2) }

        findViewById<RecyclerView>(R.id.rcv_view_1).apply {
            layoutManager = LinearLayoutManager(this@ZlqcbActivity)
            adapter = mRank1Adapter
        }

        findViewById<RecyclerView>(R.id.rcv_view_3).apply {
            layoutManager = LinearLayoutManager(this@ZlqcbActivity)
            adapter = mRank3Adapter
        }

        findViewById<RecyclerView>(R.id.rcv_view_13).apply {
            layoutManager = LinearLayoutManager(this@ZlqcbActivity)
            adapter = mRank13Adapter
        }

        cleanRankIcon(findViewById<LinearLayout>(R.id.ll_rank))
        cleanRankIcon(findViewById<LinearLayout>(R.id.ll_rank_3))
        cleanRankIcon(findViewById<LinearLayout>(R.id.ll_rank_13))
    }

    private fun gotoDetail(position: Int) {
        ARouter.getInstance().build("/stock/zlqcb-detail")
            .withInt("position", position)
            .navigation()
    }

    /**
     * Calls noRank(false) on every RankTypeView child of the header row and skips any other kind
     * of view.
     */
    private fun cleanRankIcon(linearLayout: LinearLayout) {
        val len = linearLayout.childCount
        if (len > 0) {
            for (i in 0 until len) {
                val view = linearLayout.getChildAt(i)

                if (view is RankTypeView) {
                    view.noRank(false)
                }
            }
        }
    }

    private fun loadData(type: String, index: Int) {
        val list = ArrayList<Category>()

        // Only the third type (index 2) queries "dareToDie" ordered by its own percentage field;
        // indexes 0 and 1 both use "mainForce".
        val queryType: String = if (index == 2) "dareToDie" else "mainForce"
        val orderBy: String = if (index == 2) "netInflowValDareToDiePct" else "netInflowValMainForcePct"

        RetrofitManager.model.getZlqcbInfo(
            path = type,
            type = queryType,
            orderBy = orderBy,
            limit = 5
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError()
            .subscribeBy(onError = {
                loadService?.showSuccess()
                getAdapter(index)?.let {
                    // On failure the list stays empty, so the adapter shows its "no content" view
                    // instead of rows.
                    it.setEmptyView(createEmptyView())
                }
            }, onNext = {
                loadService?.showSuccess()

                val rankList = it.info

                val arrayList = arrayMap[index]
                rankList.forEach { info ->
                    arrayList?.add(info)
                    // Collects the codes from this response only; the provider registration below
                    // therefore covers just this ranking's codes.
                    list.add(Category(info.code))
                }

                QuoteProvider.getInstance().register(this, list, this)
                val adapter = getAdapter(index)
                adapter?.setEmptyView(createEmptyView())
                adapter?.setList(rankList)
                adapter?.isDare = index == 2
            })


    }

    /**
     * Any index outside 0 to 2 gives null, which the callers' safe calls then skip.
     */
    private fun getAdapter(index: Int): ZlqcbAdapter? = when (index) {
        0 -> mRank1Adapter
        1 -> mRank3Adapter
        2 -> mRank13Adapter
        else -> null
    }

    /**
     * Builds a new view on each call, because one view instance cannot be attached to more than
     * one adapter.
     */
    private fun createEmptyView(): View = TextView(this).apply {
        text = getString(R.string.no_content)
        textSize = 14f
        setTextColor(getColors(this@ZlqcbActivity, R.color.gray))
        gravity = Gravity.CENTER
        setPadding(0, padding, 0, padding)
        setCompoundDrawablesWithIntrinsicBounds(
            null, ContextCompat.getDrawable(
                this@ZlqcbActivity, R.drawable.bg_no_content
            ), null, null
        )
    }

    override fun onNewQuote(quote: Quote?) {
        // The adapter is notified on the main thread, whatever thread delivers the quote.
        runOnUiThread {
            quote?.let {
                types.forEachIndexed { index, _ ->
                    val list = arrayMap[index]
                    list?.forEachIndexed { position, zlqcbInfo ->
                        if (zlqcbInfo.code == it.id) {
                            zlqcbInfo.quote = it
                            // Every matching row in every ranking is refreshed. For example, a
                            // code at position 2 of index 0 and position 0 of index 1 produces two
                            // notifyItemChanged calls, each with payload 100.
                            getAdapter(index)?.notifyItemChanged(position, 100)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Deregisters this activity from the quote stream, so no further quotes reach it after it
        // is destroyed.
        QuoteProvider.getInstance().destroy(this)
    }
}
