package com.dornevan.jjfw.workbench

import android.view.ViewGroup

import com.dornevan.base.data.ViewTypeData
import com.dornevan.jjfw.databinding.JjfwVhAddAndFactorBinding
import com.dornevan.jjfw.databinding.JjfwVhAddOrFactorBinding
import com.dornevan.jjfw.databinding.JjfwVhAddOrFactorGroupBinding
import com.dornevan.jjfw.databinding.JjfwVhOrGroupHeaderBinding
import com.dornevan.jjfw.main.CombinationMethod
import com.dornevan.jjfw.main.FactorConvertData
import com.zenvora.base.BaseViewBindingViewHolder2
import com.zenvora.base.NewBaseAdapter
import com.zenvora.base.NewBaseViewHolder

/**
 * Rows of the factor workbench, by view type: 1 an added factor out of any group, 2 the row that
 * adds such a factor, 3 the no-data row, 4 the row that adds a group, 5 a factor inside a group,
 * 6 the row that adds a factor to its group, 7 a group's title. Rows 6 and 7 carry the group key
 * as their value.
 */
class WorkbenchAdapter(
    dataList: List<ViewTypeData<FactorConvertData>>,
    private val onAddClick: () -> Unit,
    private val onAddIntersectionClick: () -> Unit,
    private val onAddUnionItemClick: (payload: FactorConvertData) -> Unit,
    private val onDeleteOutItemClick: (payload: FactorConvertData) -> Unit,
    private val onDeleteInItemClick: (payload: FactorConvertData) -> Unit,
) : NewBaseAdapter<ViewTypeData<FactorConvertData>, NewBaseViewHolder<ViewTypeData<FactorConvertData>>>(
    dataList
) {
    /**
     * The view type never changes when a row is dragged; only dataType does.
     */
    override fun getItemViewType(position: Int) = getData(position).viewType

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NewBaseViewHolder<ViewTypeData<FactorConvertData>> {
        return when (viewType) {
            1, 5 -> WorkbenchContentViewHolder(parent, onDeleteOutItemClick)
            2 -> AddFactorViewHolder(parent, onAddClick)
            3 -> WorkbenchNoAddedExternalViewHolder(parent, onAddIntersectionClick)
            6 -> AddGroupFactorViewHolder(parent, onAddUnionItemClick)
            7 -> GroupHeaderViewHolder(parent, onDeleteInItemClick)
            else -> AddGroupViewHolder(parent, onAddIntersectionClick)
        }
    }

    private class AddFactorViewHolder(parent: ViewGroup, private val onClick: () -> Unit) :
        BaseViewBindingViewHolder2<ViewTypeData<FactorConvertData>, JjfwVhAddAndFactorBinding>(
            parent, JjfwVhAddAndFactorBinding::class.java
        ) {
        override fun bindData(data: ViewTypeData<FactorConvertData>) {
            binding.addFactor.text = data.payload.groupName
            binding.root.setOnClickListener { onClick() }
        }
    }

    private class AddGroupFactorViewHolder(
        parent: ViewGroup,
        private val onClick: (payload: FactorConvertData) -> Unit
    ) : BaseViewBindingViewHolder2<ViewTypeData<FactorConvertData>, JjfwVhAddOrFactorBinding>(
        parent, JjfwVhAddOrFactorBinding::class.java
    ) {
        override fun bindData(data: ViewTypeData<FactorConvertData>) {
            binding.root.setOnClickListener { onClick(data.payload) }
        }
    }

    private class GroupHeaderViewHolder(
        parent: ViewGroup,
        private val onDeleteClick: (payload: FactorConvertData) -> Unit
    ) : BaseViewBindingViewHolder2<ViewTypeData<FactorConvertData>, JjfwVhOrGroupHeaderBinding>(
        parent, JjfwVhOrGroupHeaderBinding::class.java
    ) {
        override fun bindData(data: ViewTypeData<FactorConvertData>) {
            binding.deleteIcon.setOnClickListener { onDeleteClick(data.payload) }
        }
    }

    /**
     * The add-group row. A [CombinationMethod] payload only changes its label, since the groups
     * are unions under an intersection and intersections under a union.
     */
    private class AddGroupViewHolder(parent: ViewGroup, private val onClick: () -> Unit) :
        BaseViewBindingViewHolder2<ViewTypeData<FactorConvertData>, JjfwVhAddOrFactorGroupBinding>(
            parent, JjfwVhAddOrFactorGroupBinding::class.java
        ) {
        override fun bindData(data: ViewTypeData<FactorConvertData>) {
            binding.addInGroup.text = data.payload.groupName
            binding.root.setOnClickListener { onClick() }
        }

        override fun bindData(data: ViewTypeData<FactorConvertData>, payload: Any) {
            if (payload is CombinationMethod) {
                binding.addInGroup.text =
                    if (payload == CombinationMethod.Intersection) "添加并集组合" else "添加交集组合"
            } else {
                bindData(data)
            }
        }
    }
}
