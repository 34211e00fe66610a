/*
 * Shows a four-page pager of VIP sub-screens under a matching icon tab strip, below a title bar
 * that opens a live room. initView first starts a request for the live room list, then builds the
 * tabs and the pages. Tapping a tab or swiping a page updates currentPosition and moves the other
 * control, so the two stay on the same index. The first live room's id goes into wordLiveId, which
 * the title bar's click passes on, and a second request then fetches that room's state for the
 * title bar.
 */
package com.zenvora.vip.fragment

import android.graphics.Color
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenvora.base.BaseFragment
import com.zenvora.base.adapter.PagerAdapter
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.listener.PageSwitchListener
import com.zenvora.base.widget.TabEntity
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.vip.R
import com.zenvora.vip.view.VipTitleView

class FiveStarFragment : BaseFragment() {

    private var currentPosition = 0

    private val fragments = ArrayList<com.zenvora.base.BaseFragment>()
    /**
     * Titles are matched by index to checkRes, unCheckRes and the order of pages added in
     * initFragments, so all four lists must keep the same length and order.
     */
    private val tabs = listOf("选股", "跟踪分析", "直播课", "方法课")

    override fun getLayoutId(): Int {
        return R.layout.fragment_private_five
    }

    private val checkRes = listOf(
        R.drawable.ic_five_select, R.drawable.ic_five_funds,
        R.drawable.ic__five_video, R.drawable.ic_five_courses
    )
    private val unCheckRes = listOf(
        R.drawable.ic_five_select_uncheck, R.drawable.ic_five_funds_uncheck,
        R.drawable.ic__five_video_uncheck, R.drawable.ic_five_courses_uncheck
    )


    override fun initView() {
        // This request is asynchronous, so its callback runs after initTab and initFragments have
        // finished.
        loadWordLive()
        initTab()
        initFragments()
        view!!.findViewById<VipTitleView>(R.id.vip_title).setOnItemClickListener(object :
            OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                when (which) {
                    // Item 1 passes wordLiveId as "data". It is -1 if the room list has not loaded
                    // or came back empty, and 0 if the first room had a null id.
                    1 -> {
                        ARouter.getInstance().build("/home/adviser_online")
                            .withInt("data", wordLiveId)
                            .navigation()
                    }
                }
            }
        })
        view!!.findViewById<LinearLayout>(R.id.ll_title)
            .setBackgroundResource(R.drawable.shape_vip_yellow_bg)
    }

    private val subTabEntities by lazy {
        ArrayList<CustomTabEntity>()
    }

    private fun initTab() {
        // Clearing first keeps the list at four entries if initTab runs again.
        subTabEntities.clear()
        tabs.forEachIndexed { index, s ->
            subTabEntities.add(
                TabEntity(
                    s,
                    checkRes[index], unCheckRes[index]
                )
            )
        }
        view!!.findViewById<CommonTabLayout>(R.id.tab)
            .setTextSelectColor(Color.parseColor("#704F1C"))
        view!!.findViewById<CommonTabLayout>(R.id.tab)
            .setTextUnselectColor(Color.parseColor("#9C773E"))
        view!!.findViewById<CommonTabLayout>(R.id.tab).setTabData(subTabEntities)
        view!!.findViewById<CommonTabLayout>(R.id.tab).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                currentPosition = position
                tabs.forEach {
                    view!!.findViewById<CommonTabLayout>(R.id.tab).getTitleView(position)
                }
                // Setting the page also fires onPageSelected, which sets the tab strip back to the
                // same position.
                view!!.findViewById<ViewPager>(R.id.view_pager).currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }

        })
    }

    private fun initFragments() {
        val stockFragment = FiveStarStockFragment()
        val traceAnalysis = TraceAnalysisFragment()
        // Each of the last three pages gets "type" 0 as its argument.
        traceAnalysis.arguments = bundleOf("type" to 0)
        val livingCourseFragment = LivingCourseFragment()
        livingCourseFragment.arguments = bundleOf("type" to 0)
        val methodCourseFragment = MethodCourseFragment()
        methodCourseFragment.arguments = bundleOf("type" to 0)
        fragments.add(stockFragment)
        fragments.add(traceAnalysis)
        fragments.add(livingCourseFragment)
        fragments.add(methodCourseFragment)

        val mAdapter = PagerAdapter(childFragmentManager)
        mAdapter.mFragments.addAll(fragments)
        view!!.findViewById<ViewPager>(R.id.view_pager).adapter = mAdapter
        // Only one page on each side of the current page is kept alive; for example, on page 0,
        // page 2 is created only when the user moves to page 1.
        view!!.findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 1
        view!!.findViewById<ViewPager>(R.id.view_pager)
            .addOnPageChangeListener(object : PageSwitchListener {
                override fun onPageSelected(position: Int) {
                    currentPosition = position
                    view!!.findViewById<CommonTabLayout>(R.id.tab).currentTab = position
                    // Index 2 is livingCourseFragment by the add order above. It reloads with
                    // "300", the same code sent to getWordLive, each time its page is selected.
                    if (position == 2) {
                        livingCourseFragment.getInfo("300")
                    }
                }
            })
    }

    /**
     * Stays -1 until loadWordLive gets a non-empty list.
     */
    private var wordLiveId = -1

    private fun loadWordLive() {
        RetrofitManager.model.getWordLive("private", "300")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // A null or empty list leaves wordLiveId at -1 and the title bar unchanged.
                it.info.list?.let { list ->
                    if (list.isNotEmpty()) {
                        val livingObj = list.first()
                        // A null id becomes 0, and the status lookup still runs with 0.
                        wordLiveId = livingObj.wordLiveId ?: 0
                        view!!.findViewById<VipTitleView>(R.id.vip_title).setVipType(0)
                        getLivingStatus(wordLiveId)
                    }
                }
            }
    }

    private fun getLivingStatus(liveId: Int) {
        RetrofitManager.model.getWordLiveInfo(liveId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy {
                // Shows the room's liveState in the title bar.
                view!!.findViewById<VipTitleView>(R.id.vip_title).setLivingStatus(it.info.liveState)
            }
    }
}
