/*
 * Shows a paged news feed with video, voice and PDF items removed, and refreshes rows live when a
 * stock they mention gets a new quote. Each page is requested with the previous page's last
 * publish time as a cursor. Kept items build up in newList, and the first list index for each
 * associated product goes into mCategoryMap. The full product list is then re-registered with
 * QuoteProvider. onNewQuote looks up the quote's id in that map and redraws only that row with a
 * stock payload.
 */
package com.zenvora.qmx.home

import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseFragment
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.News
import com.zenvora.http.bean.Quote
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.home.adapter.HomeNewsAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.fragment_watch_news.*
import unnamed.createVerticalDividerItemDecoration

/**
 * Description:关注新闻
 */
@Suppress("UNCHECKED_CAST")
class WatchNewsFragment : BaseFragment(), OnQuoteListener {

    private val mAdapter by lazy { HomeNewsAdapter() }
    /**
     * Switches fl_content between error, empty and content states. It is null until initView
     * registers it.
     */
    private var loadService: LoadService<Any>? = null
    private val newList by lazy { arrayListOf<News>() }
    /**
     * Maps a product id to the newList index of the first item that mentions it.
     */
    private val mCategoryMap by lazy { hashMapOf<String, Int>() }
    private val mCategories by lazy { arrayListOf<Category>() }
    /**
     * Paging cursor: publish time of the last record in the most recent non-empty page.
     */
    private var endTime: Long = 0
    override fun getLayoutId(): Int = R.layout.fragment_watch_news

    override fun initView() {
        // Retrying from the error or empty state reloads the first page, not the next one.
        loadService = LoadSir.getDefault().register(fl_content) {
            loadData(false)
        }
        refresh_view.setOnLoadMoreListener {
            loadData(true)
        }
        rcv_view.layoutManager = LinearLayoutManager(rcv_view.context, LinearLayoutManager.VERTICAL, false)
        rcv_view.adapter = mAdapter
        rcv_view.addItemDecoration(createVerticalDividerItemDecoration(rcv_view.context, ColorDrawable(ContextCompat.getColor(rcv_view.context, R.color.ds_split))))
    }

    override fun lazyload() {
        newList.clear()
        loadData()
    }

    /**
     * isLoadMore 是否为加载更多
     */
    private fun loadData(isLoadMore: Boolean = false) {
        // The first page sends empty direction and time values. Later pages send "earlier" with
        // endTime.
        RetrofitManager.model.queryNewsList("qmx-zixun-hot", if (isLoadMore) "earlier" else "", if (isLoadMore) endTime.toString() else "")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    if (isLoadMore) refresh_view.finishLoadMore(false) else loadService?.showError()
                },
                onNext = {
                    loadService?.showSuccess()
                    val recordsBean = it.info.list
                    val pageStart = newList.size
                    for (item in recordsBean) {
                        // Skipped items are never shown, so newList indices can differ from the
                        // positions of the raw records.
                        if (item.itemType != News.TYPE_VIDEO && item.itemType != News.TYPE_VOICE && item.itemType != News.TYPE_PDF) {
                            newList.add(item)
                        }
                    }
                    if (!recordsBean.isNullOrEmpty()) {
                        // Taken from the unfiltered page, so the cursor still moves past a
                        // trailing item that was skipped. A missing publish time resets it to 0.
                        endTime = recordsBean.last().body?.publishTime ?: 0L
                        newList.forEachIndexed { index, it ->
                            it.body?.attrs?.products?.forEach {
                                // Only the first index is kept for a product. If items 0 and 3
                                // both mention "A", the map holds A=0 and "A" is added to
                                // mCategories once. Null products are skipped.
                                if (!mCategoryMap.containsKey(it.associatedProduct)) {
                                    val associatedProduct = it.associatedProduct ?: return@forEach
                                    mCategoryMap[associatedProduct] = index
                                    mCategories.add(Category(associatedProduct))
                                }
                            }
                        }
                        //行情注册
                        registerQuote()
                        if (isLoadMore) {
                            // pageStart was captured before appending. If 20 items were already
                            // shown and 17 are kept from this page, only subList(20, 37) is
                            // appended.
                            mAdapter.addData(newList.subList(pageStart, newList.size).toList())
                            refresh_view.finishLoadMore()
                        } else {
                            mAdapter.setList(newList)
                            refresh_view.finishRefresh()
                        }
                        // A page with fewer than 20 records, the request's default limit, is taken
                        // as the last one.
                        if (recordsBean.size < 20) {
                            refresh_view.finishLoadMoreWithNoMoreData()
                        }
                    } else if (isLoadMore) {
                        // An empty later page ends paging without hiding the items already loaded.
                        refresh_view.finishLoadMoreWithNoMoreData()
                    } else {
                        // An empty first page shows the empty state.
                        loadService?.showEmpty()
                    }
                }
            )
    }


    /**
     * 注册
     */
    private fun registerQuote() {
        // Registers the whole accumulated product list each time, not just the new page's
        // products.
        QuoteProvider.getInstance().register(this, mCategories, this)
    }

    /**
     * 数据来自工作线程
     */
    override fun onNewQuote(quote: Quote?) {
        runOnUiThread {
            quote?.let { quote1 ->
                val index = mCategoryMap[quote1.id]
                // Quotes for products not in the map are ignored.
                if (index != null) {
                    mAdapter.notifyItemChanged(index, HomeNewsAdapter.PAYLOAD_STOCK)
                }
            }
        }
    }
}
