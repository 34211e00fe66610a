/*
 * Tracks every live activity in creation order, newest first, and sets a background flag once 2
 * seconds pass after a pause with no resume in between. Both are fed only by the lifecycle
 * callbacks that init registers, so init must run once with the Application before the getters
 * mean anything.
 */
package com.zenvora.base.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper

object NewActivityManager {
    private val mActivityList: MutableList<Activity> = ArrayList()
    private var mSwitchToBackground = false
    private val mHandler = Handler(Looper.getMainLooper())
    private val mRunnable = Runnable { mSwitchToBackground = true }
    private const val DELAY_MILLIS = 2000L

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Index 0 is the most recently created activity that is still alive, which is not
                // always the resumed one.
                mActivityList.add(0, activity)
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                mSwitchToBackground = false
                // Cancelling the pending runnable means a pause followed by a resume within 2
                // seconds, as when moving between activities, never sets the flag.
                mHandler.removeCallbacks(mRunnable)
            }

            override fun onActivityPaused(activity: Activity) {
                mHandler.postDelayed(mRunnable, DELAY_MILLIS)
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                mActivityList.remove(activity)
            }
        })
    }

    fun getCurrentActivity(): Activity? {
        return if (mActivityList.isEmpty()) null else mActivityList[0]
    }

    val allActivity: ArrayList<Activity>
        get() = ArrayList(mActivityList)

    fun isSwitchToBackground(): Boolean {
        return mSwitchToBackground
    }
}
