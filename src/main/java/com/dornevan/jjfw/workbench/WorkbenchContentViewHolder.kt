package com.dornevan.jjfw.workbench

import android.view.ViewGroup

import com.dornevan.base.data.ViewTypeData
import com.dornevan.jjfw.databinding.JjfwVhAddedFactorBinding
import com.dornevan.jjfw.main.FactorConvertData
import com.zenvora.base.BaseViewBindingViewHolder2

/**
 * Row of one added factor, in or out of a group. These are the rows that can be dragged; the
 * delete icon removes the factor.
 */
class WorkbenchContentViewHolder(
    parent: ViewGroup,
    private val onDeleteClick: (payload: FactorConvertData) -> Unit,
) : BaseViewBindingViewHolder2<ViewTypeData<FactorConvertData>, JjfwVhAddedFactorBinding>(
    parent, JjfwVhAddedFactorBinding::class.java
) {
    override fun bindData(data: ViewTypeData<FactorConvertData>) {
        super.bindData(data)
        binding.factorInfo.text = data.payload.groupName
        // Rebound on every bind, so a recycled row always deletes its own factor.
        binding.deleteIcon.setOnClickListener {
            onDeleteClick(data.payload)
        }
    }
}
