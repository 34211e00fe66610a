/*
 * Same single-layout adapter, but a bind with payloads reaches the adapter's own three-argument
 * bindData hook instead of the holder.
 */
package com.zenvora.base

import android.view.ViewGroup

open class NewBaseQuickAdapterV2<T> @JvmOverloads constructor(
    private val layoutId: Int,
    dataList: List<T> = emptyList()
) : NewBaseAdapter<T, NewBaseViewHolder<T>>(dataList.toMutableList()) {

    /**
     * viewType is ignored, so every row inflates layoutId.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewBaseViewHolder<T> {
        return NewBaseViewHolder(parent, layoutId)
    }
    override fun onBindViewHolder(holder: NewBaseViewHolder<T>, position: Int) {
        super.onBindViewHolder(holder, position)
        bindData(holder, getData(position))
    }

    override fun onBindViewHolder(
        holder: NewBaseViewHolder<T>,
        position: Int,
        payloads: MutableList<Any>
    ) {
       // With no payloads, the parent's payload overload handles the bind. Otherwise the whole
       // payload list goes to the overridable hook, and the parent is not called.
       if (payloads.isEmpty()){
           super.onBindViewHolder(holder, position, payloads)
       }else{
           bindData(holder, getData(position),payloads)
       }
    }

    open fun bindData(holder: NewBaseViewHolder<T>, data: T) {
    }

    open fun bindData(holder: NewBaseViewHolder<T>, data: T, payloads: Any?) {
    }
}
