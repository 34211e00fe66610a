/*
 * Works like the first binding adapter, creating the ViewBinding by reflection from the second
 * type argument, but every bindData also receives the binding. Payload lists are sorted into a
 * full bind or a single-payload partial bind, and the partial bind falls back to a full bind
 * unless a subclass overrides it.
 */
package com.zenvora.base

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import java.lang.reflect.ParameterizedType

/**
 * bindData 中暴露 VB
 * @see [BaseViewBindingQuickAdapter]
 *
 * @param <T> 数据
 * @param <VB> ViewBinding
 */
abstract class BaseViewBindingQuickAdapterV2<T, VB : ViewBinding>(
    dataList: List<T> = ArrayList()
) : NewBaseAdapter<T, BaseViewBindingViewHolder<T, VB>>(dataList) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewBindingViewHolder<T, VB> {
        return BaseViewBindingViewHolder(createViewBinding(parent))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(
        holder: BaseViewBindingViewHolder<T, VB>,
        position: Int,
    ) {
        super.onBindViewHolder(holder, position)
        bindData(holder, holder.viewBinding, getData(position))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(
        holder: BaseViewBindingViewHolder<T, VB>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        // The payload list goes to the dispatcher below, which decides between a full and a
        // partial bind.
        bindData(holder, holder.viewBinding, getData(position), payloads)
    }

    @Suppress("UNCHECKED_CAST")
    open fun bindData(
        holder: BaseViewBindingViewHolder<T, VB>,
        binding: VB,
        data: T,
        payloads: MutableList<Any>
    ) {
        // Empty payloads give a full bind and exactly one payload gives a partial bind; with two
        // or more payloads a full bind is done.
        when {
            payloads.isEmpty() -> {
                bindData(holder, binding, data)
            }

            payloads.size == 1 -> {
                // For example, notifyItemChanged(pos, "like") usually arrives as ["like"], so
                // "like" alone is passed to the partial bind.
                bindData(holder, binding, data, payloads[0])
            }

            else -> {
                bindData(holder, binding, data)
            }
        }
    }


    open fun bindData(holder: BaseViewBindingViewHolder<T, VB>, binding: VB, data: T) {

    }

    open fun bindData(
        holder: BaseViewBindingViewHolder<T, VB>,
        binding: VB,
        data: T,
        payloads: Any
    ) {
        // By default a partial bind is a full bind, so subclasses override only the forms they
        // need.
        bindData(holder, binding, data)
    }

    private fun createViewBinding(parent: ViewGroup): VB {
        // The subclass must directly extend this adapter with concrete types; otherwise this
        // throws or the cast below fails.
        val type = javaClass.genericSuperclass as? ParameterizedType
            ?: throw RuntimeException("未知错误")

        val clazz = type.actualTypeArguments[1] as Class<VB>

        val method = clazz.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.java
        )

        // The static inflate is invoked with a null receiver and attachToParent set to false,
        // because RecyclerView attaches item views itself.
        val binding = method.invoke(
            null,
            LayoutInflater.from(parent.context),
            parent,
            false
        ) as VB
        return binding
    }

}
