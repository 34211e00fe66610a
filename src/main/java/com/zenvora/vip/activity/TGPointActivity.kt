/*
 * Shows a paged, newest-first feed of adviser viewpoints for one stock, with a header showing that
 * stock's live price and change. The stock arrives as a router extra, which is injected in
 * onCreate before anything reads it. getInvestmentAdviserPoint loads either the first page or an
 * older page using the endTime cursor, and fills the shared news list that both the adapter and
 * the scroll listener index into. Scrolling releases a list video once it leaves the screen and
 * keeps the header date in step with the top row. Cancelling the subscription posts an event and
 * closes the screen.
 */
package com.zenvora.vip.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseActivity
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.base.utils.getFiveStartChanceTraceDay
import com.zenvora.base.utils.isSameDay
import com.zenvora.common.model.TGPointSubscribeEvent
import com.zenvora.common.service.QuoteService
import com.zenvora.design.AlertDialog
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.design.showLoading
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.News
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import com.zenvora.vip.R
import com.zenvora.vip.adapter.TGPointAdapter
import kotlinx.android.synthetic.main.activity_tg_point.*
import org.greenrobot.eventbus.EventBus

/**
 *
 * description: 投顾观点
 */
class TGPointActivity : BaseActivity(), OnQuoteListener {
    /**
     *  股票信息
     */
    @JvmField
    @Autowired(name = "stockInfo")
    var stockInfo: StrategyStockInfo? = null

    /**
     * Registered on refresh_view to switch between loading, error, empty and content; only
     * first-page loads drive it, while load-more outcomes are reported through refresh_view.
     */
    private var loadService: LoadService<Any>? = null
    val mAdapter by lazy { TGPointAdapter() }
    private var date: String? = null
    /**
     * Holds every page loaded so far, in adapter order, so scroll positions can index it directly;
     * it is cleared only when a first-page reply is non-empty.
     */
    val news = ArrayList<News>()
    private var categories = ArrayList<Category>()
    /**
     * Cursor for "earlier" requests, taken from the last item's body publish time; it stays 0
     * until a non-empty reply arrives.
     */
    private var endTime: Long = 0
    private var dialog: AlertDialog? = null
    var listItemAudioPlayer: ListItemAudioPlayer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tg_point)
        activityFullScreen(this)
        // Must run before queryQuote, initView and the first fetch, because all three read
        // stockInfo.
        ARouter.getInstance().inject(this)
        queryQuote()
        initView()
        initRv()
        getInvestmentAdviserPoint()
    }

    private fun initView() {
        title_view.setOnBackClickListener { this@TGPointActivity.finish() }
        title_view.setOnRightClickListener {
            dialog =
                AlertDialog.Builder(this).setTitle(getString(R.string.cancel_subscribe))
                    .setMessage(getString(R.string.cancel_subscribe_tips))
                    .setNegativeButton("我再想想", null)
                    .setPositiveButton("取消订阅") { dialog, which ->
                        cancelSubscribeTGPoint()
                    }.create()
            // The dialog is kept in a field so finishThis can dismiss it after a successful
            // cancel.
            dialog?.show()
        }

        loadService = LoadSir.getDefault().register(refresh_view)
        val tv_stock_name = findViewById<TextView>(R.id.tv_stock_name)
        tv_stock_name.text = stockInfo?.stockName
        refresh_view.setOnLoadMoreListener {
            getInvestmentAdviserPoint(true)
        }
    }

    private fun initRv() {
        // One player instance is shared with the adapter, so onPause and onDestroy can pause or
        // release whichever item is playing.
        listItemAudioPlayer = ListItemAudioPlayer()
        mAdapter.setListItemAudioPlayer(listItemAudioPlayer)
        val linearLayoutManager = LinearLayoutManager(this)
        rv_tg_point.layoutManager = linearLayoutManager
        rv_tg_point.adapter = mAdapter
        addRvOnScrollListener(linearLayoutManager)
    }

    private fun addRvOnScrollListener(linearLayoutManager: LinearLayoutManager) {
        rv_tg_point.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItemPos = linearLayoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPos = linearLayoutManager.findLastVisibleItemPosition()

                //release the playing video once it scrolls out of view
                if (GSYVideoManager.instance().playPosition >= 0) {
                    //currentPlayPosition为当前全屏播放显示的position
                    val currentPlayPosition = GSYVideoManager.instance().playPosition
                    //tag为进入时的tag
                    if (GSYVideoManager.instance().playTag == "tag_list_live_tab" && (currentPlayPosition < firstVisibleItemPos || currentPlayPosition > lastVisibleItemPos)) {
                        // In full screen the return skips both the release and the header date
                        // update for this scroll event.
                        if (GSYVideoManager.isFullState(this@TGPointActivity)) {
                            return
                        }
                        GSYVideoManager.releaseAllVideos()
                        mAdapter.notifyDataSetChanged()
                    }
                }
                // The header shows the day label of the first visible row.
                tv_time.text = getFiveStartChanceTraceDay(
                    news[firstVisibleItemPos].publishTime ?: 0L
                )
            }
        })
    }


    private fun getInvestmentAdviserPoint(isLoadMore: Boolean = false) {
        if (!isLoadMore) {
            loadService?.showLoading()
        }
        // A first-page request sends empty direction and timestamp; a load-more sends "earlier"
        // with endTime as a decimal string.
        val direction = if (isLoadMore) "earlier" else ""
        val timeStamp = if (isLoadMore) {
            endTime.toString()
        } else {
            ""
        }
        RetrofitManager.model
            .getInvestmentAdviserPoint(
                products = stockInfo?.stockCode,
                inTime = stockInfo?.inTime,
                stockPoolId = stockInfo?.stockPoolId,
                direction = direction,
                timestamp = timeStamp
            )
            .bindUntilEvent(this@TGPointActivity, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy({
                // On failure, load-more only stops its footer, while a first load swaps in the
                // error state.
                if (isLoadMore) {
                    refresh_view.finishLoadMore(false)
                } else {
                    loadService?.showError()
                }

            }) {
                // showSuccess runs before the emptiness check; an empty first page then replaces
                // it with showEmpty.
                loadService?.showSuccess()
                if (it.info.list.isNotEmpty()) {
                    if (isLoadMore) {
                        refresh_view.finishLoadMore()
                    } else {
                        news.clear()
                        refresh_view.finishRefresh()
                    }
                    news.addAll(it.info.list)
                    // Walks the whole list and labels only the first item of each day, e.g. items
                    // at 09:00 and 15:00 on one day and 10:00 the next: the first and third get a
                    // date and the second is left as is.
                    var lastPublishTime: Long = 0
                    for (news in news) {
                        if (!lastPublishTime.isSameDay(news.publishTime ?: 0L)) {
                            lastPublishTime = news.publishTime ?: 0L
                            news.date = getFiveStartChanceTraceDay(news.publishTime ?: 0L)
                        }
                    }
                    date = news[0].date
                    tv_time.text = date
                    endTime = news.last().body?.publishTime ?: 0L

                    // A page with fewer than 20 items is taken to be the last, so the footer stops
                    // offering more.
                    if (it.info.list.size < 20) {
                        refresh_view.finishLoadMoreWithNoMoreData()
                    }
                    mAdapter.setList(news)
                } else {
                    if (isLoadMore) {
                        refresh_view.finishLoadMoreWithNoMoreData()
                    } else {
                        loadService?.showEmpty()
                    }
                }
            }
    }

    /**
     * Builds a single-entry category from the stock code, or leaves the list empty when there is
     * no code, and registers this activity to receive quotes through onNewQuote.
     */
    private fun queryQuote() {
        if (stockInfo?.stockCode != null) {
            categories.clear()
            val category = Category().apply {
                id = stockInfo?.stockCode
            }
            categories.add(category)

        }

        QuoteService.setCategories(this, categories, this)
    }

    /**
     * Quotes are handled on the UI thread because they update views, and only those whose id
     * matches the current stock are applied.
     */
    override fun onNewQuote(quote: Quote?) {
        runOnUiThread {
            if (quote != null && quote.id == stockInfo?.stockCode) {
                findViewById<TextView>(R.id.tv_stock_price).setLatestPrice(quote)
                findViewById<TextView>(R.id.tv_stock_zdf).setZDF(quote)
            }
        }

    }

    private fun cancelSubscribeTGPoint() {
        RetrofitManager.model.cancelSubscribeTGPoint()
            .bindUntilEvent(this@TGPointActivity, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy({
            }) {
                // Only a "ret" of "0" closes the screen; the error callback is empty, so a failed
                // cancel leaves the user on the page.
                if (it.optString("ret") == "0") {
                    finishThis()

                }
            }
    }

    private fun finishThis() {
        dialog?.dismiss()
        // Posting false tells subscribers elsewhere that this subscription has ended before the
        // activity finishes.
        EventBus.getDefault().post(TGPointSubscribeEvent(false))
        finish()
    }

    override fun onPause() {
        super.onPause()
        listItemAudioPlayer?.pause()
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        categories.clear()
        // Stops quote delivery to this activity and frees the video and audio players before the
        // base class tears down.
        QuoteProvider.getInstance().destroy(this)
        GSYVideoManager.releaseAllVideos()
        listItemAudioPlayer?.release()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // When a video is in window full screen, back leaves that mode instead of closing the
        // activity.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }
}
