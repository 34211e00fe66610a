/*
 * A view holder that inflates its ViewBinding from a binding class passed in explicitly, so it
 * needs no generic type reflection. The default argument builds the binding before the superclass
 * receives its root view.
 */
package com.zenvora.base

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

open class BaseViewBindingViewHolder2<T, VB : ViewBinding>(
    parent: ViewGroup,
    clazz: Class<VB>,
    val binding: VB = createViewBinding(parent, clazz)
) : NewBaseViewHolder<T>(binding.root) {

    companion object {
        @Suppress("UNCHECKED_CAST")
        private fun <VB : ViewBinding> createViewBinding(
            parent: ViewGroup,
            clazz: Class<VB>
        ): VB {
            val method = clazz.getMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            )

            // The static inflate method is called with a null receiver; passing false leaves
            // attaching the view to RecyclerView.
            val binding = method.invoke(
                null,
                LayoutInflater.from(parent.context),
                parent,
                false
            ) as VB
            return binding
        }
    }
}
