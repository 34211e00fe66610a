/*
 * Shows a dialog listing each order product's service contents and then the order's protocol
 * links, which open a protocol screen. The caller must pass a suspend loader to the public
 * showData before the view is created. The loader is read once in onViewCreated and runs in the
 * view lifecycle scope. A null loader or a null result leaves the dialog without inserted rows.
 */
package com.dornevan.order.main

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.dornevan.order.databinding.OrderDialogFragmentServiceDetailsBinding
import com.dornevan.order.protocol.ProtocolActivity
import com.dornevan.order.webservice.OrderData
import com.dornevan.order.webservice.ProductAttachBean
import com.dornevan.order.webservice.SimpleProtocol
import com.dornevan.order.widget.ServiceDetailsProtocolView
import com.dornevan.order.widget.ServiceDetailsView
import com.zenvora.base.BaseBindingDialogFragment
import com.zenvora.base.utils.getDp
import kotlinx.coroutines.launch

//常用条款---服务内容
class ServiceDetailsDialogFragment : BaseBindingDialogFragment<OrderDialogFragmentServiceDetailsBinding>() {
    companion object {
        fun newInstance(): ServiceDetailsDialogFragment {
            val args = Bundle()
            val fragment = ServiceDetailsDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Read only once, in onViewCreated, so a loader set after that point is never run.
     */
    private var mShowData: (suspend () -> OrderData?)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dialogClose.setOnClickListener {
            dismiss()
        }
        // Tied to the view lifecycle, so a loader still running when the view is destroyed is
        // cancelled before it touches the binding.
        viewLifecycleOwner.lifecycleScope.launch {
            mShowData.let {
                it?.invoke()?.let {
                    showData(it)
                }
            }
        }
    }

    fun showData(orderData: suspend () -> OrderData?) {
        mShowData = orderData
    }

    private fun showData(orderData: OrderData) {
        binding.apply {
            val dp4 = getDp(4).toInt()
            val dp12 = getDp(12).toInt()
            orderData.products?.forEachIndexed { index, product ->
                val element = ServiceDetailsView(requireContext()).apply {
                    setServiceName(product.productName)
                    setProductList(
                        when (orderData.finishStatus) {
                            OrderData.FINISH_STATUS_INCOMPLETE -> product.getWaitConfirmServiceList()//待确认列表
                            else -> product.getServiceList()
                        }
                    )
                    // Only the first product starts expanded.
                    setExpanded(index == 0)
                }
                // Index plus one puts products after the first child, so product 0 goes to
                // position 1 and product 1 to position 2; -1 and -2 are match-parent width and
                // wrap-content height.
                contentRoot.addView(element, index + 1, LinearLayoutCompat.LayoutParams(-1, -2).apply {
                    bottomMargin = dp4
                    leftMargin = dp12
                    rightMargin = dp12
                })
            }
            // Computed after the products are inserted, so the title's position already includes
            // them; the post-increment keeps protocols in list order directly under the title.
            var startIndex = contentRoot.indexOfChild(orderRelatedAgreementsTitle) + 1
            val dp8 = getDp(8).toInt()
            orderData.protocols?.forEachIndexed { index, product ->
                val element = ServiceDetailsProtocolView(requireContext()).apply {
                    setProtocolName(product.name)
                    setOnClickListener {
                        ProtocolActivity.toProtocolActivity(requireContext(), product)
                    }
                }
                contentRoot.addView(element, startIndex++, LinearLayoutCompat.LayoutParams(-1, -2).apply {
                    bottomMargin = dp8
                    leftMargin = dp12
                    rightMargin = dp12
                })
            }
        }
    }
}
