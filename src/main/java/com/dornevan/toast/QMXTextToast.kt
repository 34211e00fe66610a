/*
 * Shows a centred toast whose whole view is an inflated text layout, for either a short or a long
 * duration. The Fragment and Activity extensions cover only the short duration and skip detached
 * fragments and destroyed activities.
 */
package com.dornevan.toast

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zenvora.base.databinding.ToastCustomTextBinding

/**
 * Centred toast that shows only its text, short or long.
 */
object QMXTextToast {

    fun showShortToast(context: Context, text: CharSequence) = show(context, text, Toast.LENGTH_SHORT)

    fun showLongToast(context: Context, text: CharSequence) = show(context, text, Toast.LENGTH_LONG)

    private fun show(context: Context, text: CharSequence, length: Int) {
        val binding = ToastCustomTextBinding.inflate(LayoutInflater.from(context))
        binding.root.text = text
        // The application context keeps the toast alive after the calling screen closes.
        Toast(context.applicationContext).apply {
            // length is always Toast.LENGTH_SHORT or Toast.LENGTH_LONG, as passed by the two
            // public methods.
            duration = length
            setGravity(Gravity.CENTER, 0, 0)
            // Custom toast views are deprecated in the platform API, so the warning for this
            // setter is suppressed.
            @Suppress("DEPRECATION")
            view = binding.root
        }.show()
    }
}

fun Fragment.showTextShortToast(text: CharSequence){
    // A null context means the fragment is detached, so nothing is shown.
    context?.let { QMXTextToast.showShortToast(it, text) }
}



fun Activity.showTextShortToast(text: CharSequence){
    if (isDestroyed) return
    QMXTextToast.showShortToast(this, text)
}
