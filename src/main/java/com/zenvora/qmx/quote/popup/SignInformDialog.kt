/*
 * Bottom sheet that lets the user turn two stock notices, "zlcm" and "sykt", on or off for one
 * Category. onCreate fills in the name and code, sets each switch from info.data and the user's
 * tool rights, and hooks the switches so that a user toggle calls postUserSignInform or
 * deleteUserSignInform. Each request shows the LoadSir loading state over cl_sign_inform. When the
 * reply's ret is "0" it reports pos with a UserInform to the listener; otherwise it flips the
 * switch back. The zlcm switch sends requests only when info.data.zlcmEnabled is true; otherwise
 * the permission button is shown and any toggle is undone.
 */
package com.zenvora.qmx.quote.popup

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.allen.library.shape.ShapeButton
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseDialog
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.design.showLoading
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.UserInform
import com.zenvora.http.bean.UserSignInformInfo
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.CategoryUtils

/**
 * pos is never read here except to be passed back unchanged with each confirmed result, so the
 * caller can tell which item changed.
 */
class SignInformDialog(context: Context, val info: Category, val pos: Int) :
    BaseDialog(context) {
    private var listener: OnItemClickListener? = null
    private var loadService: LoadService<Any>? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_sign_inform
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置点击监听事件
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        //根据信息显示数据
        val isOpenZlcm = info.data.zlcmEnabled
        // isOpen is captured once, so the zlcm listener never sees later changes to
        // info.data.zlcmEnabled.
        val isOpen = if (isOpenZlcm == true) {
            findViewById<ShapeButton>(R.id.sb_permission).gone()
            true
        } else {
            findViewById<ShapeButton>(R.id.sb_permission).show()
            false
        }
        findViewById<TextView>(R.id.tv_stock_name).text = info.stockName
        findViewById<TextView>(R.id.tv_stock_code).text = CategoryUtils.extractStockId(info.id)

        loadService = LoadSir.getDefault()
            .register(findViewById<ConstraintLayout>(R.id.cl_sign_inform))
        findViewById<SwitchCompat>(R.id.switch_zlcm).setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            if (isOpen) {
                if (isChecked) {
                    postUserSignInform("zlcm")
                } else {
                    deleteUserSignInform("zlcm")
                }
            } else {
                // Without zlcm enabled the toggle is undone. This change comes from code, so the
                // isPressed check stops it from looping back into a request.
                findViewById<SwitchCompat>(R.id.switch_zlcm).isChecked = !isChecked
            }

        }
        findViewById<SwitchCompat>(R.id.switch_sykt).setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                postUserSignInform("sykt")
            } else {
                deleteUserSignInform("sykt")
            }

        }
        // Each switch starts on only if the stored flag is true and the user holds the matching
        // tool. For example, sykt = true without SYKT rights shows the switch off.
        findViewById<SwitchCompat>(R.id.switch_sykt).isChecked = info.data.sykt == true && ToolsPermissionHelper.userHasTools("SYKT")
        findViewById<SwitchCompat>(R.id.switch_zlcm).isChecked = info.data.zlcm == true && ToolsPermissionHelper.userHasTools("ZLCM")
        // After 200 ms the normal content replaces the LoadSir state registered above.
        window?.decorView?.postDelayed({
            loadService?.showSuccess()
        }, 200)
    }

    override fun setWindowParams() {
        window?.apply {
            val attr = this.attributes ?: return
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attr.windowAnimations = R.style.bottom_in_out
            attr.gravity = Gravity.BOTTOM

            // With cancel turned off, back presses and outside taps leave the dialog open, so
            // iv_close is the way to close it.
            setCancelable(false)
            this.attributes = attr
        }
    }

    @SuppressLint("CheckResult")
    private fun postUserSignInform(noticeType: String) {
        //展示loading布局
        loadService?.let { it.showLoading() }
        val signInformInfo = UserSignInformInfo()
        signInformInfo.noticeType = noticeType
        signInformInfo.stockId = info.id
        val postUserSignInform =
            RetrofitManager.model.postUserSignInform(signInformInfo).filterApiError()
        // The first lambda takes no response, hides the loading state and puts the switch back
        // off. Any noticeType other than "sykt" is treated as zlcm, here and in the second lambda.
        postUserSignInform.subscribeBy({
            //隐藏loading布局
            loadService?.showSuccess()
            if (noticeType == "sykt") {
                findViewById<SwitchCompat>(R.id.switch_sykt).isChecked = false
            } else {
                findViewById<SwitchCompat>(R.id.switch_zlcm).isChecked = false
            }
        }) { json ->
            //隐藏loading布局
            loadService?.showSuccess()
            // Any ret other than "0" reverts the switch to off and tells the listener nothing.
            if (json.optString("ret") == "0") {
                //成功之后要返回选中的股票信息
                listener?.click(pos, UserInform(noticeType, true))
            } else {
                if (noticeType == "sykt") {
                    findViewById<SwitchCompat>(R.id.switch_sykt).isChecked = false
                } else {
                    findViewById<SwitchCompat>(R.id.switch_zlcm).isChecked = false
                }
            }

        }
    }
    @SuppressLint("CheckResult")
    private fun deleteUserSignInform(noticeType: String) {
        //展示loading布局
        loadService?.let { it.showLoading() }
        val deleteUserSignInform =
            RetrofitManager.model.deleteUserSignInform(noticeType, info.id).filterApiError()
        // Works like postUserSignInform in reverse: on either failure path the switch goes back
        // on, and a ret of "0" reports UserInform(noticeType, false).
        deleteUserSignInform.subscribeBy({
            //隐藏loading布局
            loadService?.showSuccess()
            if (noticeType == "sykt") {
                findViewById<SwitchCompat>(R.id.switch_sykt).isChecked = true
            } else {
                findViewById<SwitchCompat>(R.id.switch_zlcm).isChecked = true
            }
        }) { json ->
            //隐藏loading布局
            loadService?.showSuccess()
            if (json.optString("ret") == "0") {
                //成功之后要返回选中的股票信息
                listener?.click(pos, UserInform(noticeType, false))
            } else {
                if (noticeType == "sykt") {
                    findViewById<SwitchCompat>(R.id.switch_sykt).isChecked = true
                } else {
                    findViewById<SwitchCompat>(R.id.switch_zlcm).isChecked = true
                }
            }

        }
    }

    /**
     * The listener hears only of changes the server confirmed with ret "0", never of reverted
     * toggles.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }


}
