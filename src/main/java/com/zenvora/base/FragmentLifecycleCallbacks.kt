/*
 * Listener for fragment lifecycle stages, notified through FragmentLifecycleManager's dispatch
 * methods. Every method is abstract with no default body, so an implementer must override all of
 * them.
 */
package com.zenvora.base

import android.os.Bundle

import androidx.fragment.app.Fragment

interface FragmentLifecycleCallbacks {
    fun onFragmentAttach(fragment: Fragment)
    fun onFragmentCreated(fragment: Fragment, savedInstanceState: Bundle?)
    fun onFragmentActivityCreated(fragment: Fragment, savedInstanceState: Bundle?)
    fun onFragmentStarted(fragment: Fragment)
    fun onFragmentResumed(fragment: Fragment)
    fun onFragmentPaused(fragment: Fragment)
    fun onFragmentStopped(fragment: Fragment)
    fun onFragmentDestroyView(fragment: Fragment)
    fun onFragmentDestroyed(fragment: Fragment)
    fun onFragmentDetach(fragment: Fragment)
}
