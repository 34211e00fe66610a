/*
 * Renders one factor group row, choosing its style from the node's tree state. If the group or any
 * descendant is added, it shows a tinted background, a red name in bold and, when it has children,
 * a second line listing the added direct children. Otherwise it shows the plain name on a grey
 * background. The add icon has three states: fully added, locked (needs authentication the user
 * lacks), or addable. Tapping the icon hands the bound payload to the callback.
 */
package com.dornevan.jjfw.main

import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.ViewGroup
import com.dornevan.base.data.ViewTypeData
import com.dornevan.jjfw.R
import com.dornevan.jjfw.databinding.JjfwViewHolderSelectedFactorBinding
import com.dornevan.span.SpannableStringUtils
import com.zenvora.base.BaseViewBindingViewHolder2

class FactorContentViewHolder(
    parent: ViewGroup,
    private val onAddFactorClick: (payload: FactorConvertData) -> Unit
) : BaseViewBindingViewHolder2<ViewTypeData<FactorConvertData>, JjfwViewHolderSelectedFactorBinding>(
    parent,
    JjfwViewHolderSelectedFactorBinding::class.java
) {
    override fun bindData(data: ViewTypeData<FactorConvertData>) {
        super.bindData(data)
        val payload = data.payload
        // hasAdd is true when this node or any node below it is added, so a group can be
        // highlighted even if only a grandchild is added.
        val hasAdd = payload.hasAdd()

        if (hasAdd) {
            binding.root.setBackgroundResource(R.drawable.bg_sh_ffecec_4)
            binding.name.setTextColor(getColor(R.color._FFE6353A))
            val builder = SpannableStringBuilder()
            builder.append(
                SpannableStringUtils.buildBoldSpanString(
                    payload.groupName
                )
            )
            if (payload.contentList.isNotEmpty()) {
                builder.append("\n")
                builder.append(
                    buildString {
                        append("已选：")
                        payload.contentList.forEach {
                            // Only direct children with isAdd set are named here. Added
                            // grandchildren affect hasAdd but are not listed.
                            if (it.isAdd) {
                                append(it.groupName)
                                append("、")
                            }
                        }

                        // This removes the separator left after the last name. For example, added
                        // children A and B build "已选：A、B、" and become "已选：A、B".
                        deleteCharAt(length - 1)
                    }.let {
                        // Only the selection line gets the absolute size of 12. The bold group
                        // name keeps the view's own text size.
                        SpannableStringUtils.buildAbsoluteSizeSpanString(
                            it,
                            12
                        )
                    }
                )
            }

            // SpannedString copies the builder's text and spans into an immutable value.
            binding.name.text = SpannedString(builder)
        } else {
            binding.root.setBackgroundResource(R.drawable.bg_sh_f5f5f5_4)
            binding.name.setTextColor(getColor(R.color._FF323232))
            binding.name.text = payload.groupName
        }

        // The fully added state is checked first, so it overrides the authentication state.
        if (payload.isAddAll()) {
            binding.addFactor.setImageResource(R.drawable.jjfw_ic_add_all_factor)
        } else {
            // The locked icon appears only when authentication is required and not yet granted.
            if (payload.needAuthentication && !payload.authentication) {
                binding.addFactor.setImageResource(R.drawable.jjfw_ic_add_factor_enable)
            } else {
                binding.addFactor.setImageResource(R.drawable.jjfw_ic_add_factor)
            }
        }

        // The listener is set again on every bind, so a recycled holder always sends the payload
        // it currently shows.
        binding.addFactor.setOnClickListener {
            onAddFactorClick(data.payload)
        }
    }
}
