/*
 * Activity base that inflates the ViewBinding named by the subclass's type argument. During
 * onCreate, after NewBaseActivity's onCreate has run, it makes the binding's root the content
 * view.
 */
package com.zenvora.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

open class BaseBindingActivity<VB : ViewBinding> : NewBaseActivity() {

    lateinit var binding: VB
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createViewBinding(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * VB is read from the direct superclass's type argument, so a class that extends a concrete
     * subclass, or a subclass that is itself generic, throws. The binding's static inflate is
     * called with no parent.
     */
    private fun createViewBinding(inflater: LayoutInflater): VB {
        val type = javaClass.genericSuperclass
        if (type !is ParameterizedType) {
            throw RuntimeException("未知错误")
        }
        val vbClass = type.actualTypeArguments[0] as Class<VB>
        return vbClass
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(null, inflater, null, false) as VB
    }

}
