/*
 * Keeps a list of items for a RecyclerView, binds each item to its holder through bindData, and
 * passes clicks and long clicks to listeners with the row's current position and item. Each
 * mutator changes the backing list first and then sends the matching notify call.
 * compatibilityDataSizeChanged then turns the change into a full refresh when it covers the whole
 * list.
 */
package com.zenvora.base

import androidx.recyclerview.widget.RecyclerView

abstract class NewBaseAdapter<T, R : NewBaseViewHolder<T>>(
    dataList: List<T> = ArrayList()
) : RecyclerView.Adapter<R>() {

    /**
     * A list that is already mutable is kept as the same object, not copied, so edits made through
     * the caller's reference or through getData() change what is shown and need a notify call.
     */
    private val dataList: MutableList<T> =
        if (dataList is MutableList<T>) dataList else dataList.toMutableList()

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: R, position: Int) {
        holder.bindData(this.dataList[position])
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener {
                // The position is read when the click happens, not taken from bind time, because
                // rows can move after binding; NO_POSITION means the holder has no position right
                // now, so the click is ignored.
                val bindingAdapterPosition = holder.bindingAdapterPosition
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mOnItemClickListener?.onItemClick(bindingAdapterPosition, dataList[bindingAdapterPosition])
            }
        }

        if (mOnItemLongClickListener != null || mOnItemLongClickListenerV2 != null) {
            holder.itemView.setOnLongClickListener {
                val bindingAdapterPosition = holder.bindingAdapterPosition
                // The long click is still consumed when the position is unknown; when both
                // long-click listeners are set, both run, the plain one first.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                mOnItemLongClickListener?.onItemClick(bindingAdapterPosition, dataList[bindingAdapterPosition])
                mOnItemLongClickListenerV2?.onItemClick(it, bindingAdapterPosition, dataList[bindingAdapterPosition])
                return@setOnLongClickListener true
            }
        }
    }

    override fun onBindViewHolder(holder: R, position: Int, payloads: MutableList<Any>) {
        // A non-empty payload list goes to the partial bindData overload and skips the click
        // setup; an empty one falls back through super to the full bind.
        if (payloads.isNotEmpty()) {
            holder.bindData(this.dataList[position], payloads)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private var mOnItemClickListener: OnItemClickListener<T>? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<T>) {
        mOnItemClickListener = onItemClickListener
    }


    fun setOnItemClickListener(onItemClickListener: (Int, T) -> Unit) {
        this.mOnItemClickListener = object : OnItemClickListener<T> {
            override fun onItemClick(position: Int, data: T) {
                onItemClickListener.invoke(position, data)
            }
        }
    }

    private var mOnItemLongClickListener: OnItemClickListener<T>? = null
    fun setOnItemLongClickListener(onItemLongClickListener: OnItemClickListener<T>) {
        mOnItemLongClickListener = onItemLongClickListener
    }
    fun setOnItemLongClickListener(onItemLongClickListener: (position: Int, T) -> Unit) {
        mOnItemLongClickListener = object : OnItemClickListener<T> {
            override fun onItemClick(position: Int, data: T) {
                onItemLongClickListener.invoke(position, data)
            }
        }
    }

    private var mOnItemLongClickListenerV2: OnItemClickListenerV2<T>? = null
    fun setOnItemLongClickListenerV2(onItemClickListenerV2: OnItemClickListenerV2<T>) {
        mOnItemLongClickListenerV2 = onItemClickListenerV2
    }

    fun setData(dataList: List<T>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun addAllData(dataList: List<T>) {
        // The start index is taken before adding: with 3 items and 2 new ones, rows 3 and 4 are
        // reported as inserted.
        val indexStart: Int = this.dataList.size
        this.dataList.addAll(dataList)
        notifyItemRangeInserted(indexStart, dataList.size)
        compatibilityDataSizeChanged(dataList.size)
    }

    fun addData(data: T) {
        this.dataList.add(data)
        notifyItemInserted(this.dataList.size - 1)
        compatibilityDataSizeChanged(1)
    }

    fun addData(index: Int, data: T) {
        this.dataList.add(index, data)
        notifyItemInserted(index)
        compatibilityDataSizeChanged(1)
    }

    fun removeData(index: Int) {
        this.dataList.removeAt(index)
        notifyItemRemoved(index)
        compatibilityDataSizeChanged(1)
    }

    fun removeData(data: T) {
        // indexOf matches by equals and finds only the first equal item; an absent item does
        // nothing.
        val index = this.dataList.indexOf(data)
        if (index >= 0) {
            removeData(index)
        }
    }

    fun getData(position: Int): T {
        return dataList[position]
    }

    fun getData(): MutableList<T> {
        return dataList
    }

    fun updateData(position: Int, payload:Any) {
        notifyItemChanged(position, payload)
    }

    fun updateData(position: Int, data:T, payload:Any) {
        this.dataList[position] = data
        notifyItemChanged(position, payload)
    }


    /**
     * 当前数据总数等于本次变化的数量时，改为整体刷新
     */
    protected fun compatibilityDataSizeChanged(size: Int) {
        // Example: adding 4 items to an empty list leaves size 4, equal to the change, so the
        // whole list refreshes; after removeData this fires when exactly one item remains.
        if (this.dataList.size == size) {
            this.notifyDataSetChanged()
        }
    }

}
