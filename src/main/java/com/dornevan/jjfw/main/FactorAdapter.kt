/*
 * Feeds a list of view-typed factor items into a recycler list and tells the sticky-header helper
 * which rows float. Each item's viewType picks its holder: 0 makes a title row wired to the
 * authentication callback, 1 a factor row wired to the add callback, and any other value a plain
 * bottom row with no click handling. Title rows act as the floating headers, while content and
 * bottom rows count as the members that scroll under them.
 */
package com.dornevan.jjfw.main

import android.view.ViewGroup
import com.dornevan.base.data.ViewTypeData
import com.dornevan.jjfw.databinding.JjfwViewHolderSelectedFactorBottomBinding
import com.dornevan.jjfw.widget.StickHelper
import com.zenvora.base.BaseViewBindingViewHolder2
import com.zenvora.base.NewBaseAdapter
import com.zenvora.base.NewBaseViewHolder

class FactorAdapter(
    dataList: List<ViewTypeData<FactorConvertData>>,
    private val onAuthenticationClick: () -> Unit,
    private val onAddFactorClick: (payload: FactorConvertData) -> Unit
) :
    NewBaseAdapter<ViewTypeData<FactorConvertData>, NewBaseViewHolder<ViewTypeData<FactorConvertData>>>(
        dataList
    ),
    StickHelper {
    companion object {
        const val VIEW_TYPE_TITLE = 0
        const val VIEW_TYPE_CONTENT = 1
        const val VIEW_TYPE_BOTTOM = 2
    }

    override fun getItemViewType(position: Int) = getData(position).viewType

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NewBaseViewHolder<ViewTypeData<FactorConvertData>> {
        // The else branch catches every viewType other than 0 and 1, not only VIEW_TYPE_BOTTOM.
        return when (viewType) {
            VIEW_TYPE_TITLE -> FactorTitleViewHolder(
                parent,
                onAuthenticationClick
            )

            VIEW_TYPE_CONTENT -> FactorContentViewHolder(
                parent,
                onAddFactorClick
            )

            else -> BaseViewBindingViewHolder2(
                parent,
                JjfwViewHolderSelectedFactorBottomBinding::class.java
            )
        }
    }

    override fun isFloatType(position: Int): Boolean {
        return getData(position).viewType == VIEW_TYPE_TITLE
    }

    override fun isFloatMembers(position: Int): Boolean {
        // An item whose type is none of the three constants is neither a header nor a member.
        return getData(position).viewType == VIEW_TYPE_CONTENT || getData(position).viewType == VIEW_TYPE_BOTTOM
    }
}
