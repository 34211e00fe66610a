/*
 * Gives every ViewPager.OnPageChangeListener callback an empty default body, so an implementer
 * overrides only the page events it needs.
 */
package com.zenvora.base.listener

import androidx.viewpager.widget.ViewPager

interface PageSwitchListener : ViewPager.OnPageChangeListener {
    override fun onPageSelected(position: Int) {}

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
