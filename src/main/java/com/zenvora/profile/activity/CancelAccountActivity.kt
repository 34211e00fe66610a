/*
 * Runs the account-cancellation screen. It loads a warning text into tv_content, asks the server
 * up front whether this account may be cancelled, and enables the apply button only once the
 * consent checkbox is ticked. onCreate builds both dialogs ahead of time. The apply button then
 * shows dialog2, the irreversible-cancel confirmation, when the pre-check passed, and dialog1, a
 * not-eligible notice that links to the cancellation protocol, otherwise. The check flag is shared
 * between the async pre-check callback and the click handler, so a tap before the response arrives
 * is treated as not eligible.
 */
package com.zenvora.profile.activity

import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.SuperButton
import com.allen.library.helper.ShapeBuilder
import com.blankj.utilcode.util.SpannableStringUtils
import com.orhanobut.hawk.Hawk
import com.dornevan.router.Router
import com.zenvora.base.BaseActivity
import com.zenvora.base.bean.SimpleProtocal
import com.zenvora.base.ktx.app.ToastUtils
import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.view.MyImageGetter
import com.zenvora.base.utils.getDp
import com.zenvora.base.widget.TitleView
import com.zenvora.common.DataManager
import com.zenvora.design.AlertDialog
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.profile.R
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get

class CancelAccountActivity : BaseActivity() {
    /**
     * Becomes true only when the pre-check response carries status "SUCCESS", and stays false
     * until that response arrives.
     */
    private var check = false
    /**
     * Mirrors the consent checkbox and flips on each tap of iv_status, starting unticked.
     */
    private var consent = false
    private var dialog1: AlertDialog? = null
    private var dialog2: AlertDialog? = null
    /**
     * Built once in onCreate and applied to the apply button on each toggle; nullable only because
     * it is assigned after construction.
     */
    private var builderEnable: ShapeBuilder? = null

    private var builderDisable: ShapeBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_account)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            finish()
        }

        // Started first so the server answer has as long as possible to arrive before the user
        // taps apply.
        cancelAccountPreCheck()


        builderEnable = ShapeBuilder().setShapeCornersRadius(5f)
            .setShapeSolidColor(ContextCompat.getColor(this, R.color.ds_button_enable_color))


        builderDisable = ShapeBuilder().setShapeCornersRadius(5f)
            .setShapeSolidColor(ContextCompat.getColor(this, R.color.ds_button_disable_color))


        // Uses -1 when commonConfig or its "protocols-map" object is absent; a missing
        // "invalid-protocol" key inside an existing map gives 0, which is optInt's default.
        val protocal =
            SimpleProtocal((DataManager.commonConfig?.optJSONObject("protocols-map")?.optInt("invalid-protocol") ?: -1), "帐号注销协议", "1")
        findViewById<TextView>(R.id.tv_protocol).setOnClickListener {
            ARouter.getInstance().build("/me/protocal")
                .withSerializable("protocal", protocal)
                .navigation()
        }

        findViewById<ImageView>(R.id.iv_status).setOnClickListener {

            // Each branch keeps four things in step: the icon, the enabled state, the text colour
            // and the background shape of the same button.
            if (consent) {
                consent = false
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_unselect_status)
                findViewById<SuperButton>(R.id.btn_apply_cancel).isEnabled = false
                findViewById<SuperButton>(R.id.btn_apply_cancel).setTextColor(
                    getColors(
                        this,
                        R.color.ds_button_text_disable_color
                    )
                )
                builderDisable?.into(findViewById<SuperButton>(R.id.btn_apply_cancel))
            } else {
                consent = true
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_select_status)
                findViewById<SuperButton>(R.id.btn_apply_cancel).isEnabled = true
                findViewById<SuperButton>(R.id.btn_apply_cancel).setTextColor(
                    getColors(
                        this,
                        R.color.ds_button_text_enable_color
                    )
                )
                builderEnable?.into(findViewById<SuperButton>(R.id.btn_apply_cancel))
            }
        }

        // This protocol, looked up by the name "invalid-warning", supplies the body text shown on
        // the page, unlike the clickable cancellation protocol above.
        val protocalId = DataManager.getProtocolIdByName("invalid-warning")

        queryProtocal(protocalId)

        // Both dialogs are only created here and are shown later from the apply button's click
        // handler.
        showTip1Dialog()
        showTip2Dialog()

        findViewById<SuperButton>(R.id.btn_apply_cancel).setOnClickListener {

            // Consent is already enforced by the button being enabled, so only the server
            // pre-check result decides which dialog appears.
            if (check) {
                dialog2?.let {
                    it.show()
                }
            } else {
                dialog1?.let {
                    it.show()
                }
            }
        }
    }

    private fun showTip1Dialog() {


        // Rebuilt from the same config lookup as in onCreate, so the link in the dialog opens the
        // same protocol page as tv_protocol.
        val protocal =
            SimpleProtocal((DataManager.commonConfig?.optJSONObject("protocols-map")?.optInt("invalid-protocol") ?: -1), "帐号注销协议", "1")
        val colorTitle = getColors(this, R.color.ds_title)
        val colorBlue = getColors(this, R.color.blue)

        val stringBuilder = SpannableStringUtils.Builder()
            .append("本账号当前处于服务期内，不符合").setForegroundColor(colorTitle)
            .append("《${protocal.name}》").setClickSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    ARouter.getInstance().build("/me/protocal")
                        .withSerializable("protocal", protocal)
                        .navigation()
                }

                override fun updateDrawState(ds: TextPaint) {
                    //去除链接的下划线
                    ds.linkColor = colorBlue
                    // The link colour is set before calling super because ClickableSpan copies
                    // linkColor into the text colour. The underline is cleared afterwards because
                    // super turns it on.
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }).append("，暂不支持注销账号。如您需注销账号，可联系您的专属投资顾问高级助理。").setForegroundColor(colorTitle)

        val textView = TextView(this).apply {
            text = stringBuilder.create()
            setTextSize(13f)
            setLineSpacing(4.getDp(), 1f)
            // A transparent highlight removes the pressed-link background, while
            // LinkMovementMethod is what lets the ClickableSpan receive taps at all.
            setHighlightColor(getColors(this@CancelAccountActivity, android.R.color.transparent))
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Because it is not cancelable, only the negative button closes the dialog.
        dialog1 = AlertDialog.Builder(context)
            .setTitle(getString(R.string.warm_notice))
            .setView(textView)
            .setCancelable(false)
            .setNegativeButton("我知道了") { dialogInterface: DialogInterface?, i: Int ->
                dialogInterface?.dismiss()
            }
            .create()


    }

    private fun showTip2Dialog() {
        val textView = TextView(this).apply {
            text = "您将注销账号, 注销后不可恢复, 请谨慎操作"
            setTextSize(13f)
            setLineSpacing(4.getDp(), 1f)
        }

        dialog2 = AlertDialog.Builder(context)
            .setTitle(getString(R.string.warm_notice))
            .setView(textView)
            .setCancelable(false)
            .setPositiveButton("注销账号") { dialog: DialogInterface?, _ ->
                cancelAccount()
            }
            .setNegativeButton("我再想想") { dialogInterface: DialogInterface?, i: Int ->
                dialogInterface?.dismiss()
            }
            .create()

    }

    private fun cancelAccountPreCheck() {
        RetrofitManager.model.cancelAccountPreCheck()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // Any status other than "SUCCESS" leaves check false, so the user sees the
                // not-eligible notice.
                val status = it.optJSONObject("info").optString("status")
                check = status == "SUCCESS"
            }
    }

    private fun queryProtocal(protoId: String) {
        RetrofitManager.model.queryProtocol(protoId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val data = it.info
                // Renders the protocol HTML with images loaded through MyImageGetter bound to the
                // same TextView; null content yields empty text.
                findViewById<TextView>(R.id.tv_content).text =
                    Html.fromHtml(
                        data.content ?: "",
                        MyImageGetter(findViewById<TextView>(R.id.tv_content)), null
                    )
            }
    }

    private fun cancelAccount() {
        RetrofitManager.model.cancelAccount()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val status = it.optJSONObject("info").optString("status")
                if (status == "SUCCESS") {
                    // It opens the result screen first, then ends the user session and the IM
                    // session (skipped when imRouter is null), and finally wipes all Hawk storage.
                    ARouter.getInstance().build("/me/cancel-account-result")
                        .navigation()
                    UserService.get().onLogout()
                    Router.imRouter?.logout()
                    Hawk.deleteAll()
                    dialog2?.let {
                        it.dismiss()
                    }
                } else {
                    // On a non-success status the account stays intact; the user gets a retry
                    // toast and the confirmation dialog closes.
                    ToastUtils.showCustomToast("申请注销失败\n请稍候再试", R.drawable.ic_white_wrong)
                    dialog2?.let {
                        it.dismiss()
                    }
                }
            }
    }
}
