/*
 * Makes an Activity draw under a transparent or translucent status bar, depending on the API
 * level, and sets a window's alpha with dimming behind it.
 */
package com.zenvora.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.zenvora.base.BaseActivity

fun activityFullScreen(activity: Activity) {
    if (Build.VERSION.SDK_INT >= 19) {
        if (Build.VERSION.SDK_INT >= 21) {
            val window = activity.window
            val decorView = window.decorView
            // API 23 and up adds the light-status-bar flag, which gives dark status bar icons; API
            // 21 and 22 get the stable-layout flag instead.
            val option =
                if (Build.VERSION.SDK_INT >= 23) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                else View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            // Setting statusBarColor takes effect only while this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            val window = activity.window
            val attributes = window.attributes
            attributes.flags =
                attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            window.attributes = attributes
        }
    }
}

fun setBackgroundAlpha(bgAlpha: Float, mContext: Context) {
    // The context must be a BaseActivity; the cast throws ClassCastException otherwise.
    val activity = mContext as BaseActivity
    val lp = activity.window.attributes
    lp.alpha = bgAlpha
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    // Assigning the attributes back is what applies the changed alpha to the window.
    activity.window.attributes = lp
}

/**
 * The JVM name stops this extension from clashing with activityFullScreen(Activity), which
 * compiles to the same static signature.
 */
@JvmName("activityFullScreenOf")
fun Activity.activityFullScreen() = activityFullScreen(this)
