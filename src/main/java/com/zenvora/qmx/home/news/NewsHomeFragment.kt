/*
 * Hosts news categories in a ViewPager with a sliding tab strip. lazyload sets the title bar and
 * requests the tab list. The response reaches initTab, which reads this fragment's arguments,
 * builds one NewsFragment per tab and links the pager and strip so each follows the other; hasInit
 * is set only after that. onResume can jump to the tab whose key arrived in the "type" argument,
 * but only once initialized, and then clears that argument.
 */
package com.zenvora.qmx.home.news

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.BarUtils
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenvora.base.BaseFragment
import com.zenvora.base.adapter.PagerAdapter
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.listener.PageSwitchListener
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.setGoneOrVisible
import com.zenvora.common.widget.HomeTitleView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.NewsTab
import com.zenvora.qmx.home.R

class NewsHomeFragment : BaseFragment() {

    private var isTourist = false
    private var hideToolbar: Boolean = false
    /**
     * Kept so onResume can find a tab index by key.
     */
    private var tabs: List<NewsTab>? = null
    /**
     * Indices match both tabs and pager positions; loadData empties it before each request so a
     * reload does not append duplicates.
     */
    private val fragments = arrayListOf<BaseFragment>()
    private var tabName = "news"
    /**
     * Stays false until the first tab response, so onResume before then does nothing.
     */
    private var hasInit = false
    override fun getLayoutId() = R.layout.fragment_news_home

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Height is status bar plus 44dp, with top padding of the status bar height; for example,
        // a 24px status bar and 44dp = 132px gives 156px.
        view?.findViewById<HomeTitleView>(R.id.title_view)?.run {
            val statusBarHeight = BarUtils.getStatusBarHeight()
            val layoutParams = layoutParams
            layoutParams.height = (statusBarHeight + getDp(44)).toInt()
            this.layoutParams = layoutParams
            setPadding(0, statusBarHeight, 0, 0)
        }


    }

    private fun initTab(tabs: List<NewsTab>) {
        this.tabs = tabs
        tabName = arguments?.getString("data") ?: ""
        // "type" is read here as a Boolean, while onResume reads the same key as a String.
        isTourist = arguments?.getBoolean("type") ?: false
        hideToolbar = arguments?.getBoolean("hideToolbar") ?: false
        requireView().findViewById<View>(R.id.title_view)
            .goneElseShow { isTourist || hideToolbar }
        // select ends as the index of the last tab whose key equals tabName, or 0 when none match.
        var select = 0
        var index = 0
        tabs.forEach {
            if (it.key == tabName) {
                select = index
            }
            val newsFragment = NewsFragment().apply {
                // Only the tab at index 0 is marked "isFirst".
                arguments = bundleOf("data" to it.code, "type" to isTourist, "isFirst" to (index == 0))
            }
            index++
            fragments.add(newsFragment)
        }

        // The condition is true when there are one or zero tabs.
        requireView().findViewById<View>(R.id.tab).setGoneOrVisible(tabs.size <= 1)
        val pagerAdapter =
            PagerAdapter(childFragmentManager).apply { mFragments.addAll(fragments) }
        val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = pagerAdapter

        // Keeps one page on each side of the current one alive.
        viewPager.offscreenPageLimit = 1

        val nameArray = tabs.map { it.name }.toTypedArray()
        requireView().findViewById<SlidingTabLayout>(R.id.tab)
            .setViewPager(viewPager, nameArray)
        // Applied after setViewPager so the strip already has its titles.
        requireView().findViewById<SlidingTabLayout>(R.id.tab).currentTab = select

        viewPager.addOnPageChangeListener(object : PageSwitchListener {
            // position is the newly shown page, and that fragment is the one given doOnPause.
            override fun onPageSelected(position: Int) {
                requireView().findViewById<SlidingTabLayout>(R.id.tab).currentTab = position
                fragments[position].doOnPause()
            }
        })
        requireView().findViewById<SlidingTabLayout>(R.id.tab).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            // A tap moves the pager to the same index and makes the same doOnPause call as a
            // swipe.
            override fun onTabSelect(position: Int) {
                requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = position
                fragments[position].doOnPause()
            }

        })


    }

    override fun onResume() {
        super.onResume()
        // Bundle.getString returns null when "type" holds a Boolean, so a tourist flag reads here
        // as an empty tab name.
        tabName = arguments?.getString("type") ?: ""
        if (TextUtils.isEmpty(tabName)) {
            return
        }
        if (!hasInit)
            return
        // With duplicate keys, the last match wins.
        tabs?.forEachIndexed { index, it ->
            if (tabName == it.key) {
                getView()?.findViewById<SlidingTabLayout>(R.id.tab)?.setCurrentTab(index)
            }
        }
        // Replaces all arguments, so later reads of "data" and "hideToolbar" fall back to their
        // defaults, and the next onResume returns early.
        arguments = bundleOf("type" to "")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Resets the title bar each time this fragment is shown again.
        if (!hidden) {
            requireView().findViewById<HomeTitleView>(R.id.title_view)
                .setType(HomeTitleView.TYPE_SEARCH, getString(R.string.news))
        }
    }

    override fun lazyload() {
        requireView().findViewById<HomeTitleView>(R.id.title_view)
            .setType(HomeTitleView.TYPE_SEARCH, getString(R.string.news))
        loadData()
    }

    private fun loadData() {
        fragments.clear()
        RetrofitManager.model.queryNewsTab()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                initTab(it.info)
                hasInit = true
            }
    }
}
