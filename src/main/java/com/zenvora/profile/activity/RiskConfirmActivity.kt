/*
 * Shows the investment protocol text for a product and, once confirmed, signs it for an order
 * before opening the signature screen. onCreate injects productName and orderId, then loads the
 * protocol by an id looked up by name, and fills the literal ${productName} placeholder in its
 * HTML. The confirm button signs the protocol, then starts SignatureActivity with request code
 * 104. When that screen returns RESULT_OK, this activity passes RESULT_OK back to its caller and
 * finishes.
 */
package com.zenvora.profile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.githang.statusbar.StatusBarCompat
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.common.DataManager
import com.zenvora.common.service.queryProtocolCompat
import com.zenvora.common.service.signProtocal
import com.zenvora.profile.FromProtocolHtmlErrorCompat
import com.zenvora.profile.R
import com.dornevan.order.signature.SignatureActivity
import kotlinx.android.synthetic.main.activity_risk_confirm.*

class RiskConfirmActivity : BaseActivity() {

    @JvmField
    var productName: String = ""

    @JvmField var orderId: String = ""

    // Resolved once, on first use in onCreate, and the same id is reused when signing.
    private val id by lazy { DataManager.getProtocolIdByName("investment-protocol") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        setContentView(R.layout.activity_risk_confirm)

        title_view.showWhiteStyle()

        ARouter.getInstance().inject(this)

        queryProtocolCompat(id, {
            FromProtocolHtmlErrorCompat.fromListFirstHtml(tv_content, this, productName) {
                it.replace("\${productName}", productName, ignoreCase =  false)
            }
        }) {
            FromProtocolHtmlErrorCompat.showError(tv_content, this, productName)
        }

        title_view.setOnBackClickListener { onBackPressed() }

        btn_confirm.setOnClickListener {
            showProgress()
            signProtocal(id, orderId, {
                hideProgress()
                SignatureActivity.toSignatureActivity(this, orderId,104)
            }) {
                hideProgress()
                showLongToast(message)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result or request code leaves this screen open so the user can confirm again.
        if (resultCode == Activity.RESULT_OK && requestCode == 104) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


}
