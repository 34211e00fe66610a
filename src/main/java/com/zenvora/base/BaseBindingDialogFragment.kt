/*
 * Dialog fragment base that inflates a full-screen transparent FrameLayout, inflates the
 * subclass's ViewBinding into it, and returns the outer layout as the fragment view. The binding
 * is held from onCreateView until onDestroyView, when both references are cleared.
 */
package com.zenvora.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseBindingDialogFragment<VB : ViewBinding> : NewBaseDialogFragment() {

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    protected val binding: VB
        get() = mBinding!!

    private var mBinding : VB? = null
    private var mRootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //外层布局
        val rootView = inflater.inflate(R.layout.dialog_base_fullscreen_transparent, container, false) as FrameLayout

        // The binding is attached inside rootView, so binding.root is a child of the outer layout
        // rather than the view returned.
        val binding = createViewBinding(inflater, rootView)

        mBinding = binding
        mRootView = rootView
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mRootView = null
        mBinding = null
    }

    /**
     * VB comes from the direct superclass's type argument. inflate is called with attach true,
     * which adds the inflated layout to container.
     */
    private fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB {
        val type = javaClass.genericSuperclass
        if (type !is ParameterizedType) {
            throw RuntimeException("未知错误")
        }
        val vbClass = type.actualTypeArguments[0] as Class<VB>
        return vbClass
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(null, inflater, container, true) as VB
    }
}
