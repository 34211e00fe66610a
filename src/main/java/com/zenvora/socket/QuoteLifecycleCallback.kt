/*
 * Forwards activity and fragment lifecycle events to the QuoteProvider singleton, so a screen's
 * quote handling follows that screen. Resume goes to resume and pause goes to pause. View or
 * object destruction calls unsubscribe and then cancel. Screens that implement an ignore flag
 * interface are skipped. For fragments, only BaseFragment and BaseDialogFragment subclasses are
 * forwarded. The callback keeps no state of its own.
 */
package com.zenvora.socket

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment

import com.zenvora.base.BaseDialogFragment
import com.zenvora.base.BaseFragment
import com.zenvora.base.FragmentLifecycleCallbacks

/**
 * Activity或者Fragment实现了[QuoteIgnoreActivityFlag]或者[QuoteIgnoreFragmentFlag]接口,将不会
 * 自动取消订阅行情
 */
class QuoteLifecycleCallback : Application.ActivityLifecycleCallbacks, FragmentLifecycleCallbacks {

    override fun onFragmentResumed(fragment: Fragment) {
        if (fragment is QuoteIgnoreFragmentFlag) {
            return
        }
        // Fragments outside these two base types are left alone even without the ignore flag.
        if (fragment is BaseFragment || fragment is BaseDialogFragment) {
            QuoteProvider.getInstance().resume(fragment)
            log("fragment resumed")
        }
    }

    override fun onFragmentPaused(fragment: Fragment) {
        if (fragment is QuoteIgnoreFragmentFlag) {
            return
        }
        if (fragment is BaseFragment || fragment is BaseDialogFragment) {
            QuoteProvider.getInstance().pause(fragment)
            log("fragment paused")
        }
    }

    /**
     * This also runs in onFragmentDestroyed below, so a fragment that passes through both events
     * is unsubscribed and cancelled once for each event.
     */
    override fun onFragmentDestroyView(fragment: Fragment) {
        if (fragment is QuoteIgnoreFragmentFlag) {
            return
        }
        if (fragment is BaseFragment || fragment is BaseDialogFragment) {
            QuoteProvider.getInstance().unsubscribe(fragment)
            QuoteProvider.getInstance().cancel(fragment)
            log("fragment destroyed")
        }
    }

    override fun onFragmentDestroyed(fragment: Fragment) {
        if (fragment is QuoteIgnoreFragmentFlag) {
            return
        }
        if (fragment is BaseFragment || fragment is BaseDialogFragment) {
            QuoteProvider.getInstance().unsubscribe(fragment)
            QuoteProvider.getInstance().cancel(fragment)
            log("fragment destroyed")
        }
    }

    /**
     * Attach, creation, start, stop and detach are not forwarded to QuoteProvider.
     */
    override fun onFragmentAttach(fragment: Fragment) {
    }

    override fun onFragmentCreated(fragment: Fragment, savedInstanceState: Bundle?) {
    }

    override fun onFragmentActivityCreated(fragment: Fragment, savedInstanceState: Bundle?) {
    }

    override fun onFragmentStarted(fragment: Fragment) {
    }

    override fun onFragmentStopped(fragment: Fragment) {
    }

    override fun onFragmentDetach(fragment: Fragment) {
    }

    override fun onActivityPaused(activity: Activity) {
        // Activity events are logged before the flag check, so ignored activities still appear in
        // the debug log, unlike ignored fragments.
        log("activity paused")
        if (activity is QuoteIgnoreActivityFlag) {
            return
        }
        QuoteProvider.getInstance().pause(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        log("activity resumed")
        if (activity is QuoteIgnoreActivityFlag) {
            return
        }
        QuoteProvider.getInstance().resume(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        log("activity destroyed")
        if (activity is QuoteIgnoreActivityFlag) {
            return
        }
        QuoteProvider.getInstance().unsubscribe(activity)
        QuoteProvider.getInstance().cancel(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    private fun log(msg: String) {
        // DEBUG is a compile-time constant set to true, so these messages are always written.
        if (DEBUG) {
            Log.d(QuoteLifecycleCallback::class.java.simpleName, msg)
        }
    }

    companion object {
        const val DEBUG = true
    }
}
