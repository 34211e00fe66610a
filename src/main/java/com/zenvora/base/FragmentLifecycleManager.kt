/*
 * Fans fragment lifecycle events out to registered listeners. Each dispatch method takes a
 * snapshot of the listener list under its lock. It then calls the matching method on each listener
 * in registration order, outside the lock.
 */
package com.zenvora.base

import android.os.Bundle

import androidx.fragment.app.Fragment

object FragmentLifecycleManager {
    /**
     * Guarded by its own monitor. The list allows duplicates, so a listener registered twice is
     * called twice per event.
     */
    private val mActivityLifecycleCallbacks: MutableList<FragmentLifecycleCallbacks> = mutableListOf()

    fun registerActivityLifecycleCallbacks(callback: FragmentLifecycleCallbacks) {
        synchronized(mActivityLifecycleCallbacks) { mActivityLifecycleCallbacks.add(callback) }
    }

    fun unregisterActivityLifecycleCallbacks(callback: FragmentLifecycleCallbacks) {
        // remove drops only the first matching entry, so a listener added twice needs two
        // unregister calls.
        synchronized(mActivityLifecycleCallbacks) { mActivityLifecycleCallbacks.remove(callback) }
    }

    /**
     * Copying to an array lets listeners register or unregister during dispatch without a
     * ConcurrentModificationException, and without the lock being held while they run. A null
     * result means there are no listeners.
     */
    private fun collectActivityLifecycleCallbacks(): Array<FragmentLifecycleCallbacks>? {
        var callbacks: Array<FragmentLifecycleCallbacks>? = null
        synchronized(mActivityLifecycleCallbacks) {
            if (mActivityLifecycleCallbacks.size > 0) {
                callbacks = mActivityLifecycleCallbacks.toTypedArray()
            }
        }
        return callbacks
    }

    fun dispatchFragmentAttach(fragment: Fragment) {
        // With no listeners the snapshot is null and ?. skips the loop, so each dispatch does
        // nothing.
        collectActivityLifecycleCallbacks()?.forEach {
            it.onFragmentAttach(fragment)
        }
    }

    fun dispatchFragmentCreated(
        fragment: Fragment,
        savedInstanceState: Bundle?
    ) {
        collectActivityLifecycleCallbacks()?.forEach {
            it.onFragmentCreated(fragment, savedInstanceState)
        }
    }

    fun dispatchFragmentActivityCreated(
        fragment: Fragment,
        savedInstanceState: Bundle?
    ) {
        collectActivityLifecycleCallbacks()?.forEach {
            it.onFragmentActivityCreated(fragment, savedInstanceState)
        }
    }

    fun dispatchFragmentStarted(fragment: Fragment) {
        collectActivityLifecycleCallbacks()?.forEach {
            it.onFragmentStarted(fragment)
        }
    }

    fun dispatchFragmentResumed(fragment: Fragment) {
        collectActivityLifecycleCallbacks()?.forEach {
            it.onFragmentResumed(fragment)
        }
    }

    fun dispatchFragmentPaused(fragment: Fragment) {
        collectActivityLifecycleCallbacks()?.forEach {
            it.onFragmentPaused(fragment)
        }
    }

    fun dispatchFragmentStopped(fragment: Fragment) {
        collectActivityLifecycleCallbacks()?.forEach {
            it.onFragmentStopped(fragment)
        }
    }

    fun dispatchFragmentDestroyView(fragment: Fragment) {
        collectActivityLifecycleCallbacks()?.forEach {
            it.onFragmentDestroyView(fragment)
        }
    }

    fun dispatchFragmentDestroyed(fragment: Fragment) {
        collectActivityLifecycleCallbacks()?.forEach {
            it.onFragmentDestroyed(fragment)
        }
    }

    fun dispatchFragmentDetach(fragment: Fragment) {
        collectActivityLifecycleCallbacks()?.forEach {
            it.onFragmentDetach(fragment)
        }
    }
}
