/*
 * Fragment base that inflates the subclass's ViewBinding in onCreateView and returns its root. It
 * keeps the binding only between onCreateView and onDestroyView.
 */
package com.zenvora.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * 结合ViewBingding实现的baseFragment
 */
abstract class BaseBindingFragment<VB : ViewBinding> : NewBaseFragment() {

    private var mBinding: VB? = null
    private var mRootView: View? = null

    /**
     * Reading this outside that view lifecycle throws NullPointerException.
     */
    protected val binding: VB get() = mBinding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = createViewBinding(inflater, container)
        mRootView = binding.root
        mBinding = binding
        return binding.root
    }

    /**
     * The references are cleared after super so the old view tree can be collected while the
     * fragment instance itself survives, for example on the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mRootView = null
        mBinding = null
    }

    /**
     * VB is read from the direct superclass's type argument. inflate is called with attach false
     * because the fragment manager adds the returned view to container itself.
     */
    private fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB {
        val type = javaClass.genericSuperclass
        if (type !is ParameterizedType) {
            throw RuntimeException("未知错误")
        }
        val vbClass = type.actualTypeArguments[0] as Class<VB>
        return vbClass
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(null, inflater, container, false) as VB
    }

}
