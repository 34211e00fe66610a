package com.dornevan.live

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.dornevan.live.databinding.ToastBookLiveFailureBinding
import com.dornevan.live.databinding.ToastBookLiveSuccessfulBinding

/**
 * The live room's large centred toast for subscribe and submit results, with a success or failure
 * look; the text is the toast's only view.
 */
object BigToast {

    fun showSuccessfulToast(context: Context, text: CharSequence) {
        val binding = ToastBookLiveSuccessfulBinding.inflate(LayoutInflater.from(context))
        binding.root.text = text
        show(context, binding.root)
    }

    fun showFailureToast(context: Context, text: CharSequence) {
        val binding = ToastBookLiveFailureBinding.inflate(LayoutInflater.from(context))
        binding.root.text = text
        show(context, binding.root)
    }

    private fun show(context: Context, view: View) {
        Toast(context.applicationContext).apply {
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER, 0, 0)
            @Suppress("DEPRECATION")
            this.view = view
        }.show()
    }
}
