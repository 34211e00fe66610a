/*
 * Shows a paged list of "UNSCRAMBLE" entries for one portfolio issue, fetched through
 * RetrofitManager and rendered by HoldAnalyseAdapter inside a SmartRefreshLayout. The first load
 * shows the newest page, and load-more pages backward using the publish time of the last loaded
 * item as a cursor. refreshData switches the issue, and load-more results for a replaced issue are
 * dropped. An audio player shared with the adapter, plus global video playback, is paused when the
 * fragment is hidden or paused and released on destroy.
 */
package com.zenvora.vip.fragment

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.common.DataManager
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.PortfolioIssue
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.vip.R
import com.zenvora.vip.adapter.HoldAnalyseAdapter

class HoldAnalyseFragment : BaseFragment() {

    internal val mAdapter by lazy { HoldAnalyseAdapter() }
    /**
     * Cursor for the next load-more request. It is set from the last item's publishTime after each
     * non-empty page, or to 0 when that item has no body.
     */
    var endTime: Long = 0L
    /**
     * Stays -1 until refreshData supplies an issue or, for type 0, initView reads one from
     * DataManager.
     */
    private var issueId = -1
    private val audioPlayer: ListItemAudioPlayer by lazy { ListItemAudioPlayer() }
    /**
     * Read once. With no arguments bundle it is 1, but a bundle lacking the key gives 0 through
     * Bundle.getInt.
     */
    private val type: Int by lazy {
        arguments?.getInt("type") ?: 1
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hold_analyse
    }

    override fun initView() {
        // Only type 0 takes the newest issue itself. Other types load whatever refreshData stored,
        // or -1.
        if (type == 0) {
            issueId = DataManager.portfolioDetail?.newestIssueId ?: -1
        }
        loadData(issueId)
        view?.findViewById<RecyclerView>(R.id.rcv_view)!!.layoutManager =
            LinearLayoutManager(mActivity)
        view?.findViewById<RecyclerView>(R.id.rcv_view)!!.adapter = mAdapter
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)!!.setOnLoadMoreListener {
            loadData(issueId, true)
        }
        mAdapter.listItemAudioPlayer = audioPlayer
    }

    override fun refreshData(obj: Any?) {
        if (obj is PortfolioIssue) {
            // Without a view the id is only stored, and initView loads it later.
            if (isViewPrepared())
                loadData(obj.issueId)
            issueId = obj.issueId
        }
    }

    private fun loadData(issueId: Int, isLoadMore: Boolean = false) {
        // The first page sends an empty direction and timestamp. Load-more asks for entries
        // earlier than endTime.
        val order = if (isLoadMore) "earlier" else ""
        val time = if (isLoadMore) endTime.toString() else ""
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.show()
        view?.findViewById<TextView>(R.id.tv_empty)?.gone()
        view?.findViewById<TextView>(R.id.tv_error)?.gone()
        RetrofitManager.model.getHoldTranceOrAnalyse(
            UserService.get().getPrivate30Id(),
            issueId,
            "UNSCRAMBLE",
            direction = order,
            timestamp = time,
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy(
            onError = {
                if (isLoadMore) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.finishLoadMore(false)
                } else {
                    view?.findViewById<TextView>(R.id.tv_error)?.show()
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.gone()
                }
            },
            onNext = {
                if (isLoadMore && issueId != this@HoldAnalyseFragment.issueId) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.finishLoadMore()
                    return@subscribeBy
                }
                val list = it.info.list
                if (list.isNullOrEmpty()) {
                    if (isLoadMore) {
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)
                            ?.finishLoadMoreWithNoMoreData()
                    } else {
                        view?.findViewById<TextView>(R.id.tv_empty)?.show()
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.gone()
                    }
                } else {
                    endTime = list.last().body?.publishTime ?: 0L
                    if (isLoadMore) {
                        mAdapter.addData(list)
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.finishLoadMore()
                    } else {
                        mAdapter.setList(list)
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.finishRefresh()
                    }
                    // A page shorter than 20 rows is treated as the last one, so further load-more
                    // is disabled.
                    if (list.size < 20) {
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)
                            ?.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only hiding pauses playback. Becoming visible again does not resume it.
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
        // Both the audio player and all videos are released here.
        audioPlayer.release()
        GSYVideoManager.releaseAllVideos()
    }
}
