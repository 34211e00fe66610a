/*
 * Shows a VIP introduction page: a routed web fragment hosted in fl_vip_content displays marketing
 * content, and a bottom button opens a purchase dialog. The dialog exists only after lazyload
 * fetches a product id and applyOpenVip posts it. onResume applies the "type" argument once and
 * then overwrites it with -1. After that, tab clicks decide which URL the web fragment refreshes
 * to.
 */
package com.zenvora.vip.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.allen.library.shape.ShapeFrameLayout
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.FragmentShowHelper
import com.zenvora.common.DataManager
import com.zenvora.common.Login
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.VipApply
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.vip.R
import com.zenvora.vip.view.VipCheckTabView
import com.zenvora.vip.view.VipOpenDialog

class VipIntroduceFragment : BaseFragment() {
    @SuppressLint("CommitTransaction")
    override fun initView() {
        showHelper = FragmentShowHelper(R.id.fl_vip_content, childFragmentManager)
        vipWebFragment = ARouter.getInstance().build("/app/webFragment").navigation() as BaseFragment
        showHelper?.showFragment(vipWebFragment!!, "vip_introduce")

        val vipCheckTabView = requireView().findViewById<VipCheckTabView>(R.id.vip_tab)
        val fl_open = requireView().findViewById<ShapeFrameLayout>(R.id.fl_open)
        fl_open.setOnClickListener {
            // Logged-out users are sent to login instead of seeing the dialog.
            if (!UserService.get().isLogin()) {
                it.Login()
            } else {
                showOpenDialog()
            }
        }
        vipCheckTabView.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // Reloading only on a change skips a refresh when the current tab is tapped again;
                // lastTab starts at -1, so the first tap always reloads.
                if (which != lastTab) {
                    vipWebFragment?.refreshData(getUrl(which))
                }
                lastTab = which
                val view = requireView().findViewById<View>(R.id.btn_try)
                // The trial button is visible only on tab 0; for example, tapping tab 1 hides it
                // and loads private30Marketing.
                view.showElseGone {
                    which == 0
                }
            }
        })
        val view = requireView().findViewById<ShapeButton>(R.id.btn_try)
        view.setOnClickListener {
            ARouter.getInstance()
                .build("/vip/five_start_test")
                .navigation()
        }

    }

    private fun showOpenDialog() {
        // openVipDialog is null until applyOpenVip's request completes, so a tap before then shows
        // nothing.
        openVipDialog?.show()
    }

    private var lastTab = -1

    private var vipWebFragment: BaseFragment? = null
    private var showHelper: FragmentShowHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_vip_introduce
    }


    private var vipApply: VipApply? = null


    private fun applyOpenVip(productId: Int?) {
        RetrofitManager.model.sendApplyVip(productId.toString())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                this.vipApply = it.info
                // The dialog is built only here, after a successful apply response; the
                // subscription ends at ON_DESTROY.
                openVipDialog = VipOpenDialog(mActivity, null)
            }
    }

    override fun onResume() {
        super.onResume()
        val vipType = arguments?.getInt("type") ?: 0
        // -1 marks an argument already applied, so later resumes keep the user's current tab and
        // page.
        if (vipType == -1) return
        val view = requireView().findViewById<View>(R.id.btn_try)
        view.showElseGone {
            vipType == 0
        }
        val vipCheckTabView = requireView().findViewById<VipCheckTabView>(R.id.vip_tab)
        vipCheckTabView.isLeftCheck = vipType == 0
        vipWebFragment?.refreshData(getUrl(vipType))
        // Overwriting the argument makes the type apply once; for example, type 1 hides the trial
        // button, unchecks the left tab, loads private30Marketing, then becomes -1.
        arguments = bundleOf("type" to -1)
    }

    private fun getUrl(vipType: Int): String? {
        // Type 1 picks private30Marketing, and every other value, including 0, picks
        // fiveStarMarketing; both give null when DataManager.marketing is null.
        return if (vipType == 1) {
            DataManager.marketing?.optString("private30Marketing")
        } else {
            DataManager.marketing?.optString("fiveStarMarketing")
        }
    }

    private var openVipDialog: VipOpenDialog? = null

    override fun lazyload() {
        RetrofitManager.model.getVipProductId()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val productId = it.optJSONObject("info")?.optInt("productId")
                // This chains into applyOpenVip, so the open dialog depends on this product id
                // request succeeding first.
                applyOpenVip(productId)
            }
    }
}
