/*
 * Serves pager pages and their tab titles from two parallel lists that callers fill. The count
 * follows the fragment list, so titles needs at least as many entries.
 */
package com.zenvora.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.ArrayList

/**
 * With this behavior flag, only the visible page's fragment is resumed.
 */
class PagerAdapterWithTitle(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var mFragments = ArrayList<Fragment>()
    var titles = ArrayList<String>()
    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles.get(position)
    }
}
