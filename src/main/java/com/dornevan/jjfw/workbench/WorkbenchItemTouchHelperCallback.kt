/*
 * Drives drag-to-reorder for the workbench list: only content rows can be dragged, and only up or
 * down, with swiping turned off. onMove looks at the dataType of the row under the drag to decide
 * whether the move is allowed. When it is, onMove rearranges the adapter's data list in place,
 * rewrites dataType values as it goes and reports each step with notifyItemMoved, using the two
 * private helpers for the list edits. When the drag ends, clearView calls the reloadData callback
 * supplied by the owner.
 */
package com.dornevan.jjfw.workbench

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.dornevan.base.data.ViewTypeData
import com.dornevan.jjfw.main.FactorConvertData

import java.util.Collections

open class WorkbenchItemTouchHelperCallback(private val reloadData: () -> Unit) :
    ItemTouchHelper.Callback() {

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Any view holder other than WorkbenchContentViewHolder gets zero flags, so it can be
        // neither dragged nor swiped.
        return if (viewHolder is WorkbenchContentViewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        } else {
            makeMovementFlags(0, 0)
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    /**
     * 按目标项的数据类型决定是否允许交换位置，以及交换后目标项的数据类型
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // The move is refused when the adapter isn't a WorkbenchAdapter or its data list is empty.
        val adapter = recyclerView.adapter as? WorkbenchAdapter ?: return false
        val data = adapter.getData()
        if (data.isEmpty()) {
            return false
        }
        val sourcePosition = viewHolder.absoluteAdapterPosition
        val targetPosition = target.absoluteAdapterPosition
        val targetDataType = data[targetPosition].dataType
        when {
            // Types 1 and 5 allow a plain swap in either direction. Because both types are written
            // back after the swap, each dataType stays with its position rather than travelling
            // with the item.
            targetDataType == 1 || targetDataType == 5 -> {
                val oldDataType = data[sourcePosition].dataType
                Collections.swap(data, sourcePosition, targetPosition)
                data[targetPosition].dataType = targetDataType
                data[sourcePosition].dataType = oldDataType
                adapter.notifyItemMoved(sourcePosition, targetPosition)
                // A swap over more rows also moves the displaced item to the source slot.
                if (Math.abs(sourcePosition - targetPosition) > 1) {
                    adapter.notifyItemMoved(targetPosition + Integer.signum(sourcePosition - targetPosition), sourcePosition)
                }
                return true
            }

            // For types 2, 3 and 6 the drag must come from below. The dragged row is first
            // inserted just after the target, then swapped into the target slot and given the new
            // type. Example: with source 5 and target 2, the item is inserted at 3 and then
            // swapped with 2, so it ends at 2 with type 1 and the old target row sits at 3.
            targetDataType == 2 -> {
                if (sourcePosition < targetPosition) {
                    return false
                }
                val nextPosition = targetPosition + 1
                swapMoved(adapter, data, sourcePosition, nextPosition)
                swapMovedAndChangeTargetDataType(
                    adapter,
                    data,
                    nextPosition,
                    targetPosition,
                    1
                )
                return true
            }

            targetDataType == 3 -> {
                if (sourcePosition < targetPosition) {
                    return false
                }
                val nextPosition = targetPosition + 1
                data[nextPosition].dataType
                swapMoved(adapter, data, sourcePosition, nextPosition)
                // Writing 2 here, before the swap, means the displaced row carries type 2 when it
                // lands at targetPosition + 1.
                data[targetPosition].dataType = 2
                swapMovedAndChangeTargetDataType(
                    adapter,
                    data,
                    nextPosition,
                    targetPosition,
                    1
                )
                return true
            }

            targetDataType == 6 -> {
                if (sourcePosition < targetPosition) {
                    return false
                }
                swapMoved(adapter, data, sourcePosition, targetPosition + 1)
                swapMovedAndChangeTargetDataType(
                    adapter,
                    data,
                    targetPosition + 1,
                    targetPosition,
                    5
                )
                return true
            }

            // Type 7 accepts only a drag from above, and only when the row just before the target
            // has type 2 or 6. The dragged row goes to targetPosition - 1, then swaps with the
            // target and gets type 5, leaving the type-7 row one slot higher.
            targetDataType == 7 -> {
                if (sourcePosition > targetPosition) {
                    return false
                }
                val lastData = data[targetPosition - 1]
                when (lastData.dataType) {
                    2, 6 -> {
                        swapMoved(adapter, data, sourcePosition, targetPosition - 1)
                        swapMovedAndChangeTargetDataType(
                            adapter,
                            data,
                            targetPosition - 1,
                            targetPosition,
                            5
                        )
                        return true
                    }
                }
                return false
            }

            else -> {
                return false
            }
        }
    }

    override fun clearView(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ) {
        super.clearView(recyclerView, viewHolder)
        // This runs after the drag and its settle animation finish, so it follows every onMove
        // step of that gesture.
        reloadData()
    }

    private fun swapMoved(
        adapter: WorkbenchAdapter,
        list: MutableList<ViewTypeData<FactorConvertData>>,
        from: Int,
        targetPosition: Int
    ) {
        // Removing and then inserting shifts every row between from and targetPosition by one,
        // which matches what notifyItemMoved(from, targetPosition) reports.
        list.add(targetPosition, list.removeAt(from))
        adapter.notifyItemMoved(from, targetPosition)
    }

    private fun swapMovedAndChangeTargetDataType(
        adapter: WorkbenchAdapter,
        list: MutableList<ViewTypeData<FactorConvertData>>,
        from: Int,
        targetPosition: Int,
        targetDataType: Int
    ) {
        // It is called only on neighbouring slots, where a swap and a single notifyItemMoved
        // agree. The new type goes to the row that came from `from`.
        Collections.swap(list, from, targetPosition)
        list[targetPosition].dataType = targetDataType
        adapter.notifyItemMoved(from, targetPosition)
    }
}
