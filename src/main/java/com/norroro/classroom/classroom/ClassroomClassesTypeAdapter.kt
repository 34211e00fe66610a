/*
 * Renders course categories as a single-select list of checkable rows, with the chosen position
 * kept in mLastSelectedPosition. When a different row becomes checked, the old and new positions
 * are refreshed with payloads, so only their checked state is rebound. The selection listener then
 * receives the new item.
 */
package com.norroro.classroom.classroom

import com.norroro.classroom.databinding.ClassroomVhClassesTypeBinding
import com.norroro.classroom.webservice.CourseCategoriesDataWrapper
import com.zenvora.base.BaseViewBindingQuickAdapterV2
import com.zenvora.base.BaseViewBindingViewHolder

class ClassroomClassesTypeAdapter(
    dataList: List<CourseCategoriesDataWrapper>,
    defaultSelected: Int
) :
    BaseViewBindingQuickAdapterV2<CourseCategoriesDataWrapper, ClassroomVhClassesTypeBinding>(
        dataList
    ) {

    /**
     * Starts at defaultSelected. A negative value matches no row, and the guard below skips
     * unchecking any row while it stays below zero.
     */
    private var mLastSelectedPosition: Int = defaultSelected

    override fun bindData(
        holder: BaseViewBindingViewHolder<CourseCategoriesDataWrapper, ClassroomVhClassesTypeBinding>,
        binding: ClassroomVhClassesTypeBinding,
        data: CourseCategoriesDataWrapper
    ) {
        holder.viewBinding.root.apply {
            showText = data.label
            isChecked = (holder.bindingAdapterPosition == mLastSelectedPosition)
            // Reacts only when a row becomes checked and is not already the tracked selection, so
            // the payload rebind of the new row does not fire the listener a second time.
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked && holder.bindingAdapterPosition != mLastSelectedPosition) {
                    if (mLastSelectedPosition >= 0) {
                        notifyItemChanged(mLastSelectedPosition, "UnChecked")
                    }
                    val position = holder.bindingAdapterPosition
                    mLastSelectedPosition = position
                    // The listener runs after mLastSelectedPosition is updated and before the new
                    // row is refreshed as checked.
                    mOnSelectedTypeListener?.invoke(getData(position))
                    notifyItemChanged(position, "Checked")
                }
            }
        }
    }

    override fun bindData(
        holder: BaseViewBindingViewHolder<CourseCategoriesDataWrapper, ClassroomVhClassesTypeBinding>,
        binding: ClassroomVhClassesTypeBinding,
        data: CourseCategoriesDataWrapper,
        payloads: Any
    ) {
        // This partial bind updates only the checked flag: the "UnChecked" payload clears it and
        // any other payload sets it.
        holder.viewBinding.root.isChecked = "UnChecked" != payloads
    }

    fun setOnSelectedTypeListener(onSelectedTypeListener: (CourseCategoriesDataWrapper) -> Unit) {
        mOnSelectedTypeListener = onSelectedTypeListener
    }

    /**
     * Null until setOnSelectedTypeListener is called; until then selections still update the rows
     * but notify no one.
     */
    private var mOnSelectedTypeListener: ((CourseCategoriesDataWrapper) -> Unit)? = null


}
