/*
 * Shows two fragment pages in a ViewPager under a sliding tab strip, with a title bar whose back
 * button calls onBackPressed. onCreate inflates the layout, then initTab builds both fragments,
 * hands them to a PagerAdapter and binds the tab strip to the pager with the titles array. Two
 * listeners keep the selected tab and the visible page in step, and each records the chosen index
 * in currentPosition.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenvora.base.BaseActivity
import com.zenvora.base.BaseFragment
import com.zenvora.base.adapter.PagerAdapter
import com.zenvora.base.listener.PageSwitchListener
import com.zenvora.base.widget.TitleView
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.fragment.LHBDFragment
import com.zenvora.qmx.quote.fragment.LTXWFragment

class LHBActivity : BaseActivity() {

    private var currentPosition=0

    /**
     * Order must match fragments in initTab, since setViewPager pairs titles with pages by index:
     * 0 labels LHBDFragment, 1 labels LTXWFragment.
     */
    private val titles = arrayOf("龙虎榜单","龙头席位")
    private val fragments = ArrayList<BaseFragment>()
    val lhbdTopTabName by lazy {
        listOf("收盘价","涨跌幅","龙虎榜净买额","龙虎榜买入额","龙虎榜成交额","市场总成交额"
            ,"净买额占总成交比","成交额占总成交比","换手率")
    }

    val ltxtTopTabName by lazy {
        listOf("上榜后1天上涨概率","上榜后2天上涨概率","上榜后3天上涨概率"
            ,"上榜后5天上涨概率","上榜后10天上涨概率")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lhb)
        findViewById<TitleView>(R.id.title_view).apply {
            setOnBackClickListener { onBackPressed() }
        }

        // Must follow setContentView, because initTab finds its views in the inflated layout.
        initTab()
    }

    /**
     * Called once from onCreate; a second call would append both fragments again.
     */
    private fun initTab(){
        fragments.add(LHBDFragment())
        fragments.add(LTXWFragment())


        val adapter = PagerAdapter(supportFragmentManager).apply {
            mFragments.addAll(fragments)
        }

        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        // With only two pages and a limit of 1, both fragments stay loaded.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 1
        findViewById<SlidingTabLayout>(R.id.tab).setViewPager(findViewById<ViewPager>(R.id.view_pager), titles)
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : PageSwitchListener, ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                findViewById<SlidingTabLayout>(R.id.tab).currentTab = position
                currentPosition = position
            }
        })

        // A tab tap changes the pager's page, which fires onPageSelected and sets the same index
        // again.
        findViewById<SlidingTabLayout>(R.id.tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                findViewById<ViewPager>(R.id.view_pager).currentItem = position
                currentPosition = position
            }

            // Tapping the tab that is already selected does nothing.
            override fun onTabReselect(position: Int) {
            }

        })

    }
}
