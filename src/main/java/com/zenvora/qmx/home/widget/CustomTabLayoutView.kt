/*
 * Wraps a Material TabLayout whose tabs use an inflated custom view, and restyles those custom
 * views as tabs are selected and unselected. setTab rebuilds the tab set from a list of names and
 * tags each custom view with its position. The selection listener, added once in init, reports
 * that position to the OnItemClickListener as TYPE_TAB_SELECT.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.tabs.TabLayout
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.qmx.home.R

class CustomTabLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Must be set before setTab, or the selection of the first added tab is not reported.
     */
    private var listener: OnItemClickListener? = null
    private val mContext: Context = context
    private val colorRed = Color.parseColor("#E6353A")
    private val colorBlack = Color.parseColor("#323232")


    init {
        View.inflate(context, R.layout.view_custom_tab_layout, this)
        setTabSelect()
    }

    /**
     * 从0开始
     */
    fun setTab(tabNames: ArrayList<String>) {
        // Clearing first means the reported indexes restart at 0 on every call. Adding to an empty
        // TabLayout selects the first tab, which fires onTabSelected.
        findViewById<TabLayout>(R.id.tab_layout_custom).removeAllTabs()
        tabNames.forEachIndexed { index, title ->
            addTab(title, index)
        }
    }

    private fun addTab(title: String, tag: Int) {
        val tab = findViewById<TabLayout>(R.id.tab_layout_custom).newTab()
        val customView = View.inflate(mContext, R.layout.item_coustom_tab_view, null)
        // The position tag is kept on the custom view, and the custom view is also stored as the
        // tab's own tag. selectTabStatus reads the position back from the custom view.
        customView.tag = tag
        tab.tag = customView
        tab.customView = customView
        tab.customView?.findViewById<TextView>(R.id.tv_tab_name)?.text = title
        findViewById<TabLayout>(R.id.tab_layout_custom).addTab(tab)
    }

    private fun setTabSelect() {
        findViewById<TabLayout>(R.id.tab_layout_custom).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectTabStatus(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                unselectTabStatus(tab)
            }

            // Reselecting a tab neither restyles it nor notifies the listener.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
    }


    private fun selectTabStatus(tab: TabLayout.Tab?) {
        val textView = tab?.customView?.findViewById<TextView>(R.id.tv_tab_name)
        val bottomLine = tab?.customView?.findViewById<View>(R.id.view_bottom_line)
        textView?.setTextColor(colorRed)
        textView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        bottomLine?.show()
        // Only tabs built by addTab carry the Int tag that this cast needs.
        val intValue = tab?.customView?.tag as Int
        listener?.click(TYPE_TAB_SELECT, intValue)
    }

    private fun unselectTabStatus(tab: TabLayout.Tab?) {
        val textView = tab?.customView?.findViewById<TextView>(R.id.tv_tab_name)
        val bottomLine = tab?.customView?.findViewById<View>(R.id.view_bottom_line)
        textView?.setTextColor(colorBlack)
        textView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        bottomLine?.gone()
    }


    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }

    companion object {
        const val TYPE_TAB_SELECT = 1
    }
}
