/*
 * Shows an agreement line: a colored lead-in text followed by one clickable bracketed title per
 * protocol, with an optional check box whose activated flag serves as the checked state. The init
 * block reads the XML attributes into des and desColor, wires the box, then builds the text from
 * two default protocols. setProtocal and setProtocol each rebuild the whole text from des,
 * desColor and the given list. A click on a protocol matching productRiskId that has an evaluation
 * URL opens a PDF; any other click routes to the protocol page.
 */
package com.zenvora.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.bean.SimpleProtocal
import com.zenvora.base.ktx.view.hideElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.common.DataManager
import com.zenvora.common.R
import com.zenvora.common.startPDF
import kotlinx.android.synthetic.main.view_protocal.view.*

/**
 * 协议选中组件，用法： app:show_check="false" app:show_toast="true" app:protocal_des_title="" app:protocal_des_color=""
 */
class ProtocalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {

    // Resolved once on first use and shared by every link span's draw state.
    private val blue by lazy {
        Color.parseColor("#4F92EC")
    }
    private var des = ""

    private var desColor = 0

    // A no-op default, so taps before setOnCheckChangeListener need no null check; only one
    // listener is held, and a later call replaces it.
    private var listener: (Boolean) -> Unit = {}

    // Built on first access during init from two ids looked up by name in DataManager, with 33 and
    // 15 passed as the second argument; every entry gets "1" as its third field.
    private val protocalList by lazy {
        val spid = DataManager.getProtocolIdByNameToInt("private-protocol", 33)
        val sP = SimpleProtocal(spid, context.getString(R.string.protocal_private), "1")
        val uPrid = DataManager.getProtocolIdByNameToInt("user-protocol", 15)
        val uP = SimpleProtocal(uPrid, context.getString(R.string.protocal_user_service), "1")
        arrayListOf(sP, uP)
    }

    // Kept in the form getProtocolIdByName returns, because onClick compares it with
    // protocal.id.toString().
    private val productRiskId by lazy {
        DataManager.getProtocolIdByName("product-risk-protocol2")
    }


    init {
        inflate(context, R.layout.view_protocal, this)
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.ProtocalView)

        // When an attribute is missing, the built-in title and a grey color are used.
        des = typeArray.getString(R.styleable.ProtocalView_protocal_des_title) ?: "阅读并同意"
        desColor =
            typeArray.getColor(R.styleable.ProtocalView_protocal_des_color, Color.parseColor("#999999"))
        val hasCheck =
            typeArray.getBoolean(R.styleable.ProtocalView_show_check, true)
        val showToast =
            typeArray.getBoolean(R.styleable.ProtocalView_show_toast, false)
        typeArray.recycle()
        cb.showElseGone { hasCheck }
        // The activated flag stores the choice and starts false, so isChecked() returns false
        // until the first tap.
        cb.isActivated = false
        cb.setOnClickListener {
            // The flag is flipped before the listener runs, so the listener and isChecked() see
            // the same new value.
            val selected = !it.isActivated
            it.isActivated = selected
            listener.invoke(selected)
            if (showToast) {
                // Passes the new state to hideElseShow, so the toast's visibility follows each
                // toggle, but only when show_toast was set.
                tv_protocal_toast.hideElseShow { selected }
            }
        }
        // Runs last, so des and desColor are already read; show_toast also sets the toast's
        // starting visibility.
        setProtocal(protocalList, showToast)
    }

    fun setProtocal(protocalList: List<SimpleProtocal>, showToast: Boolean = false) {
        tv_protocal_toast.showElseGone { showToast }
        // Each call replaces the earlier text; an empty list leaves only des.
        SpannableStringUtils.Builder()
            .append(des).setForegroundColor(desColor).apply {
                for (protocal in protocalList) {
                    append("《${protocal.name}》").setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // The PDF branch needs both an id match and a non-empty URL; otherwise
                            // the click falls through to routing.
                            if (protocal.id.toString() == productRiskId && !protocal.productEvaluateUrl.isNullOrEmpty()) {
                                widget.startPDF(protocal.productEvaluateUrl, protocal.name)
                                return
                            }
                            ARouter.getInstance().build("/me/protocal")
                                .withSerializable("protocal", protocal)
                                .navigation()
                        }

                        @SuppressLint("ResourceAsColor")
                        override fun updateDrawState(ds: TextPaint) {
                            // Set before super, because ClickableSpan's default paints the text in
                            // linkColor and turns on underline, which is then turned off.
                            ds.linkColor = blue
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                        }
                    })
                }
            }.create().apply {
                tv_protocal.text = this
                // Without LinkMovementMethod the spans would not receive clicks.
                tv_protocal.movementMethod = LinkMovementMethod.getInstance()
            }
    }

    /**
     * 与 setProtocal 相同，但点击协议时先交给 toProtocolDetails 处理，返回 false 时才打开默认协议页
     */
    fun setProtocol(
        protocolList: List<SimpleProtocal>,
        showToast: Boolean = false,
        toProtocolDetails: (SimpleProtocal) -> Boolean
    ) {
        tv_protocal_toast.showElseGone { showToast }
        SpannableStringUtils.Builder()
            .append(des).setForegroundColor(desColor).apply {
                for (protocal in protocolList) {
                    append("《${protocal.name}》").setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            if (protocal.id.toString() == productRiskId && !protocal.productEvaluateUrl.isNullOrEmpty()) {
                                widget.startPDF(protocal.productEvaluateUrl, protocal.name)
                                return
                            }
                            // A true result means the caller handled the click; false falls back
                            // to the default protocol page.
                            if (!toProtocolDetails(protocal)) {
                                ARouter.getInstance().build("/me/protocal")
                                    .withSerializable("protocal", protocal)
                                    .navigation()
                            }
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.linkColor = blue
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                        }
                    })
                }
            }.create().apply {
                tv_protocal.text = this
                tv_protocal.movementMethod = LinkMovementMethod.getInstance()
            }
    }

    fun setOnCheckChangeListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    fun isChecked() = cb.isActivated
}
