package com.dornevan.toast

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * Shows nothing while the fragment has no context.
 */
fun Fragment.showTextShortToast(text: CharSequence){
    context?.let { QMXTextToast.showShortToast(it, text) }
}



fun Activity.showTextShortToast(text: CharSequence){
    if (isDestroyed) return
    QMXTextToast.showShortToast(this, text)
}
