/*
 * Binds a row whose whole view calls onAddIntersectionClick when tapped.
 */
package com.dornevan.jjfw.workbench

import android.view.ViewGroup

import com.dornevan.base.data.ViewTypeData
import com.dornevan.jjfw.databinding.JjfwVhNoAddedFactorBinding
import com.dornevan.jjfw.main.FactorConvertData
import com.zenvora.base.BaseViewBindingViewHolder2
import com.zenvora.base.utils.setGone

class WorkbenchNoAddedExternalViewHolder(
    parent: ViewGroup,
    private val onAddIntersectionClick: () -> Unit,
) : BaseViewBindingViewHolder2<ViewTypeData<FactorConvertData>, JjfwVhNoAddedFactorBinding>(
    parent, JjfwVhNoAddedFactorBinding::class.java
) {
    override fun bindData(data: ViewTypeData<FactorConvertData>) {
        super.bindData(data)
        binding.root.setOnClickListener {
            onAddIntersectionClick.invoke()
        }
    }

    /**
     * A payload bind skips super and the click setup, and only hides the noData view.
     */
    override fun bindData(data: ViewTypeData<FactorConvertData>, payload: Any) {
        binding.noData.setGone()
    }
}
