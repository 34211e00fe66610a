/*
 * Offers two view helpers: a visibility setter that skips the call when the value already matches,
 * and a dp-to-pixel conversion through the context's display metrics.
 */
package com.dornevan.alert

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View

/**
 * 效率更好的方式 省去多次的刷新views
 */
fun View.efficientSetVisibility(visibility : Int){
    if (getVisibility() == visibility) {
        return
    }
    setVisibility(visibility)
}

/**
 * 单位转换，dp 转 px
 */
fun dp2px(context: Context, dipValue: Float): Float {
    // For example, 10dp at density 2.0 gives 20.0px; the Float result is not rounded.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dipValue, getDisplayMetrics(context))
}

private fun getDisplayMetrics(context: Context?): DisplayMetrics {
    // With no context, the system-wide metrics are used.
    val resources: Resources = if (context == null) {
        Resources.getSystem()
    } else {
        context.resources
    }
    return resources.displayMetrics
}
