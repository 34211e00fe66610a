/*
 * A RecyclerView adapter base that creates each item's ViewBinding by reflection from the
 * subclass's second type argument and passes the holder and item to bindData. Payload binds reach
 * a second bindData, which by default does a full bind.
 */
package com.zenvora.base

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import java.lang.reflect.ParameterizedType

abstract class BaseViewBindingQuickAdapter<T, VB : ViewBinding> @JvmOverloads constructor(
    dataList: List<T> = ArrayList()
) : NewBaseAdapter<T, BaseViewBindingViewHolder<T, VB>>(dataList) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewBindingViewHolder<T, VB> {
        return BaseViewBindingViewHolder(createViewBinding(parent))
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingViewHolder<T, VB>,
        position: Int,
    ) {
        super.onBindViewHolder(holder, position)
        bindData(holder, getData(position))
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingViewHolder<T, VB>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        // The whole payload list is handed over as one argument, not element by element.
        bindData(holder, getData(position), payloads)
    }

    open fun bindData(holder: BaseViewBindingViewHolder<T, VB>, data: T) {

    }

    open fun bindData(holder: BaseViewBindingViewHolder<T, VB>, data: T, payloads: Any?) {
        bindData(holder, data)
    }

    private fun createViewBinding(parent: ViewGroup): VB {
        // Only a class that directly extends this adapter with concrete type arguments works: for
        // class A : BaseViewBindingQuickAdapter<Item, ItemBinding>(), index 1 is ItemBinding,
        // while a subclass that does not directly extend this adapter throws here or fails the
        // cast below.
        val type = javaClass.genericSuperclass as? ParameterizedType
            ?: throw RuntimeException("未知错误")

        val clazz = type.actualTypeArguments[1] as Class<VB>

        // Generated binding classes have a static inflate(LayoutInflater, ViewGroup, boolean)
        // method; Boolean::class.java is the primitive boolean type.
        val method = clazz.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.java
        )

        // attachToParent is false because RecyclerView adds item views to the parent itself.
        val binding = method.invoke(
            null,
            LayoutInflater.from(parent.context),
            parent,
            false
        ) as VB
        return binding
    }

}
