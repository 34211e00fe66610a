/*
 * Adds toast helpers to Fragment that show a toast only while the fragment is visible and attached
 * to an activity, and otherwise return silently. Each toast uses the activity's application
 * context, and a null text becomes an empty string.
 */
package com.zenvora.base.ktx.app

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 *  完全可见时才弹Toast
 */
fun Fragment.showLongToast(text: CharSequence?) {
    // Even when isVisible is true, a null activity makes the elvis return exit without a toast.
    if (this.isVisible) {
        val act = activity ?: return
        Toast.makeText(act.applicationContext, text ?: "", Toast.LENGTH_LONG).show()
    }
}

fun Fragment.showLongToast(@StringRes resId: Int) {
    if (this.isVisible) {
        val act = activity ?: return
        Toast.makeText(act.applicationContext, resId, Toast.LENGTH_LONG).show()
    }
}

fun Fragment.showShortToast(text: CharSequence?) {
    if (this.isVisible) {
        val act = activity ?: return
        Toast.makeText(act.applicationContext, text ?: "", Toast.LENGTH_SHORT).show()
    }
}

fun Fragment.showShortToast(@StringRes resId: Int) {
    if (this.isVisible) {
        val act = activity ?: return
        Toast.makeText(act.applicationContext, resId, Toast.LENGTH_SHORT).show()
    }
}
