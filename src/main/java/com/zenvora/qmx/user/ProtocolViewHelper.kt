/*
 * Fills a TextView with an agreement sentence followed by two clickable protocol titles, privacy
 * first and user service second. Their ids come from DataManager lookups and their names from
 * string resources. Each title's span either opens a PDF or routes to the protocol page, and is
 * drawn in one link color without an underline.
 */
package com.zenvora.qmx.user

import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.bean.SimpleProtocal
import com.zenvora.common.DataManager
import com.zenvora.common.startPDF

/**
 * 提供协议展示的封装，如果有新的协议，直接更新下面的内容即可
 */
class ProtocolViewHelper(private val textView: TextView) {

    private val protocolColor = Color.parseColor("#279AF9")

    fun showProtocolView() {
        val context = textView.context
        //从本地获取最新一次缓存的协议。
        var privateProtocolId = DataManager.getProtocolIdByNameToInt("private-protocol",33)
        var privateProtocolName = context.getString(com.zenvora.common.R.string.protocal_private)
        var userProtocolId = DataManager.getProtocolIdByNameToInt("user-protocol",15)
        var userProtocolName = context.getString(com.zenvora.common.R.string.protocal_user_service)

        val protocols = arrayListOf(
            SimpleProtocal(privateProtocolId, privateProtocolName, "1"),
            SimpleProtocal(userProtocolId, userProtocolName, "1")
        )

        // The text reads 已阅读并同意 then 《privacy》《user service》, and each title carries its own span
        // bound to the protocol captured in that loop pass.
        SpannableStringUtils.Builder().append("已阅读并同意").apply {
            protocols.forEach { protocal ->
                append("《${protocal.name}》").setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The id is compared as a string with the risk id. A PDF opens only when
                        // the ids match and productEvaluateUrl is non-empty; otherwise control
                        // falls through to the route below.
                        if("${protocal.id}" == productRiskId){
                            protocal.productEvaluateUrl.takeUnless { it.isNullOrEmpty() }?.let {
                                widget.startPDF(it, protocal.name)
                                return
                            }
                        }

                        ARouter.getInstance().build("/me/protocal")
                            .withSerializable("protocal", protocal)
                            .navigation()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.linkColor = protocolColor
                        // linkColor is set before super, which copies it into the paint color; the
                        // underline is turned off after super because super turns it on.
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                })
            }
        }.let { text ->
            textView.text = text.create()
            // Without LinkMovementMethod the spans would be drawn but would not react to taps.
            textView.movementMethod = LinkMovementMethod.getInstance()

        }
    }

    /**
     * 产品风险测评协议id
     */
    private val productRiskId by lazy { DataManager.getProtocolIdByName("product-risk-protocol2") }
}
