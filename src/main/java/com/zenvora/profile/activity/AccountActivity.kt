/*
 * Shows whether the user has bound a phone and a WeChat account, and runs the WeChat binding flow.
 * onCreate registers with EventBus, asks the server for the WeChat bind state and draws the phone
 * state from the current user. The bus handlers react to a later login and to WeChat auth results.
 * The phone field is shared by onCreate, onLogin and bindSuccess.
 */
package com.zenvora.profile.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.allen.library.helper.ShapeBuilder
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.encrypt
import com.zenvora.common.bindPhone
import com.zenvora.common.checkAndBury
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.User
import com.zenvora.http.bean.WxCredentialData
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.subscribeResp
import com.zenvora.profile.R
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.WXAuthFailEvent
import com.zenvora.qmx.user.WXAuthSuccessEvent
import com.zenvora.qmx.user.WXEventId
import com.zenvora.qmx.user.currentUser
import com.zenvora.qmx.user.get
import kotlinx.android.synthetic.main.activity_account.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountActivity : BaseActivity() {

    /**
     * Holds the current user's phone, or empty when there is none; bindSuccess reads it for
     * tv_phone, so it must be set before that call.
     */
    private var phone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)
        title_view.setOnBackClickListener { finish() }
        // Registering here lets onLogin and the WeChat handlers receive events while the screen is
        // open.
        EventBus.getDefault().register(this)
        loadData()

        phone = User.currentUser?.phone ?: ""
        // With an empty phone the bind button stays enabled and btn_bind_again is not shown by
        // this code.
        if (phone.isNotEmpty()) {
            btn_bind_again.show()
            bindSuccess(btn_bind_phone)
        }
        btn_bind_phone.setOnClickListener { it.bindPhone() }
        btn_bind_again.setOnClickListener { it.bindPhone() }
        btn_bind_weichat.setOnClickListener {

            // When checkAndBury returns false the click stops here.
            if (!it.checkAndBury()) return@setOnClickListener

            if (UserService.get().isWechatAvilible()) {
                UserService.get().openWeiChatAuth()
            } else {
                showLongToast("请先安装微信")
            }
        }

    }

    /**
     * The request is tied to ON_DESTROY, and API errors are filtered before the subscriber; a
     * non-null info counts as bound.
     */
    private fun loadData() {
        RetrofitManager.model.getWeichatBindInfo()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { showWeiChatBindState(it.info != null) }
    }

    private fun showWeiChatBindState(isBind: Boolean) {
        tv_bind_weichat_des.goneElseShow { isBind }
        // Passing false leaves the button as it is, so this never undoes a bound look.
        if (isBind) {
            btn_bind_weichat.text = getString(R.string.binded)
            btn_bind_weichat.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.ds_fourth_level_text
                )
            )
            ShapeBuilder().into(btn_bind_weichat)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        // Repeats the onCreate phone check so a phone set at login updates the screen without
        // recreating it.
        phone = User.currentUser?.phone ?: ""
        if (phone.isNotEmpty()) {
            btn_bind_again.show()
            bindSuccess(btn_bind_phone)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWXLoginSuccessEvent(event: WXAuthSuccessEvent) {
        // The auth code is first exchanged for a token, and flatMap sends the bind request only
        // after that; a missing jwt is sent as an empty string. The result counts as bound only if
        // identifier is non-null and non-empty, and any error shows a failure toast.
        RetrofitManager.model.getWxToken(event.code)
            .flatMap {
                RetrofitManager.model.bindWeChat(
                    WxCredentialData(
                        it.info.jwt ?: "",
                        ""
                    )
                )
            }
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeResp({ showWeiChatBindState((it.identifier?.isNotEmpty() ?: false)) }, {
                showLongToast("绑定失败")
            })

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWXLoginFailEvent(event: WXAuthFailEvent) {
        // Share outcomes also arrive on this event; any type not listed does nothing.
        when (event.type) {
            WXEventId.WX_SHARE_SUCCESS -> showLongToast(
                getString(
                    R.string.share_success
                )
            )
            WXEventId.WX_SHARE_CANCEL
            -> showLongToast(getString(R.string.share_cancel))
            WXEventId.WX_AUTH_CANCEL -> showLongToast(
                getString(
                    R.string.oauth_cancel
                )
            )
            WXEventId.WX_AUTH_FAIL -> showLongToast(getString(R.string.oauth_fail))
        }
    }

    /**
     * Disables the button after marking it bound, so it cannot be pressed again; btn_bind_again
     * stays available for the same action.
     */
    private fun bindSuccess(btn: ShapeButton) {
        btn.text = getString(R.string.binded)
        tv_phone.text =
            String.format(
                getString(R.string.binded_phone),
                phone.encrypt(3, 4)
            )
        btn.setTextColor(ContextCompat.getColor(this, R.color.ds_fourth_level_text))
        ShapeBuilder().into(btn)
        btn.isEnabled = false
    }


}
