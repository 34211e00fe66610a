/*
 * Builds a tabbed pager with one QuoteChanceFragment per portfolio of the "chance" type. onCreate
 * injects portfolioId, then the request fills portfolios and titles in step and records the index
 * whose id matches portfolioId. Only after that does initTab create the fragments, link the tab
 * strip and the pager to each other, and select the recorded page. Switching tabs or pages
 * releases all videos, and a page change also sends the page-view record. That record needs both
 * portfolioId and currentPeriodId to differ from -1.
 */
package com.zenvora.vip.activity

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseActivity
import com.zenvora.base.BaseFragment
import com.zenvora.base.adapter.PagerAdapter
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.PageSwitchListener
import com.zenvora.base.widget.TitleView
import com.zenvora.common.BuryService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.PortfoliosBean
import com.zenvora.http.bean.QuoteChanceBury
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.vip.R
import com.zenvora.vip.fragment.QuoteChanceFragment

/**
 * 异动小组列表
 */
class QuoteChanceActivity : BaseActivity() {
    /**
     * titles and portfolios are appended together, so one index names both a tab and the bean
     * given to its fragment.
     */
    private val titles = arrayListOf<String>()
    private val fragments = arrayListOf<BaseFragment>()
    private val portfolios = arrayListOf<PortfoliosBean>()

    /**
     * Stays 0, the first page, when no portfolio matches portfolioId, for example when portfolioId
     * is still -1.
     */
    private var currentPos = 0

    @JvmField
    @Autowired
    var portfolioId = -1

    /**
     * Starts at -1, which stops buryCurPage from reporting until a caller assigns a period.
     */
    var currentPeriodId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quote_chance)
        // Must run before the request, because the response handler compares each portfolio with
        // portfolioId.
        ARouter.getInstance().inject(this)

        initView()
        getQuoteChanceTeamInfo()
    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            finish()
        }
    }

    private fun initTab() {
        val adapter = PagerAdapter(supportFragmentManager)
        // With zero or one title the tab strip is hidden, since at most one page can be shown.
        if (titles.size <= 1) findViewById<SlidingTabLayout>(R.id.tab).gone() else findViewById<SlidingTabLayout>(
            R.id.tab
        ).show()
        for ((index, item) in titles.withIndex()) {
            val fragment = QuoteChanceFragment().apply {
                // Each fragment receives its whole PortfoliosBean, looked up by the same index as
                // its title.
                arguments = bundleOf("data" to portfolios[index])
            }
            fragments.add(fragment)
        }
        adapter.mFragments.addAll(fragments)

        // Keeps every other page alive: 4 titles give a limit of 3, while a single title falls
        // back to 1, the lowest value ViewPager accepts.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit =
            if (titles.size - 1 > 0) titles.size - 1 else 1
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        findViewById<SlidingTabLayout>(R.id.tab).setViewPager(
            findViewById(R.id.view_pager), titles.toTypedArray()
        )
        // Swipes keep the tab strip in step and report the page. A tab click sets currentItem,
        // which also reaches this listener when the page actually changes.
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :
            PageSwitchListener {
            override fun onPageSelected(position: Int) {
                buryCurPage()
                findViewById<SlidingTabLayout>(R.id.tab).currentTab = position
                GSYVideoManager.releaseAllVideos()
            }
        })

        findViewById<SlidingTabLayout>(R.id.tab).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                findViewById<ViewPager>(R.id.view_pager).currentItem = position
                GSYVideoManager.releaseAllVideos()
            }

            override fun onTabReselect(position: Int) {
            }

        })

        // This is set after the adapter and listeners are in place, so jumping to the matching
        // portfolio also moves the tab strip. If currentPos is 0, no page change fires.
        findViewById<ViewPager>(R.id.view_pager).currentItem = currentPos


    }

    private fun getQuoteChanceTeamInfo() {
        RetrofitManager.model.getPortfolios("chance")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // An empty list never reaches initTab, so the screen stays without tabs or pages.
                if (it.info.isNotEmpty()) {
                    it.info.forEachIndexed { index, portfoliosBean ->
                        portfolios.add(portfoliosBean)
                        titles.add(
                            portfoliosBean.portfolioName.toString()
                        )
                        // If several portfolios share the id, the last match wins.
                        if (portfoliosBean.portfolioId == portfolioId) {
                            currentPos = index
                        }
                    }
                    initTab()
                }
            }
    }

    fun buryCurPage() {
        if (portfolioId != -1 && currentPeriodId != -1)
            BuryService.bury(
                "quote_chance",
                QuoteChanceBury(portfolioId.toString(), currentPeriodId.toString(), null, null, null, null)
            )
    }

    override fun onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Here videos are released after super.onDestroy, not before it.
        GSYVideoManager.releaseAllVideos()
    }
}
