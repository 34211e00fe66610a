/*
 * Serves pager pages from a fragment list that callers fill, and reports the page count as the
 * list size.
 */
package com.zenvora.base.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.ArrayList

class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Fill this before the pager asks for pages, because getItem throws for an index outside the
     * list.
     */
    var mFragments = ArrayList<Fragment>()
    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    /**
     * The empty body skips the superclass's detach, so pages that leave the offscreen range keep
     * their fragments attached.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
    override fun getCount(): Int {
        return mFragments.size
    }
}
