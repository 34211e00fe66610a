/*
 * Builds a four-tab screen in which each tab has an icon pair and a child fragment shown in a
 * ViewPager. The lists tabs, checkRes, unCheckRes and fragments are matched by index. That index
 * must also agree with the TYPE_ constants, because TYPE_LIVING_COURSE picks the page whose
 * selection calls getInfo("30"). The tab bar and the pager keep each other in step: choosing a tab
 * sets the pager item, and swiping a page sets the current tab, both recording currentPosition.
 * initView builds the tabs before the pages.
 */
package com.zenvora.vip.fragment

import android.graphics.Color
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenvora.base.BaseFragment
import com.zenvora.base.adapter.PagerAdapter
import com.zenvora.base.listener.PageSwitchListener
import com.zenvora.base.widget.TabEntity
import com.zenvora.vip.R
import com.zenvora.vip.view.VipTitleView

class Private30Fragment : BaseFragment() {
    private val fragments = arrayListOf<BaseFragment>()
    /**
     * Tab labels in display order. The icon lists below and the fragments list must keep the same
     * order and length, since initTab reads checkRes and unCheckRes by the same index.
     */
    private val tabs = listOf("选股", "财富锦囊", "直播课", "方法课")
    private val checkRes = listOf(
        R.drawable.ic_select_stock,
        R.drawable.ic_funds,
        R.drawable.ic_video,
        R.drawable.ic_course
    )
    private val unCheckRes = listOf(
        R.drawable.ic_select_stock_uncheck,
        R.drawable.ic_funds_uncheck,
        R.drawable.ic_video_uncheck,
        R.drawable.ic_courses_uncheck
    )
    /**
     * Refilled by initTab, which clears it first so that running initTab again does not duplicate
     * tabs.
     */
    private val subTabEntities: ArrayList<CustomTabEntity> by lazy { ArrayList<CustomTabEntity>() }
    /**
     * Both tab colors are parsed once, on first use.
     */
    private val tabCheckColor : Int by lazy { Color.parseColor("#5D4537") }
    private val tabUncheckColor : Int by lazy { Color.parseColor("#997662") }

    override fun getLayoutId(): Int = R.layout.fragment_private_five

    override fun initView() {
        initTab()
        initFragments()
        requireView().findViewById<LinearLayout>(R.id.ll_title).setBackgroundResource(R.drawable.shape_vip_orange_bg)
        requireView().findViewById<VipTitleView>(R.id.vip_title).setVipType(1)
    }
    private fun initTab() {
        subTabEntities.clear()
        tabs.forEachIndexed { index, it ->
            subTabEntities.add(TabEntity(it, checkRes[index], unCheckRes[index]))
        }
        requireView().findViewById<CommonTabLayout>(R.id.tab)
            .setTextSelectColor(tabCheckColor)
        requireView().findViewById<CommonTabLayout>(R.id.tab)
            .setTextUnselectColor(tabUncheckColor)
        requireView().findViewById<CommonTabLayout>(R.id.tab).setTabData(subTabEntities)
        requireView().findViewById<CommonTabLayout>(R.id.tab).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab selection drives the pager; the pager's onPageSelected then sets currentTab
                // back to the same position.
                currentPosition = position
                requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }
    private var currentPosition = 0

    private fun initFragments() {

        fragments.clear()
        fragments.add(PrivateStockFragment())
        // TYPE_WEALTH and TYPE_ANALYSE both equal 1, so these three children receive the same
        // "type" value.
        fragments.add(TraceAnalysisFragment().apply {
            arguments = bundleOf("type" to TYPE_WEALTH)
        })
        // Kept in a local variable so the page listener can call getInfo on it when its page is
        // selected.
        val livingCourseFragment = LivingCourseFragment().apply {
            arguments = bundleOf("type" to TYPE_ANALYSE)
        }
        fragments.add(livingCourseFragment)
        fragments.add(MethodCourseFragment().apply {
            arguments = bundleOf("type" to TYPE_ANALYSE)
        })
        // Pages are added to the adapter in tab order.
        val pagerAdapter = PagerAdapter(childFragmentManager)
        pagerAdapter.mFragments.addAll(fragments)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter
        // Keeps one page on each side of the current one alive.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 1
        requireView().findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :
            PageSwitchListener {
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
                currentPosition = position
                requireView().findViewById<CommonTabLayout>(R.id.tab).currentTab = position
                // Only the live-course page, index 2, triggers getInfo("30"), and it does so on
                // every selection.
                if (position == TYPE_LIVING_COURSE) {
                    livingCourseFragment.getInfo("30")
                }
            }
        })
    }
}
