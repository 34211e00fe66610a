/*
 * Adds toast helpers to Dialog that build each toast from the dialog's context, in long and short
 * durations and in text or string-resource forms; a null text is shown as an empty string.
 */
package com.zenvora.base.ktx.app

import android.app.Dialog
import android.widget.Toast
import androidx.annotation.StringRes

/**
 *  ktx
 *
 */

/**
 *  LongToast
 */
fun Dialog.showLongToast(text: CharSequence?) {
    Toast.makeText(context, text ?: "", Toast.LENGTH_LONG).show()
}

fun Dialog.showLongToast(@StringRes resId: Int) {
    Toast.makeText(context, resId, Toast.LENGTH_LONG).show()
}

/**
 *  ShortToast
 */
fun Dialog.showShortToast(text: CharSequence?) {
    Toast.makeText(context, text ?: "", Toast.LENGTH_SHORT).show()
}

fun Dialog.showShortToast(@StringRes resId: Int) {
    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
}
