/*
 * Shows the risk notice, rendering the HTML content of DataManager.appRiskProtocal, and ignores
 * touches outside the dialog. Both exits post RiskNoticePolicyDismissEvent before dismissing, but
 * they record different things in Hawk: closing stores the current month-day string under
 * "current_date", while agreeing stores true under "agree_risk_protocal".
 */
package com.zenvora.qmx.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.shape.ShapeButton
import com.orhanobut.hawk.Hawk
import com.zenvora.base.BaseDialog
import com.zenvora.base.utils.time2Str
import com.zenvora.common.DataManager
import com.zenvora.common.model.RiskNoticePolicyDismissEvent
import com.zenvora.qmx.R
import org.greenrobot.eventbus.EventBus

//风险提示dialog
class RiskNoticePolicyDialog(context: Context) : BaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_risk_notice_policy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_risk_content).text = Html.fromHtml(DataManager.appRiskProtocal?.content)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // Only month and day are kept, in MM-dd form, so the year is not recorded.
            Hawk.put("current_date",
                System.currentTimeMillis().time2Str("MM-dd"))
            EventBus.getDefault().post(RiskNoticePolicyDismissEvent())
            dismiss()
        }
        findViewById<ShapeButton>(R.id.btn_risk_agree).setOnClickListener {
            Hawk.put("agree_risk_protocal", true)
            EventBus.getDefault().post(RiskNoticePolicyDismissEvent())
            dismiss()
        }
    }

}
