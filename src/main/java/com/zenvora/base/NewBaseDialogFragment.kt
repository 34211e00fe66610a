/*
 * Dialog fragment that applies alert_DialogFragmentStyle in onCreate, before its dialog is built,
 * and adds view lookups: findViewById gives null while no view exists, and findViewByIdNoNull
 * throws from requireView instead.
 */
package com.zenvora.base

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

open class NewBaseDialogFragment : DialogFragment() {

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.alert_DialogFragmentStyle)

    }
    fun <T : View> findViewById(id: Int): T? {
        return view?.findViewById(id)
    }

    fun <T : View> findViewByIdNoNull(id: Int): T {
        return requireView().findViewById(id)
    }

    fun getColor(id: Int): Int {
        return ContextCompat.getColor(requireContext(), id)
    }
}
