/*
 * Builds a tabbed pager of ranking fragments whose middle tab exists only when the user holds the
 * LHBMXYZ permission. onCreate wires the back button, then initTab fills the fragment list and a
 * matching title array, hands the fragments to a PagerAdapter, and keeps the ViewPager and
 * SlidingTabLayout in step through two listeners that both record the selected index. The toolId
 * intent extra picks the starting tab.
 */
package com.zenvora.qmx.quote.index

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenvora.base.BaseActivity
import com.zenvora.base.adapter.PagerAdapter
import com.zenvora.base.listener.PageSwitchListener
import com.zenvora.base.widget.TitleView
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.fragment.LhbdFrament
import com.zenvora.qmx.quote.fragment.LtxwFrgment
import com.zenvora.qmx.quote.fragment.MxyzFragment
import kotlinx.android.synthetic.main.activity_lhb.*

class LHBActivity : BaseActivity() {

    // Filled once by initTab; its order must match titles, since the tab layout labels pages by
    // index.
    private val fragments = ArrayList<Fragment>()

    private var currentPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lhb)
        title_view.setOnBackClickListener {
            onBackPressed()
        }
        initTab()
    }

    private fun getMMXyzHavePermission() = ToolsPermissionHelper.hasPermission("LHBMXYZ")

    private fun initTab() {

        var titles: Array<String>
        //龙虎榜单
        fragments.add(LhbdFrament())
        // With the permission there are three pages and three titles; without it there are two of
        // each, so the list and the array stay the same size.
        if (getMMXyzHavePermission()) {
            titles = arrayOf("龙虎榜单","明星游资","龙头席位")
            fragments.add(MxyzFragment())
        } else {
            titles = arrayOf("龙虎榜单","龙头席位")
        }
        //龙头席位
        fragments.add(LtxwFrgment())
        val pagerAdapter = PagerAdapter(supportFragmentManager).also {
            it.mFragments.addAll(fragments)
        }

        view_pager.adapter = pagerAdapter
        view_pager.offscreenPageLimit = 1
        tab.setViewPager(view_pager,titles)

        view_pager.addOnPageChangeListener(object : PageSwitchListener {
            override fun onPageSelected(position: Int) {
                tab.currentTab = position
                currentPosition = position
            }
        })

        tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
                view_pager.currentItem = position
                currentPosition = position
            }
        })

        val toolId = intent.getStringExtra("toolId")
        // The size check makes index 1 point at MxyzFragment only when it was added; for example,
        // without the permission there are two pages, so an LHBMXYZ toolId falls through to tab 0
        // instead of opening LtxwFrgment.
        if("LHBMXYZ" == toolId && fragments.size > 2){
            tab.onPageSelected(1)
            view_pager.currentItem = 1
        }else{
            tab.onPageSelected(0)
        }
    }
}
