/*
 * Adds toast helpers to any View, built from the view's context, in long and short durations and
 * in text or string-resource forms; a null text shows as an empty string.
 */
package com.zenvora.base.ktx.app

import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes

/**
 *  LongToast
 */
fun View.showLongToast(text: CharSequence?) {
    Toast.makeText(context, text ?: "", Toast.LENGTH_LONG).show()
}

fun View.showLongToast(@StringRes resId: Int) {
    Toast.makeText(context, resId, Toast.LENGTH_LONG).show()
}

/**
 *  ShortToast
 */
fun View.showShortToast(text: CharSequence?) {
    Toast.makeText(context, text ?: "", Toast.LENGTH_SHORT).show()
}

fun View.showShortToast(@StringRes resId: Int) {
    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
}
