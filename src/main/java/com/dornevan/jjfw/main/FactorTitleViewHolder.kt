/*
 * Renders the header of a factor group. The name is always bold. When the group needs
 * authentication, a red outlined tag reading "加密专属" follows the name in the same text, and an
 * authorization button appears unless the user is already authenticated. A separate tip line shows
 * only when the tip has text. Holders are reused, so each branch sets every view's visibility and
 * text explicitly and no state is left over from an earlier bind.
 */
package com.dornevan.jjfw.main

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.ViewGroup
import com.dornevan.base.data.ViewTypeData
import com.dornevan.jjfw.R
import com.dornevan.jjfw.databinding.JjfwViewHolderSelectedFactorTitleBinding
import com.dornevan.span.appendStrokeRoundRectButton
import com.zenvora.base.BaseViewBindingViewHolder2
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible

class FactorTitleViewHolder(
    parent: ViewGroup,
    private val onAuthenticationClick: () -> Unit
) : BaseViewBindingViewHolder2<ViewTypeData<FactorConvertData>, JjfwViewHolderSelectedFactorTitleBinding>(
    parent,
    JjfwViewHolderSelectedFactorTitleBinding::class.java
) {
    override fun bindData(data: ViewTypeData<FactorConvertData>) {
        super.bindData(data)
        val payload = data.payload
        if (payload.needAuthentication) {
            val userAuth = payload.authentication
            if (userAuth) {
                binding.authorizationAuthentication.setGone()
            } else {
                binding.authorizationAuthentication.setVisible()
                // The click listener is attached only in this branch, because the button is hidden
                // in every other case.
                binding.authorizationAuthentication.setOnClickListener { onAuthenticationClick() }
            }

            // The title is set as a SpannedString built from a fresh builder, so the tag spans are
            // rebuilt on every bind.
            binding.factorGroupTitle.typeface = Typeface.DEFAULT_BOLD
            binding.factorGroupTitle.text = SpannedString(
                SpannableStringBuilder().apply {
                    append(payload.groupName)
                    appendStrokeRoundRectButton(
                        getContext(),
                        "加密专属",
                        Color.WHITE,
                        getColor(R.color._FFE6353A),
                        getColor(R.color._FFE6353A),
                        11f,
                        2f,
                        16f
                    )
                }
            )
        } else {
            binding.authorizationAuthentication.setGone()
            // The bold typeface is set again here because a recycled holder may come from either
            // branch.
            binding.factorGroupTitle.typeface = Typeface.DEFAULT_BOLD
            binding.factorGroupTitle.text = payload.groupName
        }

        // A null tip and an empty tip both hide the tip view.
        if (payload.tip.isNullOrEmpty().not()) {
            binding.tip.setVisible()
            binding.tip.text = payload.tip
        } else {
            binding.tip.setGone()
        }
    }
}
