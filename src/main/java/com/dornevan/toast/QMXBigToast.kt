package com.dornevan.toast

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * A fragment without a context shows nothing; the Activity overloads likewise skip a destroyed
 * activity.
 */
fun Fragment.showSuccessfulToast(text: CharSequence){
    context?.let { QMXBigToast.showSuccessfulToast(it, text) }
}



fun Activity.showSuccessfulToast(text: CharSequence){
    if (isDestroyed) return
    QMXBigToast.showSuccessfulToast(this, text)
}







fun Fragment.showFailureToast(text: CharSequence){
    context?.let { QMXBigToast.showFailureToast(it, text) }
}


fun Activity.showFailureToast(text: CharSequence){
    if (isDestroyed) return
    QMXBigToast.showFailureToast(this, text)
}
