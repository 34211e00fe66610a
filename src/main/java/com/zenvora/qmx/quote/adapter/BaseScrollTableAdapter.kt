/*
 * Serves as the base for table adapters whose rows scroll horizontally together. It holds a cached
 * list of view holders, a per-holder layout-finished flag, a shared horizontal offset and a scroll
 * callback, all for subclasses and callers to read and write.
 */
package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.WeakHashMap

abstract class BaseScrollTableAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(
    private val layoutResId: Int,
    data: MutableList<T>? = null
) : BaseQuickAdapter<T, VH>(layoutResId, data) {

    protected val mViewHolderList by lazy {
        arrayListOf<BaseViewHolder>()
    }

    /**
     * Weak keys let view holders that RecyclerView discards drop out of the map without explicit
     * removal.
     */
    private val layoutFinishMap = WeakHashMap<BaseViewHolder, Boolean>()

    fun setLayoutFinish(holder: BaseViewHolder, value: Boolean) {
        layoutFinishMap[holder] = value
    }

    fun getLayoutFinish(holder: BaseViewHolder): Boolean {
        // A holder that was never set reads as false.
        return layoutFinishMap[holder] ?: false
    }

    var offestX = 0
    /**
     * The default is a no-op, so invoking it before setOnContentScrollListener does nothing.
     */
    var contentScrollListener: (x: Int) -> Unit = {}

    fun getViewHolderCacheList() = mViewHolderList

    fun getOffest() = offestX

    fun setOnContentScrollListener(scrollListener: (x: Int) -> Unit) {
        contentScrollListener = scrollListener
    }

}
