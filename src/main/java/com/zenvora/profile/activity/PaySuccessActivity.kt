/*
 * Runs the steps after a payment in a fixed order: bind phone, verify identity, collect user info,
 * then the risk test. The button checks which step is still pending and opens that screen with
 * ARouter using a request code. onActivityResult reads the code on RESULT_OK and opens the next
 * step. A finished risk test closes this page with RESULT_OK. The back arrow returns to the caller
 * when the page was opened from the order list; otherwise it opens the order page.
 */
package com.zenvora.profile.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.dornevan.order.OrderRouterImpl
import com.zenvora.base.BaseActivity
import com.zenvora.common.BuryService
import com.zenvora.http.bean.ProductInfoBody
import com.zenvora.http.bean.User
import com.zenvora.profile.R
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.getCurrentUser
import com.zenvora.qmx.user.isIdentify
import com.zenvora.qmx.user.UserService

/**
 * Request codes for the step screens; onActivityResult matches the ones it handles.
 */
const val CODE_PAYSUCCESS = 99
const val CODE_IDENTIFY = 100
const val CODE_MORE_IDENTIFY = 101
const val CODE_RISK = 102
const val CODE_RISK_CONFIRM = 103
const val CODE_SIGN = 104
const val CODE_BIND_PHONE = 105

class PaySuccessActivity : BaseActivity() {


    @JvmField
    var orderId: String = ""

    @JvmField
    var isFromOrderList: Boolean = false


    @JvmField
    var productInfoBody: ProductInfoBody? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_success)
        // Fills orderId, isFromOrderList and productInfoBody from the intent before any click
        // handler can read them.
        ARouter.getInstance().inject(this)
        setStatusBarColor(R.color.white)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // Opened from the order list, the caller gets RESULT_OK; otherwise the order page
            // opens. Either way this page finishes so it does not stay on the back stack.
            if (isFromOrderList) {
                setResult(RESULT_OK)
                finish()
            } else {
                BuryService.bury("pay-success_order")
                OrderRouterImpl.toOrderActivity(this)
                finish()
            }
        }

        findViewById<ShapeButton>(R.id.btn_signature).setOnClickListener {
            // Checks run in step order, so the first step not yet done wins; for example, a user
            // with a bound phone who is unverified goes to identity verification.
            if (!UserService.get().isBindPhone()) {
                BuryService.bury("pay-success_bindphone")
                ARouter.getInstance().build("/user/bindphone").withInt("phoneType", 3)
                    .navigation(this, CODE_BIND_PHONE)
            } else if (!User.isIdentify) {
                gotoIdentify()
            } else {
                val userInfo = User.getCurrentUser()
                // When no current user is found, info collection is skipped and the risk test
                // opens.
                if (userInfo != null && !userInfo.isCollected) {
                    gotoUserInfoCollect()
                } else {
                    gotoRiskTest()
                }
            }
        }

    }

    private fun gotoUserInfoCollect() {
        BuryService.bury("pay-success_info-collection", orderId)
        ARouter.getInstance().build("/me/info-collection").withString("id", orderId)
            .navigation(this@PaySuccessActivity, CODE_MORE_IDENTIFY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code is ignored, leaving the user here to press the button again.
        if (resultCode == RESULT_OK) when (requestCode) {
            // Resumes the chain at the identity check, in the same order the button uses.
            CODE_BIND_PHONE -> {
                if (!User.isIdentify) {
                    gotoIdentify()
                } else {
                    val userInfo = User.getCurrentUser()
                    if (userInfo != null && !userInfo.isCollected) {
                        gotoUserInfoCollect()
                    } else {
                        gotoRiskTest()
                    }
                }
            }
            // Info collection is done, so only the risk test remains.
            CODE_MORE_IDENTIFY -> {
                gotoRiskTest()
            }
            CODE_IDENTIFY -> {
                val userInfo = User.getCurrentUser()
                if (userInfo != null && !userInfo.isCollected) {
                    gotoUserInfoCollect()
                } else {
                    gotoRiskTest()
                }
            }
            // The risk test is the last step, so this page closes and reports success.
            CODE_RISK -> {
                setResult(RESULT_OK)
                finish()
            }

        }


    }

    private fun gotoIdentify() {
        BuryService.bury("pay-success_identify", orderId)
        ARouter.getInstance().build("/me/identify").withString("id", orderId)
            .navigation(this@PaySuccessActivity, CODE_IDENTIFY)
    }

    private fun gotoRiskTest() {
        BuryService.bury("pay-success_risk", orderId)
        // productInfoBody may be null when the launching intent had no "productInfo" extra; it is
        // passed on unchanged.
        ARouter.getInstance().build("/me/risk").withSerializable("productInfo", productInfoBody)
            .withString("id", orderId)
            .navigation(this@PaySuccessActivity, CODE_RISK)
    }

}
