/*
 * Variant of the binding dialog fragment that applies a translucent-status dialog style in
 * onCreate. It marks the outer root view as fitting system windows, so its content is padded clear
 * of the system bars.
 */
package com.zenvora.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BaseBindingDialogTranslucentStatusFragment<VB : ViewBinding> : BaseBindingDialogFragment<VB>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is created, so the style applies to it.
        setStyle(
            STYLE_NORMAL, R.style.alert_DialogFragmentTranslucentStatusStyle
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        rootView?.fitsSystemWindows = true
        return rootView
    }

}
