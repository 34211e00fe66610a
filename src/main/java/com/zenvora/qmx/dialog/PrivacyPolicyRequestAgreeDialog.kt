/*
 * Shows a bottom-anchored dialog that asks the user to accept the privacy and user-service
 * protocols, and it ignores touches outside it. The body is one spannable string: a lead-in, one
 * clickable link per protocol that routes to "/me/protocal" with that protocol object, then a
 * description formatted with the app name. Agreeing stores true under "agree_protect" in Hawk and
 * posts AgreeProtocolEvent on EventBus. The back icon and the tourist entry each dismiss first and
 * then invoke their constructor callback.
 */
package com.zenvora.qmx.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.blankj.utilcode.util.SpannableStringUtils
import com.orhanobut.hawk.Hawk
import com.zenvora.base.BaseDialog
import com.zenvora.base.bean.SimpleProtocal
import com.zenvora.common.DataManager
import com.zenvora.common.model.AgreeProtocolEvent
import com.zenvora.qmx.R
import org.greenrobot.eventbus.EventBus

class PrivacyPolicyRequestAgreeDialog(
    context: Context,
    private val toTouristActivity: () -> Unit,
    private val icBackClick: () -> Unit
) : BaseDialog(context) {
    /**
     * Built lazily on first use in onCreate. Each id is looked up in DataManager by protocol name,
     * with a fixed number passed as the second argument. List order is the order the links appear
     * in the text.
     */
    private val protocolList by lazy {
        arrayListOf(
            SimpleProtocal(
                DataManager.getProtocolIdByNameToInt(
                    "private-protocol",
                    33
                ), context.getString(R.string.protocal_private), "1"
            ),
            SimpleProtocal(
                DataManager.getProtocolIdByNameToInt(
                    "user-protocol",
                    15
                ), context.getString(R.string.protocal_user_service), "1"
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        val colorWhite = ContextCompat.getColor(context, R.color.ds_nature)
        val colorMain = ContextCompat.getColor(context, R.color.blue)
        val stringBuilder = SpannableStringUtils.Builder()
        stringBuilder.append("需同意")
            .setForegroundColor(colorWhite)
        // Each iteration creates its own span that captures that protocol, so a tap opens the
        // matching page.
        for (protocal in protocolList) {
            stringBuilder.append("《${protocal.name}》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        ARouter.getInstance()
                            .build("/me/protocal")
                            .withSerializable("protocal", protocal)
                            .navigation()
                    }

                    // linkColor is set before super because the base implementation paints the
                    // text with it. Underline is cleared after super because super turns it on.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.linkColor = colorMain
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                })
        }
        val title = context.getString(R.string.app_name)
        stringBuilder.append(
            String.format(
                context.getString(R.string.agree_protocal_des),
                title
            )
        )
            .setForegroundColor(colorWhite)
        findViewById<TextView>(R.id.tv_content).text = stringBuilder.create()
        // Without LinkMovementMethod the ClickableSpans would never receive taps.
        findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()

        findViewById<ImageView>(R.id.ic_back).setOnClickListener {
            dismiss()
            icBackClick()
        }
        findViewById<ShapeButton>(R.id.btn_agree).setOnClickListener {
            Hawk.put("agree_protect", true)
            EventBus.getDefault().post(AgreeProtocolEvent())
            dismiss()
        }
        findViewById<RelativeLayout>(R.id.rl_enter_tourist).setOnClickListener {
            dismiss()
            toTouristActivity()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_privacy_policy_request_agree

    /**
     * The back key does nothing until DataManager reports agreement, so the dialog can then be
     * left only through its own controls.
     */
    override fun onBackPressed() {
        if (!DataManager.hasAgreeProtocal()) {
            return
        }
        super.onBackPressed()

    }

    /**
     * Stretches the window to full width at the bottom with the bottom_in_out animation. The
     * edited attributes are assigned back so the window applies them.
     */
    override fun setWindowParams() {
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
            windowAnimations = R.style.bottom_in_out
        }?.also {
            window?.attributes = it
        }
    }
}
