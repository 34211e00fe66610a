/*
 * Shows a ranked stock list for one board, picked by the "type" argument, and keeps its rows live
 * with pushed quotes. initView maps type to blockType and a title, and wires the header's rank
 * tabs to loadRankData. loadRankData clears the shared categories and mDatas lists, fetches the
 * ranking, tags each row with its sort type, registers the rows with QuoteService and fills the
 * adapter. onNewQuote then patches matching rows unless the list is being dragged. EventBus is
 * registered in initView and released, with QuoteService, in onDestroyView.
 */
package com.zenvora.qmx.quote.fragment

import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseFragment
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.model.SnapshotUpdateEvent
import com.zenvora.common.service.QuoteService
import com.zenvora.common.service.StockParamsService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.RankStock
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.QuoteListAdapter
import com.zenvora.qmx.quote.widget.StockRankHeaderView
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.fragment_common_quote_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import unnamed.createVerticalDividerItemDecoration

class QuoteRankListFragment: BaseFragment(), OnQuoteListener {

    /**
     * Set only in initView from type: 0 for type 1 and any unknown type, 4 for type 2, 5 for type
     * 3. It is sent as the request's "type" parameter.
     */
    private var blockType =0
    private val mAdapter by lazy {
        QuoteListAdapter()
    }
    /**
     * The default of 1 applies only when arguments is null. A missing key makes getInt return 0,
     * which lands in the else branch and behaves like 1.
     */
    private val type by lazy {
        arguments?.getInt("type")?:1
    }

    /**
     * The index of the header tab last clicked, also passed to the "/stock/rank" route. lazyload
     * sends this starting value as the sort type as it is.
     */
    private var stockRankType = 4

    /**
     * Filled in step with mDatas, one Category per row built from that row's I.
     */
    private val categories by lazy {
        arrayListOf<Category>()
    }

    /**
     * Holds the same rows, in the same order, as the adapter list, so an index here is also an
     * adapter position in onNewQuote.
     */
    private val mDatas by lazy {
        arrayListOf<RankStock>()
    }

    // sort type used for the turnover-rate ranking
    private val hsSortType by lazy {
        (StockParamsService.rankTypeMaps["换手率"]?:0)+1
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_quote_list
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        var title = ""
        when(type){
            1 -> {
                blockType = 0
                title = getString(R.string.stock_rank)
            }
            2 -> {
                blockType = 4
                title = getString(R.string.second_rank)
            }
            3 -> {
                blockType = 5
                title = getString(R.string.tech_rank)
            }
            else -> {
                blockType = 0
                title = getString(R.string.stock_rank)
            }
        }

        stock_rank.setRankType(title, object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                stockRankType = which
                val item = obj as String
                // An unknown label maps to -1. Tabs 0 and 1 send the mapped value as is; later
                // tabs add 1, so a mapped 5 on tab 3 sends 6 and an unknown label sends 0.
                val sorttype = StockParamsService.rankTypeMaps[item]?:-1
                if (which == 0 || which == 1){
                    loadRankData(sorttype)
                }else{
                    loadRankData(sorttype+1)
                }

            }
        })
        stock_rank.setOnClickMoreListener {
            ARouter.getInstance().build("/stock/rank")
                .withInt("type",type)
                .withInt("rankType",stockRankType)
                .navigation()
        }

        rcv_view.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL,false)
        rcv_view.adapter = mAdapter
        rcv_view.addItemDecoration(
            createVerticalDividerItemDecoration(
                mActivity,
                ColorDrawable(ContextCompat.getColor(mActivity,R.color.ds_split4)))
        )
        rcv_view.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when(newState){
                    RecyclerView.SCROLL_STATE_IDLE ->{
                        setScrolling(false)
                        val layoutManager =
                            recyclerView.layoutManager as LinearLayoutManager
                        // Only the rows visible when scrolling stops are registered for quotes.
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        QuoteService.registerQuote(this@QuoteRankListFragment,firstVisibleItemPosition,lastVisibleItemPosition,this@QuoteRankListFragment)
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING ->{
                        setScrolling(true)
                    }
                }
            }
        })

    }

    override fun lazyload() {
        loadRankData(stockRankType)
    }

    override fun onResume() {
        super.onResume()
        // Registration is redone on every resume with whatever categories the last load left. The
        // flag compares the sort type stored on the loaded rows with the turnover sort type.
        QuoteService.setCategories(this,categories,this,mDatas.firstOrNull()?.type == hsSortType)
    }

    /**
     * Both lists are emptied before the request, so an onResume that runs before the response
     * registers no categories.
     */
    private fun loadRankData(sorttype:Int,isLoadMore:Boolean=false){
        categories.clear()
        mDatas.clear()
        val params = JSONObject()
        params.put("type", blockType)
        params.put("sorttype", sorttype)
        params.put("num", 40)
        params.put("start", 1)
        params.put("needlevel", 1)
        RetrofitManager.model.queryRankList(params)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy {
                val datas = it.info
                datas.forEach {
                    // Stamping the sort type on each row lets onResume rebuild the turnover flag
                    // from the first row.
                    it.type = sorttype
                    categories.add(Category(it.I))
                    mDatas.add(it)
                }

                // The flag is true only when this load used the turnover sort type.
                QuoteService.setCategories(this,categories,this,sorttype == hsSortType)
                mAdapter.setList(datas)

            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSnapshotUpdate(event:SnapshotUpdateEvent){
        // A snapshot event redraws every row, not just the changed ones.
        mAdapter.notifyDataSetChanged()
    }

    override fun onNewQuote(quote: Quote?) {
        // Quotes that arrive while the list is dragged are dropped, not queued. A row catches up
        // on the next quote after scrolling stops.
        if (isScrolling()) return
        runOnUiThread {
            // Every row is checked, so rows sharing an id all take the quote.
            mDatas.forEachIndexed { index, rankStock ->
                if(quote != null && quote.id == rankStock.I){
                    rankStock.quote = quote as GGQuote
                    mAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    override fun onDestroyView() {
        // QuoteService and EventBus are released before super, so no quote or event is handled
        // after the view is gone.
        QuoteService.destory(this)
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
