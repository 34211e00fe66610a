/*
 * Shows the signed-in user's nickname, avatar, phone and user ID, and offers copy, logout and
 * account-cancellation actions. onCreate fills the views once from the current user and wires the
 * click handlers. It also registers with the default EventBus so that onLogin, run on the main
 * thread, can refresh the phone row after a LoginEvent. The phone row either starts phone binding
 * when no number is stored, or shows the number passed through encrypt in a muted colour.
 */
package com.zenvora.profile.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.blankj.utilcode.util.ClipboardUtils
import com.dornevan.router.Router
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.setHeader
import com.zenvora.base.utils.encrypt
import com.zenvora.base.widget.LeftRightView
import com.zenvora.base.widget.TitleView
import com.zenvora.common.BuryService
import com.zenvora.common.bindPhone
import com.zenvora.http.bean.User
import com.zenvora.profile.R
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.getCurrentUser

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserInfoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { finish() }
        // Registration is what lets onLogin receive LoginEvent.
        EventBus.getDefault().register(this)
      // With no current user, the views keep their layout defaults, but the click handlers below
      // are still wired.
      User.getCurrentUser()?.let { user ->
            findViewById<LeftRightView>(R.id.tv_nickname).setText(user.nickname ?: "")
            findViewById<CircleImageView>(R.id.iv_head).setHeader(user.avatarUrl)
            if (user.phone.isNullOrEmpty()) { // 未绑定手机号
                findViewById<TextView>(R.id.tv_phone).apply {
                    setOnClickListener {
                        findViewById<View>(R.id.tv_phone).bindPhone()
                    }
                }
            } else { // 已绑定手机号
                findViewById<TextView>(R.id.tv_phone).apply {
                    text = user.phone?.encrypt(3, 4, 4)
                }
                findViewById<TextView>(R.id.tv_phone).setTextColor(ContextCompat.getColor(this, R.color.ds_fourth_level_text))
            }

            // A null userId passes null to setText, which leaves the view with no text.
            findViewById<TextView>(R.id.tv_userID).setText(user.userId?.encrypt(6, 6, 4))
        }
        findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            // The user is read again at click time, so this copies the current ID, which may be
            // null if nobody is signed in.
            ClipboardUtils.copyText(User.getCurrentUser()?.userId)
            showLongToast("复制成功")
        }

        // The event is recorded before the session is cleared; the null-safe router calls skip IM
        // logout or navigation when no router is set.
        findViewById<ShapeButton>(R.id.btn_logout).setOnClickListener {
            BuryService.bury("app_login_out")
            UserService.get().onLogout()
            Router.imRouter?.logout()
            Router.newSplashRouter?.firstToMain(this)
        }

        findViewById<TextView>(R.id.tv_cancel_account).setOnClickListener {
            BuryService.bury("app_logout")
            ARouter.getInstance().build("/me/cancel-account").navigation()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        // Disabling the row stops the bind-phone click handler set in onCreate from firing again
        // once a phone is bound.
        if (UserService.get().isBindPhone()) {
            findViewById<TextView>(R.id.tv_phone).apply {
                text = User.getCurrentUser()?.phone?.encrypt(3, 4, 4)
            }
            findViewById<TextView>(R.id.tv_phone).setTextColor(ContextCompat.getColor(this, R.color.ds_fourth_level_text))
            findViewById<TextView>(R.id.tv_phone).isEnabled = false
        }
    }
}
