/*
 * Base for lifecycle-observing helpers that build and fill a view section for a fragment,
 * borrowing that fragment's context and colours.
 */
package com.norroro.quote

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import com.zenvora.base.NewBaseFragment

abstract class IMarketViewHelper(private val newBaseFragment: NewBaseFragment) :
    DefaultLifecycleObserver {

    abstract fun initView()
    abstract fun initData()

    /**
     * Does nothing by default; subclasses override it to react when their section is shown or
     * hidden.
     */
    internal open fun showView() = Unit

    internal open fun hideView() = Unit

    fun requireContext(): Context = newBaseFragment.requireContext()

    fun getColor(id: Int): Int = newBaseFragment.getColor(id)
}
