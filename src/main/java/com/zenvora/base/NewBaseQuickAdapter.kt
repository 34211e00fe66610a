/*
 * A RecyclerView adapter whose every row is inflated from one layout. A full bind goes to the
 * bindData(holder, data) hook. A bind with payloads skips that hook and goes to the holder's list
 * overload, which feeds each payload through the holder's own bindData methods.
 */
package com.zenvora.base

import android.view.ViewGroup

/**
 * toMutableList copies dataList, so later changes to the caller's list do not reach the adapter.
 */
open class NewBaseQuickAdapter<T> @JvmOverloads constructor(
    private val layoutId: Int,
    dataList: List<T> = emptyList()
) : NewBaseAdapter<T, NewBaseViewHolder<T>>(dataList.toMutableList()) {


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
        // This calls the base two-argument bind even when payloads are present, before choosing
        // the branch below.
        super.onBindViewHolder(holder, position)
        if (payloads.isEmpty()) {
            bindData(holder, getData(position))
        } else {
            holder.bindData(getData(position), payloads)
        }
    }


    open fun bindData(holder: NewBaseViewHolder<T>, data: T) {
    }


    open fun bindData(holder: NewBaseViewHolder<T>, data: T, payloads: Any?) {
    }


}
