/*
 * A custom header view that wraps a TabLayout holding six tabs, each with an inflated
 * icon-and-title view. The order of the tabs depends on the current user's level key. setTab
 * builds the tabs and keeps them in fields, and the tab-selected listener swaps each tab's icon,
 * colour and text size. The listener passes the tab's fixed index, not its on-screen position, to
 * the registered OnItemClickListener. The badge setters and otherPageToBBX work on tabs that
 * setTab has already built.
 */
package com.zenvora.qmx.bbx.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.tabs.TabLayout
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.bean.User
import com.zenvora.qmx.bbx.R
import com.zenvora.qmx.user.getCurrentUser
import kotlinx.android.synthetic.main.view_tab_layout.view.tab_layout

class TabLayoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {
    var tab = "量化工具"

    private val mContext = context
    /**
     * tabName, tabIconRed and tabIconGray are parallel lists: index n in each describes the same
     * tab, and that index is the tag stored on the tab's custom view.
     */
    private val tabName: ArrayList<String> = arrayListOf("量化工具", "直播", "课堂", "首席策略池", "锦囊", "私享会")
    private val tabIconRed = arrayListOf(
        R.drawable.ic_tab1_red,
        R.drawable.ic_tab2_red,
        R.drawable.ic_tab3_red,
        R.drawable.ic_tab4_red,
        R.drawable.ic_tab5_red,
        R.drawable.ic_tab6_red
    )
    private val tabIconGray = arrayListOf(
        R.drawable.ic_tab1_gray,
        R.drawable.ic_tab2_gray,
        R.drawable.ic_tab3_gray,
        R.drawable.ic_tab4_gray,
        R.drawable.ic_tab5_gray,
        R.drawable.ic_tab6_gray
    )
    /**
     * White marks the selected title and the grey colour marks unselected titles.
     */
    private val colorLight = Color.parseColor("#FFFFFF")
    private val colorDark = Color.parseColor("#8F98A6")

    private var toolTab: TabLayout.Tab? = null
    private var livingTab: TabLayout.Tab? = null
    private var classroomTab: TabLayout.Tab? = null
    private var strategyPoolTab: TabLayout.Tab? = null
    private var kitTab: TabLayout.Tab? = null
    private var privateMeeting: TabLayout.Tab? = null

    private var listener: OnItemClickListener? = null

    /**
     * Inflating first makes tab_layout exist before initTab touches it.
     */
    init {
        inflate(context, R.layout.view_tab_layout, this)
        initTab()
    }

    /**
     * The selection listener is attached before any tab is added, so the styling also runs for the
     * selection TabLayout makes when the first tab goes into an empty layout.
     */
    private fun initTab() {
        setTabSelect()
        setTab()
    }

    /**
     * Rebuilds every Tab and custom view from scratch, so any badge shown by the set*TagShow
     * methods is lost and must be set again after each call.
     */
    fun setTab() {
        val userLevelType = User.getCurrentUser()?.userLevel_2?.levelKey
        tab_layout.removeAllTabs()
        toolTab = tab_layout.newTab()
        livingTab = tab_layout.newTab()
        classroomTab = tab_layout.newTab()
        strategyPoolTab = tab_layout.newTab()
        kitTab = tab_layout.newTab()
        privateMeeting = tab_layout.newTab()

        // Professional and exclusive users get the strategy tabs first
        if (userLevelType == "profession" || userLevelType == "exclusive") {
            addTab(strategyPoolTab,tabName[3],tabIconGray[3],3)
            addTab(kitTab,tabName[4],tabIconGray[4],4)
            addTab(privateMeeting,tabName[5],tabIconGray[5],5)
            addTab(toolTab,tabName[0],tabIconGray[0],0)
            addTab(livingTab,tabName[1],tabIconGray[1],1)
            addTab(classroomTab,tabName[2],tabIconGray[2],2)
        } else {
            addTab(toolTab,tabName[0],tabIconGray[0],0)
            addTab(livingTab,tabName[1],tabIconGray[1],1)
            addTab(classroomTab,tabName[2],tabIconGray[2],2)
            addTab(strategyPoolTab,tabName[3],tabIconGray[3],3)
            addTab(kitTab,tabName[4],tabIconGray[4],4)
            addTab(privateMeeting,tabName[5],tabIconGray[5],5)
        }

        // Posting defers the selection of on-screen position 0 until after the current message; if
        // that tab is already selected, TabLayout reports a reselect, which the listener ignores.
        tab_layout.postDelayed(
            {
                val tab: TabLayout.Tab? = tab_layout.getTabAt(0)
                tab?.select()
            }, 100
        )
    }


    /**
     * For example, a "profession" user passing "live" gets position 4, which holds livingTab (tag
     * 1). Other users get position 1 for the same tab, so both branches open the same logical tab.
     * Unknown types fall back to position 0, which is a different tab in each order.
     */
    fun otherPageToBBX(type: String) {
        val userLevelType = User.getCurrentUser()?.userLevel_2?.levelKey
        // Positions follow the tab order built in setTab()
        val pos: Int
        if (userLevelType == "profession" || userLevelType == "exclusive") {
            pos = when (type) {
                "sxclc" -> 0
                "live" -> 4
                "sxh" -> 2
                "course" -> 5
                else -> 0
            }
        } else {
            pos = when (type) {
                "sxclc" -> 3
                "live" -> 1
                "sxh" -> 5
                "course" -> 2
                else -> 0
            }
        }

        tab_layout.postDelayed(
            {
                val tab: TabLayout.Tab? = tab_layout.getTabAt(pos)
                tab?.select()
            }, 100
        )
    }

    /**
     * The int tag goes on the custom view and is read back on selection to pick icons. The Tab's
     * own tag holds that same view.
     */
    private fun addTab(tab: TabLayout.Tab?, title: String, icon: Int, tag: Int) {
        val view = View.inflate(mContext, R.layout.tab_common_view, null)
        view.tag = tag
        tab?.tag = view
        tab?.customView = view
        tab?.customView?.findViewById<TextView>(R.id.tv_tab)?.text = title
        tab?.customView?.findViewById<ImageView>(R.id.iv_tab)?.setImageResource(icon)
        tab?.let { tab_layout.addTab(it) }
    }

    private fun setTabSelect() {
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                selectTabStatus(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                unselectTabStatus(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Each badge setter writes text into tv_tab_tag of the named tab's custom view and makes it
     * visible; it has no effect until setTab has created that tab.
     */
    fun setToolTagShow() {
        toolTab?.customView?.findViewById<TextView>(R.id.tv_tab_tag)?.text = "领试用"
        toolTab?.customView?.findViewById<TextView>(R.id.tv_tab_tag)?.show()
    }

    fun setLivingTagShow() {
        livingTab?.customView?.findViewById<TextView>(R.id.tv_tab_tag)?.text = "直播中"
        livingTab?.customView?.findViewById<TextView>(R.id.tv_tab_tag)?.show()
    }

    fun setStrategyTagShow() {
        strategyPoolTab?.customView?.findViewById<TextView>(R.id.tv_tab_tag)?.text = "新股调入"
        strategyPoolTab?.customView?.findViewById<TextView>(R.id.tv_tab_tag)?.setBackgroundResource(R.drawable.bg_status_pro)
        strategyPoolTab?.customView?.findViewById<TextView>(R.id.tv_tab_tag)?.show()
    }

    fun setPrivateMeetingTagShow() {
        privateMeeting?.customView?.findViewById<TextView>(R.id.tv_tab_tag)?.text = "直播中"
        privateMeeting?.customView?.findViewById<TextView>(R.id.tv_tab_tag)?.show()
    }

    /**
     * Applies the selected styling and fires the listener for the tab at that position without
     * changing which tab TabLayout treats as selected.
     */
    fun setDefaultSelect(pos: Int) {
        selectTabStatus(tab_layout.getTabAt(pos))
    }

    /**
     * The position comes from the view tag rather than the tab index. For example, a "profession"
     * user selecting on-screen tab 0 gets tag 3, the fourth red icon, and click(TYPE_TAB_SELECT,
     * 3).
     */
    private fun selectTabStatus(tab: TabLayout.Tab?) {
        val customView = tab?.customView
        val tvTab = customView?.findViewById<TextView>(R.id.tv_tab)
        val ivTab = customView?.findViewById<ImageView>(R.id.iv_tab)
        tvTab?.setTextColor(colorLight)
        tvTab?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val position = customView?.tag as Int
        ivTab?.setImageResource(tabIconRed[position])
        listener?.click(TYPE_TAB_SELECT, position)
    }

    /**
     * This mirrors selectTabStatus with the grey colour, 14sp text and grey icon, and it does not
     * notify the listener.
     */
    private fun unselectTabStatus(tab: TabLayout.Tab?) {
        val customView = tab?.customView
        val tvTab = customView?.findViewById<TextView>(R.id.tv_tab)
        val ivTab = customView?.findViewById<ImageView>(R.id.iv_tab)
        tvTab?.setTextColor(colorDark)
        tvTab?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val position = customView?.tag as Int
        ivTab?.setImageResource(tabIconGray[position])
    }

    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }

    companion object {
        const val TYPE_TAB_SELECT = 1
    }
}
