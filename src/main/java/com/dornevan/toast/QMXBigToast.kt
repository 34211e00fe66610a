/*
 * Shows a centred short toast in either a success or a failure style. Each style inflates its own
 * binding, puts the text into the root view and passes that view to the shared show method. The
 * Fragment and Activity extensions forward to these methods. They do nothing when the fragment is
 * detached or the activity is destroyed.
 */
package com.dornevan.toast

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zenvora.base.databinding.ToastCustomBigFailureBinding
import com.zenvora.base.databinding.ToastCustomBigSuccessfulBinding

/**
 * Large centred toast with a success or failure look; the text is the toast's only view.
 */
object QMXBigToast {

    fun showSuccessfulToast(context: Context, text: CharSequence) {
        // Inflating from the caller's context gives the layout that screen's theme, while show
        // builds the toast itself from the application context.
        val binding = ToastCustomBigSuccessfulBinding.inflate(LayoutInflater.from(context))
        binding.root.text = text
        show(context, binding.root)
    }

    fun showFailureToast(context: Context, text: CharSequence) {
        val binding = ToastCustomBigFailureBinding.inflate(LayoutInflater.from(context))
        binding.root.text = text
        show(context, binding.root)
    }

    private fun show(context: Context, view: View) {
        // The application context keeps the toast alive after the calling screen closes.
        Toast(context.applicationContext).apply {
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER, 0, 0)
            // Custom toast views are deprecated in the platform API, so the warning for this
            // setter is suppressed.
            @Suppress("DEPRECATION")
            this.view = view
        }.show()
    }
}

fun Fragment.showSuccessfulToast(text: CharSequence){
    // The context is null when the fragment is not attached, and then no toast is shown.
    context?.let { QMXBigToast.showSuccessfulToast(it, text) }
}



fun Activity.showSuccessfulToast(text: CharSequence){
    // A destroyed activity skips the toast before any layout is inflated.
    if (isDestroyed) return
    QMXBigToast.showSuccessfulToast(this, text)
}







fun Fragment.showFailureToast(text: CharSequence){
    // As with the success variant, a fragment without a context shows nothing.
    context?.let { QMXBigToast.showFailureToast(it, text) }
}


fun Activity.showFailureToast(text: CharSequence){
    if (isDestroyed) return
    QMXBigToast.showFailureToast(this, text)
}
