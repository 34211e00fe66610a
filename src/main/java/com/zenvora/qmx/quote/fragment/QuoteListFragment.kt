/*
 * Shows four quote pages in a view pager with a tab strip, and keeps the pager, the tabs and the
 * type field in step whichever one moves. onResume reads the "type" argument once (100 for the
 * first tab, 101 for the second) and then replaces it with -1. Other code can switch tabs by
 * posting a SwitchTabEvent, which is handled on the main thread.
 */
package com.zenvora.qmx.quote.fragment

import androidx.core.os.bundleOf
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenvora.base.BaseFragment
import com.zenvora.base.adapter.PagerAdapter
import com.zenvora.base.listener.PageSwitchListener
import com.zenvora.base.utils.dp
import com.zenvora.common.widget.HomeTitleView
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.SwitchTabEvent
import kotlinx.android.synthetic.main.fragment_quote_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuoteListFragment : BaseFragment() {

    /**
     * The order must match the pages added in initTab, because tab.setViewPager pairs titles with
     * pages by index.
     */
    private val titles = arrayOf("沪深", "板块", "创业板", "科创板")

    private val fragments = ArrayList<BaseFragment>()

    /**
     * ARouter injects this from the "type" argument, and every tab or page change then overwrites
     * it with the selected index.
     */
    @JvmField
    var type = 100

    override fun getLayoutId() = R.layout.fragment_quote_list

    override fun initView() {
        ARouter.getInstance().inject(this)
        // Extend the title bar below the status bar
        title_view?.run {
            // The bar's height becomes 44dp plus the status bar height, and the same amount is
            // added as top padding, so the 44dp content sits just below the status bar.
            val statusBarHeight = BarUtils.getStatusBarHeight()
            layoutParams = layoutParams.apply {
                height = (44.dp + statusBarHeight).toInt()
            }
            setPadding(0, statusBarHeight, 0, 0)
        }
        title_view.setType(HomeTitleView.TYPE_SEARCH, getString(R.string.stock_quote))
        fragments.clear()
        initTab()
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Null arguments give null and a missing key gives 0, so neither matches a branch and the
        // current tab is kept.
        when (arguments?.getInt("type")) {
            -1 -> return

            100 -> {
                tab.currentTab = 0
            }

            101 -> {
                tab.currentTab = 1
            }
        }
        // This marks the request as used, so later resumes return early and keep the user's tab.
        arguments = bundleOf("type" to -1)
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            title_view.setType(HomeTitleView.TYPE_SEARCH, getString(R.string.stock_quote))
        }
    }

    override fun onDestroyView() {
        // This pairs with the register call in initView, so events stop reaching this fragment
        // once its views are gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun initTab() {
        fragments.add(HsQuoteListFragment())
        fragments.add(QuotePlateFragment())
        fragments.add(QuoteRankListFragment().apply {
            arguments = bundleOf("type" to 2)
        })
        fragments.add(QuoteRankListFragment().apply {
            arguments = bundleOf("type" to 3)
        })

        val adapter = PagerAdapter(childFragmentManager).apply {
            mFragments.addAll(fragments)
        }
        view_pager.adapter = adapter
        // A limit equal to the page count keeps all four pages alive while the user switches tabs.
        view_pager.offscreenPageLimit = fragments.size
        tab.setViewPager(view_pager, titles)
        view_pager.addOnPageChangeListener(object : PageSwitchListener {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                tab.currentTab = position
                type = position

            }
        })

        tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                view_pager.currentItem = position
                type = position
            }

            override fun onTabReselect(position: Int) {

            }

        })
        view_pager.currentItem = 0

    }

    private fun setTab(tabPosition: Int, data: Int) {
        // Event code 101 maps to the second tab, and any other value is used directly as the tab
        // index.
        val index = if (tabPosition == 101) 1 else tabPosition
        tab.currentTab = index
        if (index == 1) {
            val plateListFragment = fragments[index] as QuotePlateFragment
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchTab(event: SwitchTabEvent?) {
        event?.run {
            // data must be an Int, or the cast throws.
            setTab(event.tabPosition, event.data as Int)
        }
    }
}
