/*
 * Shows VIP service content as a level-specific lesson list plus a history list filtered by
 * content type, both loaded over Retrofit observables. initView builds the tabs, wires the two
 * lists, pull-to-refresh and the booking click handler; lazyload then fetches both lists. The
 * fields currentLevel and currentType are shared state read by every request: the level tabs
 * rewrite currentLevel and reload both lists, while the content tabs rewrite currentType and
 * reload only the history. Each list has its own audio player, which the pause callbacks pause and
 * onDestroyView releases.
 */
package com.zenvora.vip.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseFragment
import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.ktx.view.TimeItemDecoration
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.widget.ScrollTabView
import com.zenvora.base.widget.TabEntity
import com.zenvora.common.createNoMoreDataView
import com.zenvora.common.dialog.BookLiveSuccessDialog
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BookLive
import com.zenvora.http.bean.Lesson
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.vip.R
import com.zenvora.vip.adapter.VipHistoryServiceAdapter
import com.zenvora.vip.adapter.VipServiceAdapter

class VipServiceFragment : BaseFragment() {

    private val tabEntity by lazy { arrayListOf<ScrollTabEntity>() }
    private val mAdapter by lazy { VipServiceAdapter() }
    private val mHistoryAdapter by lazy { VipHistoryServiceAdapter() }

    private val subTabEntities by lazy { arrayListOf<CustomTabEntity>() }
    /**
     * Starts equal to the data value of the first content tab, which initTab selects at index 0,
     * so the first history request matches the highlighted tab.
     */
    private var currentType = "vip-funds-comment"
    /**
     * Used as is when the user holds neither of the levels that initTab checks, because the
     * sub-tab block is then skipped.
     */
    private var currentLevel = "ZYBVIP"

    private var listItemAudioPlayer: ListItemAudioPlayer? = null
    private var historyListItemAudioPlayer: ListItemAudioPlayer? = null

    override fun getLayoutId(): Int = R.layout.fragment_vip_service

    /**
     * initTab runs first because it settles currentLevel and currentType before any load reads
     * them.
     */
    override fun initView() {

        initTab()

        val rcvView = requireView().findViewById<RecyclerView>(R.id.rcv_view)
        rcvView.layoutManager = LinearLayoutManager(mActivity)
        rcvView.adapter = mAdapter
        rcvView.addItemDecoration(TimeItemDecoration())

        val rcvViewHistory = requireView().findViewById<RecyclerView>(R.id.rcv_view_history)
        rcvViewHistory.layoutManager = LinearLayoutManager(mActivity)
        rcvViewHistory.adapter = mHistoryAdapter

        val refreshView = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view)
        // A pull refresh reloads both lists with the current level and type.
        refreshView.setOnRefreshListener {
            lazyload()
        }
        listItemAudioPlayer = ListItemAudioPlayer()
        historyListItemAudioPlayer = ListItemAudioPlayer()

        mAdapter.setListItemAudioPlayer(listItemAudioPlayer)
        mHistoryAdapter.listItemAudioPlayer = historyListItemAudioPlayer

        // The click toggles booking: a lesson already marked subscribed is cancelled, any other
        // lesson (including a null one) goes to bookLive, which rejects it when it has no id.
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val lesson = obj as Lesson?
                if (lesson?.subscribeState == true) {
                    cancelBookLive(which, lesson)
                } else {
                    bookLive(which, lesson)
                }
            }

        })
    }

    private fun initTab() {
        val isZYBVip = UserService.get().isZYVip()
        val isQLVIP = UserService.get().isQLVip()
        val isJJBVip = UserService.get().isVip()

        // The service tab bar is only shown when the user holds at least two service levels
        requireView().findViewById<View>(R.id.ll_tab).showElseGone {
            (isZYBVip && isQLVIP) || (isZYBVip && isJJBVip) || (isQLVIP && isJJBVip) || (isZYBVip && isQLVIP && isJJBVip)
        }

        // Each held level appends a tab and overwrites currentLevel, so the last one added wins.
        // For example, a user holding the first two levels gets two tabs, currentLevel "QLVIP",
        // and tab index 1, which keeps the selected tab and the level in step.
        if (UserService.get().isQLVip() || UserService.get().isVip()) {
            subTabEntities.clear()
            if (isZYBVip) {
                currentLevel = "ZYBVIP"
                subTabEntities.add(TabEntity("智盈服务"))
            }
            if (isQLVIP) {
                currentLevel = "QLVIP"
                subTabEntities.add(TabEntity("擒龙服务"))
            }
            if (isJJBVip) {
                currentLevel = "JJBVIP"
                subTabEntities.add(TabEntity("掘金服务"))
            }

            requireView().findViewById<CommonTabLayout>(R.id.tab_service).setTabData(subTabEntities)
            // The adapter gets the level before any data loads, so its rows are bound for the
            // selected level.
            mAdapter.type = currentLevel
            requireView().findViewById<CommonTabLayout>(R.id.tab_service).currentTab = subTabEntities.size - 1

            requireView().findViewById<CommonTabLayout>(R.id.tab_service).setOnTabSelectListener(object :
                OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Only the levels held have tabs, so the level is taken from the tapped tab's
                    // title, not from its position.
                    currentLevel = when (subTabEntities[position].tabTitle) {
                        "擒龙服务" -> "QLVIP"
                        "掘金服务" -> "JJBVIP"
                        else -> "ZYBVIP"
                    }
                    mAdapter.type = currentLevel
                    lazyload()
                }

                override fun onTabReselect(position: Int) {
                }
            })
        }

        tabEntity.clear()
        tabEntity.add(ScrollTabEntity("每日资金点评", "vip-funds-comment"))
        tabEntity.add(ScrollTabEntity("功能教学案例", "vip-feature-case"))
        tabEntity.add(ScrollTabEntity("教学案例跟踪", "vip-case-tracking"))
        val tab = requireView().findViewById<ScrollTabView>(R.id.tab)
        tab.setTabEntiy(tabEntity)
        requireView().findViewById<ScrollTabView>(R.id.tab).setCurrentIndex(0)
        // A content-type change reloads only the history; the service list depends on the level
        // alone.
        requireView().findViewById<ScrollTabView>(R.id.tab).setOnItemClickListener { _, scrollTabEntity ->
            currentType = scrollTabEntity.data
            loadHistory()
        }
    }

    /**
     * Starts two separate requests; neither waits for the other, so they may finish in either
     * order.
     */
    override fun lazyload() {
        loadVipService()
        loadHistory()
    }

    private fun loadVipService() {
        // Binding to ON_DESTROY ends the subscription with the fragment, so late responses are not
        // delivered after that event.
        val observable = RetrofitManager.model.getVipService(currentLevel)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
        // The refresh spinner is stopped on both failure and success, so a failed pull refresh
        // does not leave it running.
        observable.subscribeBy(onError = {
            showLongToast(it.message)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
        }, onNext = {

            requireView().findViewById<TextView>(R.id.tv_title).text = it.info.welcome
            requireView().findViewById<TextView>(R.id.tv_des).text = it.info.tips

            val list = it.info.list
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
            mAdapter.data.clear()
            mAdapter.setList(list)
        })
    }

    private fun loadHistory() {
        // The request carries both the content type and the level, so a change to either needs a
        // reload.
        val observable = RetrofitManager.model.getVipServiceHistory(type = currentType, service = currentLevel)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
        observable.subscribeBy(onError = {
            showLongToast(getString(R.string.query_fail))

        }, onNext = {
            val list = it.info.list
            requireView().findViewById<View>(R.id.tv_empty).showElseGone { list.isEmpty() }
            requireView().findViewById<View>(R.id.rcv_view_history).showElseGone { list.isNotEmpty() }
            if (!list.isNullOrEmpty()) {
                mHistoryAdapter.data.clear()
                mHistoryAdapter.setList(list)

                // The no-more-data footer is added only once; later reloads find a footer already
                // present and skip it.
                if (mHistoryAdapter.footerLayoutCount < 1) {
                    mHistoryAdapter.addFooterView(
                        createNoMoreDataView(
                            mActivity,
                            requireView().findViewById<ViewGroup>(R.id.rcv_view_history)
                        )
                    )
                }
            }
        })
    }

    private fun bookLive(position: Int, lesson: Lesson?) {
        // A null lesson or a null id yields a null string, so the guard below covers both without
        // a request.
        val id = lesson?.id?.toString()
        if (id.isNullOrEmpty()) {
            showLongToast("预约失败，请稍候再试")
            return
        }
        val observable = RetrofitManager.model.bookLive(BookLive(id))
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
        observable.subscribeBy(onError = {
            showLongToast("预约失败，请稍候再试")

        }, onNext = {
            lesson?.subscribeState = true
            BookLiveSuccessDialog(mActivity, lesson).show()
            mAdapter.notifyItemChanged(position, 100)
        })
    }

    private fun cancelBookLive(position: Int, lesson: Lesson?) {
        // Same guard as bookLive, but errors here use short toasts.
        val id = lesson?.id?.toString()
        if (id.isNullOrEmpty()) {
            showShortToast("预约取消失败，请稍候再试")
            return
        }
        val observable = RetrofitManager.model.cancelBookLive(BookLive(id))
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
        observable.subscribeBy(onError = {
            showShortToast("预约取消失败，请稍候再试")

        }, onNext = {
            lesson?.subscribeState = false
            mAdapter.notifyItemChanged(position, 100)
            showShortToast("已取消预约")
        })
    }

    /**
     * Pauses both list players and the shared video manager; the same three calls run in onPause
     * below.
     */
    override fun doOnPause() {
        listItemAudioPlayer?.pause()
        historyListItemAudioPlayer?.pause()
        GSYVideoManager.onPause()
    }

    override fun onPause() {
        super.onPause()
        listItemAudioPlayer?.pause()
        historyListItemAudioPlayer?.pause()
        GSYVideoManager.onPause()
    }

    /**
     * Players and videos are released before super.onDestroyView so they are stopped while the
     * views still exist.
     */
    override fun onDestroyView() {
        listItemAudioPlayer?.release()
        historyListItemAudioPlayer?.release()
        GSYVideoManager.releaseAllVideos()
        mAdapter.onDestory()
        super.onDestroyView()
    }
}
