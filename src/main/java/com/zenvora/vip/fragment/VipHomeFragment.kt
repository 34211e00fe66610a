/*
 * Hosts one of three child pages in fl_content, chosen by a type: 0 is five-star, 1 is private 30
 * and 2 is the VIP introduction. The type arrives either through the "type" argument, read on each
 * onResume, or through refreshData. Whenever isVip is false, both paths show the introduction
 * page.
 */
package com.zenvora.vip.fragment

import androidx.core.os.bundleOf
import com.zenvora.base.BaseFragment
import com.zenvora.base.utils.FragmentShowHelper
import com.zenvora.vip.R

class VipHomeFragment : BaseFragment() {

    private var fiveStarFragment: FiveStarFragment? = null
    private var vipIntroduceFragment: VipIntroduceFragment? = null
    private var private30Fragment: Private30Fragment? = null

    private var showHelper: FragmentShowHelper? = null
    // 接受上一级传递过来的type
    private var vipType = 0

    private var isVip: Boolean = true

    override fun getLayoutId(): Int = R.layout.fragment_vip

    override fun initView() {
        showHelper = FragmentShowHelper(R.id.fl_content, childFragmentManager)
    }

    override fun onResume() {
        super.onResume()
        //根据类型刷新数据
        vipType = arguments?.getInt("type") ?: 0
        // A value of -1 marks an argument that has already been handled, so this resume leaves the
        // current page as it is.
        if (vipType == -1) return
        if (isVip) {
            showFragment(vipType)
        } else {
            showFragment(2)
        }
        // The argument is consumed, so later resumes do not switch pages again until new arguments
        // are set.
        arguments = bundleOf("type" to -1)
    }

    /**
     * The value defaults to 2, the introduction page.
     */
    private var currentType = 2
    override fun refreshData(any: Any?) {
        if (any is Int) {
            // 非vip只显示介绍页
            currentType = if (isVip) any else 2
            // Before the view is ready, the type is only stored in currentType.
            if (isViewPrepared()) {
                showFragment(currentType)
            }
        }
    }

    private fun showFragment(type: Int?) {
        when (type) {
            0 -> {
                // Each child page is created once and reused under its tag.
                if (fiveStarFragment == null) {
                    fiveStarFragment = FiveStarFragment()
                }
                showHelper?.showFragment(fiveStarFragment!!, "five_star")
            }
            1 -> {
                if (private30Fragment == null) {
                    private30Fragment = Private30Fragment()
                }
                showHelper?.showFragment(private30Fragment!!, "private_30")
            }
            2 -> {
                if (vipIntroduceFragment == null) {
                    vipIntroduceFragment = VipIntroduceFragment()
                }
                // The introduction page receives vipType, the last value read in onResume, not the
                // value passed to refreshData.
                vipIntroduceFragment?.arguments = bundleOf("type" to vipType)
                showHelper?.showFragment(vipIntroduceFragment!!, "vip_introduce")
            }
        }
    }


}
