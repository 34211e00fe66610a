/*
 * Adapter over the flat ViewTypeData list built by CourseListActivity, which picks a row layout
 * from each item's viewType.
 */
package com.norroro.classroom.courselist

import android.view.ViewGroup
import com.dornevan.base.data.ViewTypeData
import com.zenvora.base.NewBaseAdapter
import com.zenvora.base.NewBaseViewHolder

class CourseListAdapter(dataList: MutableList<ViewTypeData<Any>>) :
    NewBaseAdapter<ViewTypeData<Any>, NewBaseViewHolder<ViewTypeData<Any>>>(dataList) {

    companion object {
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_CONTENT = 2
        const val VIEW_TYPE_FOOTER = 3
    }

    override fun getItemViewType(position: Int): Int {
        return getData(position).viewType
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NewBaseViewHolder<ViewTypeData<Any>> {
        // Footer rows share the content holder, which changes only its background for
        // VIEW_TYPE_FOOTER. Any unknown type also gets the content holder.
        return if (viewType == VIEW_TYPE_HEADER) {
            CourseListHeaderViewHolder(parent)
        } else {
            CourseListContentViewHolder(parent)
        }
    }
}
