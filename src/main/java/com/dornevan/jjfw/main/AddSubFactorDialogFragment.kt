/*
 * Shows the child options of one factor group as a list of tappable rows, styled red with a tag
 * when a child's isAdd is true and grey otherwise. The group arrives through
 * AssistViewModel.addChildFactor. Tapping a row asks JJFWMainViewModel to delete or add that
 * child, and the list itself does not change on tap. Successful results come back through
 * updateFactorResult into notifyAddState, which swaps in the updated payloads. The adapter is
 * created in showAddFactorDialog, so that must run before any result can be applied.
 */
package com.dornevan.jjfw.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.dornevan.base.data.ViewTypeData
import com.dornevan.jjfw.databinding.JjfwDialogFragmentAddFactorBinding
import com.dornevan.jjfw.databinding.JjfwViewHolderSelectedSubFactorBinding
import com.zenvora.base.BaseBindingDialogFragment
import com.zenvora.base.BaseViewBindingQuickAdapter
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import kotlinx.coroutines.launch

class AddSubFactorDialogFragment : BaseBindingDialogFragment<JjfwDialogFragmentAddFactorBinding>() {
    /**
     * Both view models are scoped to the host activity, so this dialog shares their state and
     * results with the activity and its other fragments.
     */
    internal val mJJFWMainViewModel by activityViewModels<JJFWMainViewModel>()
    private val mAssistViewModel by activityViewModels<AssistViewModel>()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivClose.setOnClickListener {
            this.dismiss()
        }
        // Collection is tied to the view's lifecycle. Only successful results reach the list;
        // failed results are ignored.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            mJJFWMainViewModel.updateFactorResult.collect {
                if (it.isSuccessful) {
                    notifyAddState(it.payload)
                }
            }
        }
        // Each emission rebuilds the whole dialog content and replaces the adapter. Rows from an
        // earlier group are dropped.
        mAssistViewModel.addChildFactor.observe(viewLifecycleOwner) {
           showAddFactorDialog(it)
        }
    }

    private fun showAddFactorDialog(factorConvertData: FactorConvertData) {
        binding.factorGroupTitle.text = factorConvertData.tip
        binding.factorGroupSubTitle.text = factorConvertData.groupName
        if (factorConvertData.introduction.isNullOrEmpty()) {
            binding.factorGroupSubDes.setGone()
        } else {
            binding.factorGroupSubDes.setVisible()
            binding.factorGroupSubDes.text = factorConvertData.introduction
        }
        // Every child gets view type 0, so all rows use the same row layout.
        val showData= factorConvertData.contentList.map {
            ViewTypeData(0, it)
        }.toMutableList()
        // The multiple-options hint appears only when there are two or more children. With zero or
        // one child it is hidden.
        if (showData.size <=1){
            binding.multipleOptionsAvailable.setGone()
        }else{
            binding.multipleOptionsAvailable.setVisible()
        }
        binding.recyclerView.adapter =
            object :
                BaseViewBindingQuickAdapter<ViewTypeData<FactorConvertData>, JjfwViewHolderSelectedSubFactorBinding>(
                    showData
                ) {
                // A full bind sets both the style and the name text.
                override fun bindData(
                    holder: BaseViewBindingViewHolder<ViewTypeData<FactorConvertData>, JjfwViewHolderSelectedSubFactorBinding>,
                    data: ViewTypeData<FactorConvertData>
                ) {
                    val payload = data.payload
                    if (payload.isAdd){
                        holder.viewBinding.root.setBackgroundResource(com.dornevan.jjfw.R.drawable.jjfw_bg_add_sub_factor_added)
                        holder.viewBinding.factorName.setTextColor(getColor(com.dornevan.jjfw.R.color._FFE6353A))
                        holder.viewBinding.addedTag.setVisible()
                    }else{
                        holder.viewBinding.root.setBackgroundResource(com.dornevan.jjfw.R.drawable.jjfw_bg_add_sub_factor_no_add)
                        holder.viewBinding.factorName.setTextColor(getColor(com.dornevan.jjfw.R.color._FF707070))
                        holder.viewBinding.addedTag.setGone()
                    }
                    holder.viewBinding.factorName.text = payload.groupName
                }

                // This overload takes payloads. It restyles the row from the new isAdd value but
                // leaves the name text as it was last bound.
                override fun bindData(
                    holder: BaseViewBindingViewHolder<ViewTypeData<FactorConvertData>, JjfwViewHolderSelectedSubFactorBinding>,
                    data: ViewTypeData<FactorConvertData>,
                    payloads: Any?
                ) {
                    val payload = data.payload
                    if (payload.isAdd){
                        holder.viewBinding.root.setBackgroundResource(com.dornevan.jjfw.R.drawable.jjfw_bg_add_sub_factor_added)
                        holder.viewBinding.factorName.setTextColor(getColor(com.dornevan.jjfw.R.color._FFE6353A))
                        holder.viewBinding.addedTag.setVisible()
                    }else{
                        holder.viewBinding.root.setBackgroundResource(com.dornevan.jjfw.R.drawable.jjfw_bg_add_sub_factor_no_add)
                        holder.viewBinding.factorName.setTextColor(getColor(com.dornevan.jjfw.R.color._FF707070))
                        holder.viewBinding.addedTag.setGone()
                    }
                }

            }.apply {
                // The action depends on the row's current isAdd. deleteFactor runs in a coroutine
                // on the view lifecycle scope, so it is cancelled if the view is destroyed.
                setOnItemClickListener { pos, data ->
                    if (data.payload.isAdd){
                        viewLifecycleOwner.lifecycleScope.launch {
                            mJJFWMainViewModel.deleteFactor(data.payload)
                        }
                    }else{
                        mJJFWMainViewModel.addSubFactor(data.payload)
                    }
                }
            }
        // Confirm only closes the dialog. Each add or delete was already sent when its row was
        // tapped.
        binding.confirm.setOnClickListener {
            this.dismiss()
        }
    }

    /**
     * 当前端显示子节点在后台返回成功后，通知UI
     */
    internal fun notifyAddState(factorConvertData: FactorConvertData) {
        val adapter =
            binding.recyclerView.adapter as BaseViewBindingQuickAdapter<ViewTypeData<FactorConvertData>, JjfwViewHolderSelectedSubFactorBinding>
        // A row matches in one of two ways. If the result is the row's parent, the child with the
        // same value replaces the row. For example, a result with value 5 containing a child with
        // value 7 updates the row whose parent is 5 and whose value is 7. Otherwise, a row whose
        // own value equals the result's value is replaced by the result itself.
        adapter.getData().forEachIndexed { index, data ->
            if (data.payload.parent?.value == factorConvertData.value){
                factorConvertData.contentList.forEach {
                    if (data.payload.value == it.value){
                        adapter.updateData(index,data.copy(payload = it),"UPDATE")
                    }
                }
            }else{
                if (data.payload.value == factorConvertData.value){
                    adapter.updateData(index,data.copy(payload = factorConvertData),"UPDATE")
                }
            }

        }
    }

    companion object {
        /**
         * The argument bundle stays empty because the dialog gets its data from the shared view
         * model.
         */
        fun newInstance(

        ): AddSubFactorDialogFragment {
            val args = Bundle()
            val fragment = AddSubFactorDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
