/*
 * A fragment that shows a row of index views, a horizontal strip of ranked blocks and a child
 * rank-list fragment. lazyload fetches the index codes and one of two top-five block rankings,
 * chosen by currentType. setBlockData stores that list, collects its stock and block ids and
 * registers them with QuoteProvider, so pushed quotes arrive through onNewQuote and refresh
 * matching rows. The tab row switches currentType and queries again, and onDestroyView unregisters
 * from QuoteProvider.
 */
package com.zenvora.qmx.quote.fragment

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.widget.LinearWarpView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BlockRankData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.IndexCode
import com.zenvora.http.bean.Quote
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.PlateAdapter
import com.zenvora.qmx.quote.widget.CategoryIndexView
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.fragment_hs_quote.*

class HsQuoteListFragment :BaseFragment() ,OnQuoteListener{

    private val plateAdapter by lazy {
        PlateAdapter()
    }

    // 0 selects the change-ranking query and any other value selects the funds query; lazyload
    // reads it, so a reload repeats the last chosen tab.
    private var currentType = 0

    private val plateType by lazy {
        arrayListOf("今日涨幅最大","资金流入最多")
    }

    override fun getLayoutId(): Int {
        return  R.layout.fragment_hs_quote
    }

    // Holds the same items, in the same order, as the list given to plateAdapter, so an index
    // found in onNewQuote is also the adapter position to notify.
    private  val  newData by lazy {
        arrayListOf<BlockRankData>()
    }


    // The ids subscribed through QuoteProvider; setBlockData rebuilds it for each new ranking.
    private  val  mCategories by lazy {
        arrayListOf<Category>()
    }

    override fun initView() {
        rcv_view_block.apply {
            layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
            adapter = plateAdapter
        }
        // SCROLL_STATE_SETTLING falls into else and leaves the flag alone, so after a fling it
        // stays true until the strip reaches idle.
        rcv_view_block.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when(newState){
                    RecyclerView.SCROLL_STATE_IDLE->{
                        setScrolling(false)
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING->{
                        setScrolling(true)
                    }
                    else ->{}
                }
            }
        })

        (group_plate as LinearWarpView).setData(plateType)
        (group_plate as LinearWarpView).setOnItemClickListener(object :OnItemClickListener{
            // which is the position in plateType, so 0 is the first label and 1 is the second.
            override fun click(which: Int, obj: Any?) {
                currentType = which
                if(which == 0){
                    queryZDFTop5()
                }else{
                 queryFundTop5()
                }
            }
        })
        // When the view is recreated, the child manager may already hold a restored fragment in
        // fl_content; this check keeps a second one from being added on top of it.
        if (childFragmentManager.findFragmentById(R.id.fl_content) == null) {
            val fragment = QuoteRankListFragment()
            fragment.arguments = bundleOf("type" to 1)
            childFragmentManager.beginTransaction()
                .add(R.id.fl_content,fragment)
                .show(fragment)
                .commitAllowingStateLoss()
        }

    }

    //添加指标视图
    private fun initCategoryIndex(indexStock:List<IndexCode>){
        // Clearing first stops repeated index-code responses from stacking duplicate views.
        fl_index_quote.removeAllViews()
        indexStock.forEachIndexed { index, stock ->
            val  indexView = CategoryIndexView(mActivity)
            indexView.setData(stock.code)
            val  layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only the first three entries get a placement; a fourth entry would keep the default
            // gravity and sit over the first.
            when(index){
                0->{layoutParams.gravity = Gravity.START}
                1->{layoutParams.gravity = Gravity.CENTER}
                2->{layoutParams.gravity = Gravity.END}
            }
            fl_index_quote.addView(indexView,layoutParams)
        }
    }


    /**
     * 实时行情主推
     */
    override fun onNewQuote(quote: Quote?) {
        // While the strip is dragged, the pushed quote is dropped rather than queued, so that row
        // keeps older values until the next push for the same id.
        if(isScrolling()){

        }else{
            runOnUiThread {
                newData.forEachIndexed { index, blockRankData ->
                    quote?.let {
                        // A single quote can match both the stock and the block of one row; the
                        // separate "STOCK" and "BK" payloads let the adapter rebind only the part
                        // that changed.
                        if(it.id == blockRankData.stockId)  {
                            blockRankData.quote = it
                            plateAdapter.notifyItemChanged(index,"STOCK")
                        }

                        // Block quotes may arrive with or without a prefix: for a bkId of "X",
                        // both "X" and "BK.X" match.
                        if(it.id == blockRankData.bkId || it.id == "BK.${blockRankData.bkId}"){
                            blockRankData.bkquote = it
                            plateAdapter.notifyItemChanged(index,"BK")
                        }
                    }
                }
            }
        }
    }



    private fun queryFundTop5(){
        RetrofitManager.model.queryFundsTop5Block()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy (
                onError = {
                    showLongToast("抱歉！信息查询失败")
                },
                onNext = {
                   setBlockData(it.info.list)
                }
            )
    }

    private fun queryZDFTop5(){
        RetrofitManager.model.queryZDFTop5Block()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy (
                onError = {
                    showLongToast("抱歉！信息查询失败")
                },
                onNext = {
                    setBlockData(it.info.list)
                }
            )
    }

    // A row with a null or empty id is still shown, but that id is left out of the subscription,
    // so it never updates from pushes.
    private fun setBlockData(data:List<BlockRankData>) {
        newData.clear()
        mCategories.clear()
        data.forEach { blockRankData ->
            if(blockRankData.stockId.isNullOrEmpty().not()){
                mCategories.add(Category(blockRankData.stockId))
            }

            if(blockRankData.bkId.isNullOrEmpty().not()){
                mCategories.add(Category(blockRankData.bkId))
            }
            newData.add(blockRankData)
        }
        plateAdapter.setList(data)
        QuoteProvider.getInstance().register(this,mCategories,this)
    }


    // Both requests run on every lazy load, and the ranking request follows the tab last chosen.
    override fun lazyload() {
        queryIndexCode()
        if(currentType == 0){
            queryZDFTop5()
        }else{
            queryFundTop5()
        }
    }

    // No onError is given here, so a failed request shows no message and leaves the index views as
    // they were.
    private fun queryIndexCode() {
        RetrofitManager.model.getIndexCode()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onNext = {
                    initCategoryIndex(it.info)
                }
            )


    }

    override fun onDestroyView() {

        // Unregistering first stops pushes from reaching onNewQuote after this view is gone.
        QuoteProvider.getInstance().destroy(this)
        super.onDestroyView()
    }
}
