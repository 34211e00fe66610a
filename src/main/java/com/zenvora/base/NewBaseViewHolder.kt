/*
 * A generic RecyclerView holder that inflates its item layout and routes binding down a chain. The
 * payload list is split into single payloads, and by default each single payload falls back to a
 * full bind. Unless bindData(data, payload) is overridden, two payloads cause two full rebinds.
 */
package com.zenvora.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

open class NewBaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Passing parent with attachToRoot false keeps the root's layout params while letting
     * RecyclerView attach the view itself.
     */
    constructor(parent: ViewGroup, @LayoutRes layoutId: Int) : this(
        LayoutInflater.from(parent.context).inflate(layoutId,parent,false)
    )
    open fun bindData(data: T, payload: Any) {
        // TODO: 可以使用DiffUtils优化局部更新,提高性能
        bindData(data)
    }

    open fun bindData(data: T, payloads: MutableList<Any>) {
        // Empty means full bind. Each payload goes to the single-payload overload, in order.
        if (payloads.isEmpty()) {
            bindData(data)
        } else {
            for (payload in payloads) {
                bindData(data, payload)
            }
        }
    }

    open fun bindData(data: T) {
    }

    /**
     * The method's T is a View type that shadows the class's data type T.
     */
    fun <T : View> findViewById(@IdRes id: Int): T {
        return itemView.findViewById(id)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewByIdNoNull(@IdRes id: Int): T {
        // Declaring the type as non-null View makes a missing id throw here. A wrong view type
        // only surfaces as ClassCastException where the caller uses the result.
        val view: View = itemView.findViewById(id)
        return view as T
    }

    fun getContext(): Context {
        return itemView.context
    }

    fun getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(getContext(), id)
    }


    fun getText(@StringRes resId: Int): CharSequence {
        return getContext().getText(resId)
    }

    fun getString(@StringRes resId: Int): String {
        return getContext().getString(resId)
    }

    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String {
        return getContext().getString(resId, *formatArgs)
    }
}
