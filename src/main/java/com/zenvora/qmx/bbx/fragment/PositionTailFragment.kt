/*
 * Shows a horizontal row of three filter tabs above a vertical list of items fetched for the host
 * StockPoolsDetailActivity's stockPoolId. The list reloads whenever a tab is tapped or a
 * CommentChangeEvent arrives. lazyload wires both RecyclerViews, then makes the first request. The
 * fetch handler stores the items in positionTailStocks, fills the content adapter and registers
 * each item's associated products with QuoteService, whose quotes are matched back into those
 * stored products unless a drag is in progress. Scrolling releases list video once the playing row
 * leaves the screen, and pause and destroy stop the audio and video players.
 */
package com.zenvora.qmx.bbx.fragment

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.common.model.CommentChangeEvent
import com.zenvora.common.service.QuoteService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.PositionTailTop
import com.zenvora.http.bean.PositionTailInfo
import com.zenvora.http.bean.Quote
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.qmx.bbx.R
import com.zenvora.qmx.bbx.activity.StockPoolsDetailActivity
import com.zenvora.qmx.bbx.adapter.PositionTailContentAdapter
import com.zenvora.qmx.bbx.adapter.PositionTailTopAdapter
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.fragment_position_tail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus

/**
 * Implements OnQuoteListener so that QuoteService, which is given this fragment as listener in
 * getPositionTailInfo, can deliver quotes to onNewQuote.
 */
class PositionTailFragment : BaseFragment(), OnQuoteListener {
    private var listItemAudioPlayer: ListItemAudioPlayer? = null
    private val mTopAdapter: PositionTailTopAdapter by lazy { PositionTailTopAdapter() }
    val mContentAdapter: PositionTailContentAdapter by lazy { PositionTailContentAdapter() }
    /**
     * Holds the same items last handed to the content adapter; onNewQuote walks it and sets quotes
     * on their products in place, which the adapter then redraws.
     */
    private val positionTailStocks: ArrayList<PositionTailInfo> = arrayListOf()
    /**
     * Rebuilt on each non-empty fetch with one Category per associated product, so duplicate
     * product ids are kept.
     */
    private val categories: ArrayList<Category> = arrayListOf()
    /**
     * Title of the selected tab, used as the request filter; "全部" sends no column filter.
     * initTopRv may overwrite it from the activity's type before the first request.
     */
    var curType: String? = "全部"


    override fun getLayoutId(): Int = R.layout.fragment_position_tail

    /**
     * initTopRv must run before getPositionTailInfo because it may change curType, which the first
     * request reads.
     */
    override fun lazyload() {
        // 注册EventBus
        EventBus.getDefault().register(this)
        initTopRv()
        initContentRv()
        getPositionTailInfo()
    }

    private fun initTopRv() {
        mTopAdapter.apply {
            rv_top_tab.layoutManager = LinearLayoutManager(rv_top_tab.context, LinearLayoutManager.HORIZONTAL, false)
            rv_top_tab.adapter = this
            val tabs: ArrayList<PositionTailTop> = arrayListOf()
            tabs.add(PositionTailTop("全部", true))
            tabs.add(PositionTailTop("金股复盘", false))
            tabs.add(PositionTailTop("持仓异动", false))
            // The host context is cast to StockPoolsDetailActivity, so any other host throws. If
            // the activity's type matches neither title, the "全部" tab stays selected and curType
            // is unchanged.
            when {
                (this@PositionTailFragment.context as StockPoolsDetailActivity).type == "金股复盘" -> {
                    curType = "金股复盘"
                    tabs.forEach {
                        it.isSelect = it.title == "金股复盘"
                    }
                }
                (this@PositionTailFragment.context as StockPoolsDetailActivity).type == "持仓异动" -> {
                    curType = "持仓异动"
                    tabs.forEach {
                        it.isSelect = it.title == "持仓异动"
                    }
                }
            }
            setList(tabs)
            // Selection is reset by index on the local tabs list; for example, tapping position 2
            // selects only "持仓异动", which becomes curType before the list is refetched.
            setOnItemClickListener { adapter, _, position ->
                tabs.forEachIndexed { index, positionTailTop ->
                    positionTailTop.isSelect = index == position
                }
                val positionTailTop = adapter.getItem(position) as PositionTailTop
                curType = positionTailTop.title
                getPositionTailInfo()
                notifyDataSetChanged()
            }
        }
    }

    private fun initContentRv() {
        val layout = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_content.layoutManager = layout
        mContentAdapter.let {
            rv_content.adapter = it
            // 监听滚动事件
            addRvOnScrollListener(layout)
            // init player
            listItemAudioPlayer = ListItemAudioPlayer()
            // The adapter shares the fragment's player instance, so onPause and onDestroy reach
            // whatever the rows are playing.
            mContentAdapter.listItemAudioPlayer = listItemAudioPlayer
        }
    }

    private fun addRvOnScrollListener(linearLayoutManager: LinearLayoutManager) {
        rv_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //当前屏幕看到的子item的position
                val firstVisibleItemPosition: Int = linearLayoutManager.findFirstVisibleItemPosition()

                //当前屏幕看到的最后的item的position
                val lastVisibleItemPosition: Int = linearLayoutManager.findLastVisibleItemPosition()
                // Acts only when GSYVideoManager reports a non-negative play position and the play
                // tag is "tag_list_live_tab".
                if (GSYVideoManager.instance().playPosition >= 0) {
                    //当前播放的位置
                    val position: Int = GSYVideoManager.instance().playPosition
                    //对应的播放列表TAG
                    if (GSYVideoManager.instance().playTag == "tag_list_live_tab") {
                        //判断当前位置，是否滑出去
                        if (position < firstVisibleItemPosition || position > lastVisibleItemPosition) {
                            //全屏播放时不释放
                            if (GSYVideoManager.isFullState(context as StockPoolsDetailActivity)) {
                                return
                            }
                            GSYVideoManager.releaseAllVideos()
                            mContentAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> { //滚动停止

                        // The flag is read by onNewQuote. Settling leaves it unchanged, so after a
                        // fling it stays true until the list goes idle.
                        setScrolling(false)
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> { //手指拖动滚动

                        setScrolling(true)
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> { //自动滚动中

                    }
                    else -> {
                    }
                }
            }
        })
    }

    private fun getPositionTailInfo() {
        val param: HashMap<String, String> = hashMapOf()
        // A null stockPoolId is sent as an empty string.
        param["extra.sharesPools"] = (context as StockPoolsDetailActivity).stockPoolId ?: ""
        // With curType "金股复盘" the request carries extra.columns=金股复盘; for "全部", empty or null, the
        // key is omitted.
        if (curType != null && "全部" != curType && "" != curType) {
            param["extra.columns"] = curType ?: ""
        }
        // The request is bound to ON_DESTROY, and filterApiError sits before subscribeBy to screen
        // out error responses.
        RetrofitManager.model.getPositionTailInfo(param)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // The list is cleared before the size check, so an empty result leaves
                // positionTailStocks empty while the adapter keeps its old rows hidden.
                positionTailStocks.clear()
                positionTailStocks.addAll(it.info.list)
                if (it.info.list.size > 0) {
                    fl_no_content.gone()
                    rv_content.show()
                    this.mContentAdapter.setList(it.info.list)
                    //获取股票请求行情
                    this.categories.clear()
                    // Items whose body, attrs or products are null add no categories.
                    it.info.list.forEach { positionTailInfo ->
                        positionTailInfo.body?.attrs?.products?.forEach { productItem ->
                            val category = Category()
                            category.id = productItem.associatedProduct
                            this.categories.add(category)
                        }
                    }
                    QuoteService.setCategories(this, this.categories, this)
                } else {
                    fl_no_content.show()
                    rv_content.gone()
                }
            }
    }

    /**
     * EventBus更新评论
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentChange(commentChangeEvent: CommentChangeEvent) {
        // Any comment change refetches the whole list for the current curType.
        getPositionTailInfo()
    }

    override fun onPause() {
        super.onPause()
        // Both the audio row player and the list video are paused.
        listItemAudioPlayer?.pause()
        // 暂停视频播放
        GSYVideoManager.onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
        listItemAudioPlayer?.release()
        GSYVideoManager.releaseAllVideos()
    }

    override fun onNewQuote(quote: Quote?) {
        // Quotes arriving while the user drags are dropped, not queued, so a row keeps its old
        // quote until a later one arrives.
        if (isScrolling()) return
        // Each matching product triggers a full adapter refresh; for example, a quote whose id
        // matches products in two items notifies the adapter twice.
        runOnUiThread {
            for (pos in positionTailStocks) {
                pos.body?.attrs?.products?.forEach {
                    if (quote != null) {
                        if (quote.id == it.associatedProduct) {
                            it.quote = quote
                            this.mContentAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
