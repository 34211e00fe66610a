/*
 * On Android 8.0 (API 26) only, clears a translucent or floating activity's fixed screen
 * orientation by reflection, so it is no longer treated as requesting one. NewBaseActivity calls
 * it before super.onCreate.
 */
package com.zenvora.base

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import java.lang.reflect.Field

object FixOrientationBug {
    //解决8逼bug：java.lang.IllegalStateException: Only fullscreen, translucent activities can request orientation
    fun fixOrientation(activity: Activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating(activity)) {
            try {
                // mActivityInfo is a private framework field. Any reflection failure is printed,
                // and the activity keeps its orientation.
                val field: Field = Activity::class.java.getDeclaredField("mActivityInfo")
                field.isAccessible = true
                val activityInfo = field.get(activity)
                (activityInfo as ActivityInfo).screenOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                field.isAccessible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    private fun isTranslucentOrFloating(activity: Activity): Boolean {
        var isTranslucentOrFloating = false
        try {
            // Detection calls the framework's hidden static ActivityInfo.isTranslucentOrFloating
            // on the activity's Window style attributes. Any exception leaves the result false,
            // which skips the fix.
            val field: Field =
                Class.forName("com.android.internal.R\$styleable").getField("Window")
            val windowStyleable = field.get(null)
            val ta: TypedArray = activity.obtainStyledAttributes(windowStyleable as IntArray)
            val method = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            method.isAccessible = true
            isTranslucentOrFloating = method.invoke(null, ta) as Boolean
            ta.recycle()
            method.isAccessible = false
        } catch (e: Exception) {
        }
        return isTranslucentOrFloating
    }
}
