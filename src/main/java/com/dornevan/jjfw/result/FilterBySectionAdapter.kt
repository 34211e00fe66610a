/*
 * Shows one sector row per item: name, percentage change, stock count and a checkbox image chosen
 * from the item's selected flag. A checkbox tap never changes the flag here. It only reports the
 * row's position, the item and the opposite state to the callback, so the caller must update the
 * item and refresh the row. The payload overload redraws just the checkbox image.
 */
package com.dornevan.jjfw.result

import com.dornevan.base.data.SelectedData
import com.dornevan.jjfw.R
import com.dornevan.jjfw.databinding.JjfwVhFilterBySectionBinding
import com.dornevan.jjfw.webservice.FactorResultBksData
import com.dornevan.tools.SetValueTools
import com.zenvora.base.BaseViewBindingQuickAdapter
import com.zenvora.base.BaseViewBindingViewHolder

/**
 * <Pre>
 * 描述：按板块的筛选
 * </Pre>
 */
class FilterBySectionAdapter(
    private val onSelectedClick: (Int, SelectedData<FactorResultBksData>, Boolean) -> Unit
) : BaseViewBindingQuickAdapter<SelectedData<FactorResultBksData>, JjfwVhFilterBySectionBinding>() {

    override fun bindData(
        holder: BaseViewBindingViewHolder<SelectedData<FactorResultBksData>, JjfwVhFilterBySectionBinding>,
        data: SelectedData<FactorResultBksData>
    ) {
        super.bindData(holder, data)
        if (data.selected) {
            holder.viewBinding.selected.setImageResource(R.drawable.jjfw_remember_my_plan_checked)
        } else {
            holder.viewBinding.selected.setImageResource(R.drawable.jjfw_bg_un_selected)
        }
        holder.viewBinding.selected.setOnClickListener {
            // The position is read when the tap happens, not when the row is bound, so it follows
            // later moves of the row.
            onSelectedClick.invoke(holder.bindingAdapterPosition, data, !data.selected)
        }
        holder.viewBinding.tvCategory.text = data.payload.name
        SetValueTools.setPercentageValueText(
            holder.viewBinding.chgPctTitle, data.payload.chgPct, true
        )
        // The count gets the unit suffix "只", so 12 shows as "12只".
        holder.viewBinding.stockCountTitle.text = "${data.payload.stockCount}" + "只"
    }

    override fun bindData(
        holder: BaseViewBindingViewHolder<SelectedData<FactorResultBksData>, JjfwVhFilterBySectionBinding>,
        data: SelectedData<FactorResultBksData>,
        payloads: Any?
    ) {
        super.bindData(holder, data, payloads)
        // Only the checkbox image is refreshed here, so a selection change leaves the text fields
        // as they were.
        if (data.selected) {
            holder.viewBinding.selected.setImageResource(R.drawable.jjfw_remember_my_plan_checked)
        } else {
            holder.viewBinding.selected.setImageResource(R.drawable.jjfw_bg_un_selected)
        }
    }
}
