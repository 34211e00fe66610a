/*
 * Makes a TabLayout restyle tabs as the selection changes, with the selected tab in bold at one
 * size and a deselected tab in plain text at another. A tab without a custom view gets one from a
 * shared layout on its first select or unselect, and its text1 view is then styled. Tabs are
 * restyled only when they are selected or unselected, and each call adds one more listener.
 */
package com.dornevan.widget

import android.graphics.Typeface
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.zenvora.base.R

fun TabLayout.changeSelectStyle(unselectedTextSize: Float, selectedTextSize: Float) {
    this.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // Tabs that already have a custom view keep it, so that view must contain an
            // android.R.id.text1 TextView or the styling below is skipped.
            if (tab.customView == null) {
                tab.setCustomView(R.layout.custom_tab_layout_text)
            }
            tab.customView?.findViewById<TextView>(android.R.id.text1)?.apply {
                // The tab layout's own colour list is reused, so the selected and unselected
                // colours still follow each tab's state.
                setTextColor(this@changeSelectStyle.tabTextColors)
                typeface = Typeface.DEFAULT_BOLD
                // TextView's textSize setter takes sp, so both sizes passed in are in sp.
                textSize = selectedTextSize
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            if (tab.customView == null) {
                tab.setCustomView(R.layout.custom_tab_layout_text)
            }
            tab.customView?.findViewById<TextView>(android.R.id.text1)?.apply {
                setTextColor(this@changeSelectStyle.tabTextColors)
                typeface = Typeface.DEFAULT
                textSize = unselectedTextSize
            }
        }
        // Reselecting a tab leaves its style unchanged.
        override fun onTabReselected(tab: TabLayout.Tab) {}
    })
}
