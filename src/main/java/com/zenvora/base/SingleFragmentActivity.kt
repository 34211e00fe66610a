/*
 * An Activity that hosts one fragment. onCreate sets the layout, asks the subclass for the
 * fragment and puts it into base_fl.
 */
package com.zenvora.base

import android.os.Bundle

import androidx.annotation.LayoutRes

/**
 * 页面只有一个Fragment的activity
 */
abstract class SingleFragmentActivity<T: BaseFragment> : BaseActivity() {

    protected lateinit var fragment: T

    @LayoutRes
    open fun getLayoutId(): Int = R.layout.base_activity_single_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        fragment = createFragment(savedInstanceState)
        // commitNow leaves the fragment attached when this returns. A new fragment is created on
        // every onCreate, and replace discards any restored instance.
        supportFragmentManager.beginTransaction().replace(R.id.base_fl, fragment).commitNowAllowingStateLoss()
    }

    abstract fun createFragment(savedInstanceState: Bundle?): T
}
