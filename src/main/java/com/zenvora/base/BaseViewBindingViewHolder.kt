package com.zenvora.base

import androidx.viewbinding.ViewBinding

/**
 * ViewHolder that keeps the item's ViewBinding; the item view is the binding's root.
 */
open class BaseViewBindingViewHolder<T, VB : ViewBinding>(
    val viewBinding: VB
) : NewBaseViewHolder<T>(viewBinding.root)
