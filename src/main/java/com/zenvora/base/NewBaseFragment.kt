/*
 * Fragment base that reports page start and end to MobclickAgent under its simple class name, but
 * only when Hawk holds true for "agree_protect". That flag is read once, when the fragment object
 * is created. Loading-dialog calls go to the host activity if it implements
 * BaseLoadingDialogModel, and are dropped otherwise.
 */
package com.zenvora.base

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.orhanobut.hawk.Hawk
import com.umeng.analytics.MobclickAgent

open class NewBaseFragment : Fragment(),
    BaseLoadingDialogModel {
    private val mViewName = this.javaClass.simpleName
    private val hasAgreeProtocol = Hawk.get<Boolean>("agree_protect") ?: false

    override fun onResume() {
        super.onResume()
        if (hasAgreeProtocol) {
            MobclickAgent.onPageStart(mViewName)
        }
    }

    override fun onPause() {
        super.onPause()
        if (hasAgreeProtocol) {
            MobclickAgent.onPageEnd(mViewName)
        }
    }

    /**
     * 显示loading
     */

    override fun showLoadingDialog() {
        (activity as? BaseLoadingDialogModel)?.showLoadingDialog()
    }

    /**
     * 隐藏loading
     */
    override fun dismissLoadingDialog() {
        (activity as? BaseLoadingDialogModel)?.dismissLoadingDialog()
    }

    fun getColor(id: Int): Int {
        return ContextCompat.getColor(requireContext(), id)
    }

}
