package com.zenvora.base

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import java.lang.reflect.Field

object FixOrientationBug {
    //解决8逼bug：java.lang.IllegalStateException: Only fullscreen, translucent activities can request orientation
    fun fixOrientation(activity: Activity) {
        // The fix applies only on API 26 and only to translucent or floating activities. It clears
        // the requested orientation through the private mActivityInfo field before onCreate checks
        // it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating(activity)) {
            try {
                val field: Field = Activity::class.java.getDeclaredField("mActivityInfo")
                field.isAccessible = true
                val o = field.get(activity)
                (o as ActivityInfo).screenOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                field.isAccessible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * This reads a hidden styleable and a hidden method. Any failure returns false, so the fix is
     * then skipped.
     */
    private fun isTranslucentOrFloating(activity: Activity): Boolean {
        var isTranslucentOrFloating = false
        try {
            val field: Field =
                Class.forName("com.android.internal.R\$styleable").getField("Window")
            val `object` = field.get(null)
            val ta: TypedArray = activity.obtainStyledAttributes(`object` as IntArray)
            val m = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            m.isAccessible = true
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            ta.recycle()
            m.isAccessible = false
        } catch (e: Exception) {
        }
        return isTranslucentOrFloating
    }
}
