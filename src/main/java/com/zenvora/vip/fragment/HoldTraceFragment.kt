/*
 * Shows a paged list of "TRACE" entries for one portfolio issue and keeps the product quotes
 * inside them up to date. loadData fetches either the first page or the page before endTime. It
 * records which list positions show which product code in mCategoryMap, registers mCategories with
 * QuoteProvider, and feeds the adapter. onNewQuote then uses that map to patch quotes into allData
 * and redraw only the affected rows, so allData must keep the adapter's order. Issue switches
 * arrive through refreshData and comment changes through EventBus, while media playback follows
 * the fragment's visibility and lifecycle.
 */
package com.zenvora.vip.fragment

import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.common.DataManager
import com.zenvora.common.model.CommentChangeEvent
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.CommentExtraData
import com.zenvora.http.bean.HoldProduct
import com.zenvora.http.bean.HoldTranceOrAnalyse
import com.zenvora.http.bean.PortfolioIssue
import com.zenvora.http.bean.Quote
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.vip.R
import com.zenvora.vip.adapter.HoldTraceAdapter
import kotlinx.android.synthetic.main.fragment_hold_trace.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.createVerticalDividerItemDecoration

class HoldTraceFragment : BaseFragment(), OnQuoteListener {

    /**
     * Stays -1 unless type 0 finds a newest issue or refreshData supplies one, and it is sent to
     * the request as is.
     */
    private var issueId: Int = -1

    private val type by lazy {
        // Defaults to 1 when there are no arguments, and only type 0 seeds the issue from
        // DataManager.
        arguments?.getInt("type") ?: 1
    }

    private val mAdapter: HoldTraceAdapter by lazy { HoldTraceAdapter() }
    private val audioPlayer: ListItemAudioPlayer by lazy { ListItemAudioPlayer() }
    /**
     * Position n here is position n in the adapter, because onNewQuote indexes this list with the
     * positions stored in mCategoryMap.
     */
    private val allData: ArrayList<HoldTranceOrAnalyse> by lazy { arrayListOf<HoldTranceOrAnalyse>() }
    // Product code -> positions of the items that show this product
    private val mCategoryMap: HashMap<String, ArrayList<Int>> by lazy { hashMapOf<String, ArrayList<Int>>() }
    /**
     * One Category per tracked product code, and the same list object is passed to register and
     * unregister; its quote is copied into new items with that code.
     */
    private val mCategories: ArrayList<Category> by lazy { arrayListOf<Category>() }
    /**
     * Holds the publishTime of the last item of the latest non-empty page, or 0 if that item has
     * no body, and is sent as the timestamp for the next load more.
     */
    private var endTime: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_hold_trace
    }

    override fun initView() {
        // The guard keeps a second initView call from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val portfolioDetail = DataManager.portfolioDetail
        if (type == 0) {
            issueId = portfolioDetail?.newestIssueId ?: -1
            mAdapter.setCommentExtraData(CommentExtraData(
                issueId.toString(),
                portfolioDetail?.newestIssueName ?: "",
                portfolioDetail?.newestIssueAdjustTime ?: 0
            ))
        }
        loadData(issueId)
        rcv_view.layoutManager = LinearLayoutManager(mActivity)
        rcv_view.adapter = mAdapter
        rcv_view.addItemDecoration(
            createVerticalDividerItemDecoration(
                mActivity,
                ColorDrawable(
                    ContextCompat.getColor(mActivity, R.color.ds_bg)
                )
            )
        )
        // Each load more requests entries earlier than endTime for whichever issueId is current at
        // that moment.
        refresh_view.setOnLoadMoreListener {
            loadData(issueId, true)
        }
        mAdapter.setListItemAudioPlayer(audioPlayer)
        mAdapter.setPortfolioData(DataManager.portfolioDetail)
    }

    override fun refreshData(o: Any?) {
        if (o is PortfolioIssue) {
            // The request uses the parameter, so it does not matter that the field is assigned
            // after this call; later load-more calls use the new field.
            loadData(o.issueId)
            issueId = o.issueId
            mAdapter.setCommentExtraData(CommentExtraData(
                issueId.toString(),
                o.issueName ?: "",
                o.issueTime ?: 0
            ))
        }
    }

    private fun loadData(issueId: Int, isLoadMore: Boolean = false) {
        // A first-page request sends empty direction and timestamp; load more sends "earlier" with
        // endTime.
        val direction = if (isLoadMore) "earlier" else ""
        val timestamp = if (isLoadMore) "$endTime" else ""
        refresh_view?.show()
        tv_empty?.gone()
        tv_error?.gone()
        RetrofitManager.model
            .getHoldTranceOrAnalyse(
                UserService.get().getPrivate30Id(),
                issueId,
                "TRACE",
                direction = direction,
                timestamp = timestamp
            )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    if (isLoadMore) {
                        // A failed load more keeps the rows already shown, while a failed first
                        // page hides the list in favour of the error view.
                        refresh_view?.finishLoadMore(false)
                    } else {
                        tv_error?.show()
                        refresh_view?.gone()
                    }
                },
                onNext = { holdTranceOrAnalyse ->
                    val list = holdTranceOrAnalyse.info.list
                    if (!isLoadMore) {
                        allData.clear()
                        // Only the position lists are emptied; keys and mCategories stay, so codes
                        // seen before take the known-key branch and remain registered.
                        mCategoryMap.values.forEach { it.clear() }
                    }
                    if (list.isNullOrEmpty()) {
                        if (isLoadMore) {
                            refresh_view?.finishLoadMoreWithNoMoreData()
                        } else {
                            tv_empty?.show()
                            refresh_view?.gone()
                        }
                    } else {
                        endTime = list.last().body?.publishTime ?: 0
                        list.forEachIndexed { index, holdTranceOrAnalyse ->
                            val products = holdTranceOrAnalyse.body?.attrs?.products
                            // Only the first two products of each item are tracked, e.g. an item
                            // with 5 products adds positions for products 0 and 1 only.
                            val subProducts: List<HoldProduct>? =
                                if (products != null && products.size > 2) products.subList(
                                    0,
                                    2
                                ) else products;
                            subProducts?.forEach {
                                val key = it.associatedProduct
                                // Gives an absolute position because allData.addAll runs after
                                // this loop: with 20 rows loaded, index 3 of the next page maps to
                                // 23. The first page has allData cleared, so the index is used
                                // directly.
                                val emptyKey = if (isLoadMore) index + allData.size else index
                                // For a known code, the position is added once and any quote
                                // already held by the matching Category is copied in, so the new
                                // row can show a price before the next push.
                                if (mCategoryMap.containsKey(key)) {
                                    mCategoryMap[it.associatedProduct]?.let { indexList ->
                                        if (!indexList.contains(emptyKey)) indexList.add(
                                            emptyKey
                                        )
                                    }
                                    mCategories.forEach { category ->
                                        if (category.id == it.associatedProduct) {
                                            it.quote = category.quote
                                        }
                                    }
                                } else {
                                    // Codes that are empty or lack a "." get no position list and
                                    // no subscription.
                                    if (key.isNotEmpty() && key.contains(".")) {
                                        mCategoryMap[key] = ArrayList<Int>().apply {
                                            add(emptyKey)
                                        }
                                        mCategories.add(Category(key))
                                    }
                                }
                            }
                        }
                        if (isLoadMore) {
                            mAdapter.addData(list)
                            refresh_view?.finishLoadMore()
                        } else {
                            mAdapter.setList(list)
                            refresh_view?.finishRefresh()
                        }
                        // The whole accumulated category list is registered after every page, so
                        // codes first seen on this page are included.
                        QuoteProvider.getInstance()
                            .register(this@HoldTraceFragment, mCategories, this)
                        // A page shorter than 20 items is treated as the last one.
                        if (list.size < 20) {
                            refresh_view?.finishLoadMoreWithNoMoreData()
                        }
                        // Must stay after the mapping loop, since the position offset there relies
                        // on the old size.
                        allData.addAll(list)
                    }
                })
    }

    override fun onNewQuote(quote: Quote?) {
        // Quote callbacks are moved to the UI thread before allData and the adapter are touched.
        runOnUiThread {
            quote?.apply {
                val indexList = mCategoryMap[id]
                indexList?.forEach { index ->
                    if (index < allData.size) {
                        allData[index].body?.attrs?.products?.forEach {
                            if (it.associatedProduct == id) {
                                it.quote = quote
                            }
                        }
                        // The payload lets the adapter redraw just the quote part of the row.
                        mAdapter.notifyItemChanged(index, HoldTraceAdapter.PAYLOAD_STOCK)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentChange(event: CommentChangeEvent) {
        // Any comment change reloads the first page of the current issue.
        loadData(issueId)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Playback stops when the fragment is hidden but not paused, e.g. when it is swiped away
        // in a pager.
        if (!isVisibleToUser) {
            audioPlayer.pause()
            GSYVideoManager.onPause()
        }
    }

    override fun onPause() {
        super.onPause()
        audioPlayer.pause()
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        audioPlayer.release()
        GSYVideoManager.releaseAllVideos()
        // Unregisters the same category list that loadData registered.
        QuoteProvider.getInstance().unregister(this, mCategories)
    }
}
