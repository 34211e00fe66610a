/*
 * Shows one holding's history by issue: a tab pager of three fragments plus a two-column grid for
 * picking an issue. The fragments list is filled in initTab and shared by the pager, the network
 * callback and the grid's click listener, so each refresh reaches the pages on screen. loadData
 * fetches the issue list once and preselects the first issue. Tapping the issue date opens or
 * closes the picker, and choosing an item hides it again.
 */
package com.zenvora.vip.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zenvora.base.BaseActivity
import com.zenvora.base.BaseFragment
import com.zenvora.base.adapter.PagerAdapterWithTitle
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.StatusBarUtil
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.base.utils.time2Str
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.PortfolioIssue
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.vip.R
import com.zenvora.vip.adapter.IssueAdapter
import com.zenvora.vip.fragment.HoldAnalyseFragment
import com.zenvora.vip.fragment.HoldDetailFragment
import com.zenvora.vip.fragment.HoldTraceFragment

class HistoryDetailActivity : BaseActivity() {

    private val titles by lazy { arrayListOf("持仓详情", "持仓跟踪", "持仓解读") }

    private val issueAdapter by lazy { IssueAdapter() }

    /**
     * The same instances go to the pager adapter, in the same order as titles, so refreshData
     * calls reach the pages on screen.
     */
    private val fragments = arrayListOf<BaseFragment>()

    /**
     * Tracks whether ll_issue is visible; tv_issue taps and item picks both flip it so the two
     * stay in step.
     */
    private var showIssue = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_detail)
        activityFullScreen(this)
        StatusBarUtil.StatusBarLightMode(this)
        initTab()

        findViewById<RecyclerView>(R.id.rcv_view_issue).run {
            layoutManager = GridLayoutManager(this@HistoryDetailActivity, 2)
            adapter = issueAdapter
        }
        // Picking an issue shows its date, sends its issueId to every fragment, hides the picker
        // and flips the flag. Example: flag false, tap tv_issue gives true and the list shows;
        // pick an item gives gone and false, so the next tap reopens it.
        issueAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val item = obj as PortfolioIssue
                findViewById<TextView>(R.id.tv_issue).text =
                    item.issueTime?.time2Str("yyyy-MM-dd")

                fragments.forEach {
                    it.refreshData(item.issueId)
                }

                findViewById<LinearLayout>(R.id.ll_issue).gone()
                showIssue = !showIssue
            }
        })

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_issue).setOnClickListener {
            showIssue = !showIssue
            findViewById<LinearLayout>(R.id.ll_issue).run { showElseGone { showIssue } }
        }

        loadData()
    }

    /**
     * The subscription is disposed at ON_DESTROY. With an empty info list, only the grid and the
     * count of zero are set; tv_issue and the fragments stay unchanged.
     */
    private fun loadData() {
        RetrofitManager.model.getPortfolioIssue(UserService.get().getPrivate30Id())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                issueAdapter.setList(it.info)
                findViewById<TextView>(R.id.tv_range).text =
                    "查询范围：历史近${it.info.size}期"

                // The first entry is preselected and passed whole to each fragment, not only its
                // id.
                it.info.firstOrNull()?.let { p ->

                    findViewById<TextView>(R.id.tv_issue).text =
                        p.issueTime?.time2Str("yyyy-MM-dd")

                    fragments.forEach { fragment ->
                        fragment.refreshData(p)
                    }
                }
            }
    }

    /**
     * Runs before loadData in onCreate, so the fragments exist by the time the response refreshes
     * them.
     */
    private fun initTab() {
        fragments.add(HoldDetailFragment())
        fragments.add(HoldTraceFragment())
        fragments.add(HoldAnalyseFragment())

        titles.forEach {
            findViewById<TabLayout>(R.id.tab).addTab(
                findViewById<TabLayout>(R.id.tab).newTab().setText(it)
            )
        }

        findViewById<ViewPager>(R.id.view_pager).adapter =
            PagerAdapterWithTitle(supportFragmentManager).apply {
                mFragments.addAll(fragments)
                this.titles.addAll(this@HistoryDetailActivity.titles)
            }
        // Keeps one page on each side of the current page alive.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 1

        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
        // Restyles tab text on every change of selection; reselection needs no change.
        findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                checkTab(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                checkTab(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        // The first tab is already selected before the listener is added, so its selected style is
        // applied by hand.
        checkTab(findViewById<TabLayout>(R.id.tab).getTabAt(0), true)
    }

    /**
     * Installs tab_text_layout as the custom view the first time, then gives its text1 the
     * selected or normal style. A null tab does nothing.
     */
    private fun checkTab(tab: TabLayout.Tab?, isSelect: Boolean) {
        if (tab?.customView == null) tab?.setCustomView(com.zenvora.base.R.layout.tab_text_layout)
        val tv = tab?.customView?.findViewById<TextView>(android.R.id.text1)
        val style = if (isSelect) R.style.vip_tab_select_style else R.style.vip_tab_normal_style
        tv?.setTextAppearance(this, style)
    }
}
