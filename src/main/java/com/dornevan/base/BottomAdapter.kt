/*
 * One-row list adapter whose only item is the text passed in; binding shows it by setting the
 * bound root view's text.
 */
package com.dornevan.base

import com.zenvora.base.BaseViewBindingQuickAdapterV2
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.databinding.ViewHolderBottomBinding

/**
 * The single string is wrapped in a one-element list for the base adapter.
 */
class BottomAdapter(bottomTips: String) :
    BaseViewBindingQuickAdapterV2<String, ViewHolderBottomBinding>(listOf(bottomTips)) {

    override fun bindData(
        holder: BaseViewBindingViewHolder<String, ViewHolderBottomBinding>,
        binding: ViewHolderBottomBinding,
        data: String
    ) {
        binding.root.text = data
    }
}
