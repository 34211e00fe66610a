/*
 * Hosts the order list as a ViewPager2 with tabs, one OrderFragment per order-status type.
 * onCreate turns the params list into fragment wrappers, gives them to the adapter, lets
 * TabLayoutMediator take tab titles from the same wrappers, and can then jump to the page named by
 * the "tab" intent extra. Subclasses supply the payment dialog and signature steps; a RESULT_OK
 * from the questionnaire or refund-signature screens makes every created page reload.
 */
package com.dornevan.order.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.dornevan.fragment.BaseFragmentStateAdapter
import com.dornevan.fragment.CreateFragmentWrapper
import com.dornevan.order.Constants
import com.dornevan.order.webservice.OrderData
import com.dornevan.widget.changeSelectStyle
import com.zenvora.base.BaseBindingActivity
import com.dornevan.order.databinding.OrderActivityMyOrderNewBinding
import androidx.fragment.app.Fragment

/**
 * 描述：我的订单父类
 *
 */
abstract class MyOrderActivity<T : ViewBinding> : BaseBindingActivity<OrderActivityMyOrderNewBinding>() {
    /**
     * 显示支付弹窗
     */
    abstract fun showPayDialog(type: Int, orderData: OrderData)

    abstract fun signature(type: Int, orderData: OrderData)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 创建Fragment的参数列表
        val fragmentParamsList = createFragmentParamsList()
        // 创建Fragment列表
        val fragmentList = createFragmentList(fragmentParamsList)
        // 设置ViewPage
        binding.viewPager2.adapter = BaseFragmentStateAdapter(this, fragmentList)
        binding.tabLayout.changeSelectStyle(16f, 16f)
        // 将tabLayout与viewPage绑定
        TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tab, index ->
            tab.text = fragmentList[index].getTitle()
        }.attach()
        // The extra holds an order type, not a page index, so the loop maps it to the matching
        // position; 0, the default, skips the search, and a type with no match leaves the first
        // page selected.
        val tab = intent.getIntExtra("tab", 0)
        if (tab != 0) {
            for ((index, fragmentParams) in fragmentParamsList.withIndex()) {
                if (fragmentParams.type == tab) {
                    binding.viewPager2.currentItem = index
                    break
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes lead to the same refresh, and only on RESULT_OK; other codes or a
        // cancelled result change nothing.
        when (requestCode) {
            Constants.REQUEST_CODE_QUESTIONNAIRE -> {
                if (Activity.RESULT_OK == resultCode) {
                    // 刷新数据
                    refreshData()
                }
            }

            Constants.REQUEST_CODE_SIGNATURE_ORDER_REFUND -> {
                if (Activity.RESULT_OK == resultCode) {
                    // 刷新数据
                    refreshData()
                }
            }
        }
    }

    /**
     * 切换到【全部】
     */
    fun switchToAll() {
        // Index 0 relies on the order in createFragmentParamsList, where the first entry is 全部.
        binding.viewPager2.currentItem = 0
    }

    /**
     * 切换到【待签字】
     */
    fun switchToWaitSign() {
        // Index 2 is 待签字 only while createFragmentParamsList keeps its current order; reordering
        // the list means updating this number.
        binding.viewPager2.currentItem = 2
    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        (binding.viewPager2.adapter as? BaseFragmentStateAdapter)?.run {
            for (index in 0..<itemCount) {
                // FragmentStateAdapter tags each fragment as "f" plus its item id, so only pages
                // already created are found; the others come back null and are skipped.
                val fragment =
                    supportFragmentManager.findFragmentByTag("f${getItemId(index)}") as? OrderFragment
                fragment?.refreshData()
            }
        }
    }

    /**
     * type picks what OrderFragment.newInstance shows, and also matches the "tab" extra in
     * onCreate; title is the tab label.
     */
    private data class FragmentParams(val type: Int, val title: String)


    private fun createFragmentParamsList() = listOf(
        FragmentParams(Constants.TYPE_ALL, "全部"),
        FragmentParams(Constants.TYPE_WAIT_PAY, "待付款"),
        FragmentParams(Constants.TYPE_WAIT_SIGN, "待签字"),
        FragmentParams(Constants.TYPE_WAIT_CONFIRM, "审核中"),
        FragmentParams(Constants.TYPE_FINISHED, "已完成")
    )

    /**
     * The capacity of 10 is only an initial size; exactly one wrapper is added per params entry,
     * in the same order.
     */
    private fun createFragmentList(fragmentParamsList: List<FragmentParams>) =
        ArrayList<CreateFragmentWrapper>(10).apply {
            fragmentParamsList.forEach { params ->
                add(
                    object : CreateFragmentWrapper {
                        // Each call builds a new OrderFragment for this entry's type.
                        override fun createFragment(): Fragment = OrderFragment.newInstance(params.type)
                        override fun getTitle(): CharSequence = params.title
                    }
                )
            }
        }
}
