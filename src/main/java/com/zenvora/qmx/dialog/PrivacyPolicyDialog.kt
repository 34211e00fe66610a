/*
 * Shows a bottom-anchored privacy prompt built from the "launch-protocol" config, with a text line
 * that links each protocolList entry to the "/me/protocal" route. Agreeing stores "agree_protect"
 * in Hawk, posts AgreeProtocolEvent and dismisses. Refusing calls notAgreeDialog and then
 * dismisses. Outside taps never close it, and back works only after DataManager.hasAgreeProtocal
 * returns true.
 */
package com.zenvora.qmx.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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

/**
 * 隐私政策弹窗
 */
class PrivacyPolicyDialog(context: Context, private val notAgreeDialog: () -> Unit) :
    BaseDialog(context) {

    /**
     * Built lazily on first use in onCreate. Each entry's id is looked up by name through
     * DataManager, and its name is the string resource shown as the link text.
     */
    private val protocolList by lazy {
        arrayListOf(
            SimpleProtocal(
                DataManager.getProtocolIdByNameToInt("private-protocol", 33), context
                    .getString(R.string.protocal_private), "1"
            ),
            SimpleProtocal(
                DataManager.getProtocolIdByNameToInt("user-protocol", 15), context
                    .getString(R.string.protocal_user_service), "1"
            )
        )
    }

    companion object {
        private const val DEFAULT_TITLE = "个人信息保护指引"
        private const val DEFAULT_SUMMARY =
            "感谢您使用启明星股票!我们非常重视您的个人信息和对您的隐私保护。\\n为了更好地保障您的个人权益，同时遵守最新的监管要求，我们制定了《个人隐私政策》、《许可使用协议和免责说明》。在您使用启明星股票的过程中，我们可能会对您的部分个人信息进行收集、使用和储存。请您仔细阅读并充分理解协议条款及隐私政策内容。当您同意接受后，我们将依法保护您的个人信息。"
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_privacy_policy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        val obj = DataManager.commonConfig?.optJSONObject("launch-protocol")
        // optString returns an empty string, not null, for a missing key, so the default texts
        // apply only when the whole "launch-protocol" object is absent.
        findViewById<TextView>(R.id.tv_title).text = obj?.optString("title") ?: DEFAULT_TITLE
        findViewById<TextView>(R.id.tv_content).text = obj?.optString("summary") ?: DEFAULT_SUMMARY
        val greenColor = ContextCompat.getColor(context, R.color.ds_nature)
        val blueColor = ContextCompat.getColor(context, R.color.blue)
        val spannableStringBuilder =
            SpannableStringUtils.Builder().append("如您同意").setForegroundColor(greenColor)
        protocolList.forEach {
            // Each name is wrapped in 《》. With two entries the line reads "如您同意《A》《B》, 请点击…", and
            // only the bracketed parts are clickable.
            spannableStringBuilder.append("《${it.name}》").setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ARouter.getInstance().build("/me/protocal")
                        .withSerializable("protocal", it).navigation()
                }

                // ClickableSpan.updateDrawState paints with ds.linkColor and turns underline on.
                // So the colour is set before super, and the underline is removed after it.
                override fun updateDrawState(ds: TextPaint) {
                    ds.linkColor = blueColor
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            })
        }
        spannableStringBuilder.append(", 请点击“我已阅读并同意”开始接受我们的服务")
            .setForegroundColor(greenColor)
        findViewById<TextView>(R.id.tv_protocal).text = spannableStringBuilder.create()
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        findViewById<TextView>(R.id.tv_protocal).movementMethod = LinkMovementMethod.getInstance()
        // 我已阅读并同意
        findViewById<ShapeButton>(R.id.btn_agree).setOnClickListener {
            // 本地存储用户同意的唯一标识
            Hawk.put("agree_protect", true)
            // The flag is written before the event is posted, so it is already stored when the
            // event goes out.
            EventBus.getDefault().post(AgreeProtocolEvent())
            dismiss()
        }
        // 不同意并退出
        findViewById<TextView>(R.id.btn_not_agree).setOnClickListener {
            notAgreeDialog.invoke()
            dismiss()
        }
    }


    override fun setWindowParams() {
        window?.let {
            it.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
                // Assigning the edited attributes back to the window is what applies the
                // full-width, bottom-anchored layout.
                window?.attributes = this
            }
        }
    }

    /**
     * Until agreement is recorded, the back press is dropped and the dialog stays open.
     */
    override fun onBackPressed() {
        // 如果没有同意协议则拦截返回事件
        if (DataManager.hasAgreeProtocal()) {
            super.onBackPressed()
        }
    }
}
