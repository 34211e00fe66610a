/*
 * Activity base that creates its ViewBinding by reflection in onCreate and sets its root as the
 * page inside the full-status frame, so binding is ready once super.onCreate returns.
 */
package com.zenvora.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

open class NewBaseFullStatusBindingActivity<VB : ViewBinding> : NewBaseFullStatusActivity() {
    protected lateinit var binding:VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = createViewBinding(layoutInflater)

        this.setContentView(binding.root)
    }

    /**
     * 使用反射通过子类的泛型参数找到 ViewBinding 并创建
     */
    private fun createViewBinding(inflater: LayoutInflater):VB  {
        // Only the direct superclass is read, so the concrete class must extend this one with the
        // binding type as its argument; a deeper subclass gets a RuntimeException.
        return when (val superClass : Type? = javaClass.genericSuperclass) {
            is ParameterizedType -> {
                val vbClass: Class<VB> = superClass.actualTypeArguments[0] as Class<VB>
                vbClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                    .invoke(null, inflater, null, false) as VB
            }
            else -> {
                throw RuntimeException("未知错误")
            }
        }
    }
}
