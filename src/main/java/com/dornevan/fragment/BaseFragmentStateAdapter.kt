/*
 * Backs a ViewPager2 with a fixed list of wrappers. The page count is the list size, and the
 * wrapper at each position builds that page's fragment.
 */
package com.dornevan.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * FragmentStateAdapter包装，传入List<CreateFragmentWrapper>初始化即可
 */
class BaseFragmentStateAdapter : FragmentStateAdapter {

    /**
     * Holds the caller's list reference as given, without copying it.
     */
    private val createFragmentList: List<CreateFragmentWrapper>

    /**
     * The two constructors differ only in the host handed to FragmentStateAdapter, whose fragment
     * manager and lifecycle then own the pages.
     */
    constructor(
        fragmentActivity: FragmentActivity,
        createFragmentList: List<CreateFragmentWrapper>
    ) : super(fragmentActivity) {
        this.createFragmentList = createFragmentList
    }

    constructor(
        fragment: Fragment,
        createFragmentList: List<CreateFragmentWrapper>
    ) : super(fragment) {
        this.createFragmentList = createFragmentList
    }

    override fun getItemCount(): Int {
        return createFragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        return createFragmentList[position].createFragment()
    }
}
