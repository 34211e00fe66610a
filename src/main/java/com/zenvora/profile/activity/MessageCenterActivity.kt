/*
 * Shows a three-tab message center in which each tab hosts a MessageFragment that gets its type
 * code under the "data" argument. The tab bar and the pager follow each other through listeners in
 * both directions. The starting tab comes from the type field, which ARouter fills before the tabs
 * are built. Leaving by back reports RESULT_OK to the caller.
 */
package com.zenvora.profile.activity

import android.app.Activity
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenvora.base.BaseActivity
import com.zenvora.base.BaseFragment
import com.zenvora.base.adapter.PagerAdapter
import com.zenvora.base.listener.PageSwitchListener
import com.zenvora.base.widget.TitleView
import com.zenvora.profile.MessageFragment
import com.zenvora.profile.R

class MessageCenterActivity : BaseActivity() {

    /**
     * Index-aligned with types: the title at index i labels the tab for types[i].
     */
    private val titles = arrayOf("快讯要闻", "活动消息", "系统消息")
    private val types = arrayOf("kxyw", "hdxx", "xtxx")
    private val fragments = ArrayList<BaseFragment>()

    /**
     * Defaults to the first tab's code when no extra is supplied.
     */
    @JvmField
    var type: String = "kxyw"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_center)
        ARouter.getInstance().inject(this)

        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }

        // Must come before the currentTab assignment below, which needs the pager already attached
        // to the tab layout.
        initTab()

        // For example, "hdxx" gives index 1 and opens the second tab.
        findViewById<SlidingTabLayout>(R.id.tab).currentTab =
            types.indexOf(type)

    }

    private fun initTab() {
        types.forEach {
            val fg = MessageFragment()
            fg.arguments = bundleOf("data" to it)
            fragments.add(fg)
        }
        val adapter = PagerAdapter(supportFragmentManager)
        adapter.mFragments.addAll(fragments)
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        // Keeps one page on each side of the current page alive.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 1
        findViewById<SlidingTabLayout>(R.id.tab).setViewPager(
            findViewById(R.id.view_pager),
            titles
        )
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :
            PageSwitchListener {
            override fun onPageSelected(position: Int) {
                findViewById<SlidingTabLayout>(R.id.tab).currentTab = position
            }
        })
        findViewById<SlidingTabLayout>(R.id.tab).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                findViewById<ViewPager>(R.id.view_pager).currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }

        })
    }

    override fun onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the result reaches the caller.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
        finish()
    }
}
