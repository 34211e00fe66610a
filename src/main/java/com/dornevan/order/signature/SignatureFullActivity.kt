/*
 * Full-screen signing screen where the user draws on viewSignature and the drawing is submitted as
 * a base64 string. The protocol ids and order id from the launching intent go with it. The refund
 * flag in the intent chooses which OrderWebservice call is used. On success it refreshes user
 * info, pauses three seconds and returns RESULT_OK to the activity that started it for a result.
 * On failure it shows a toast and stays open so the user can sign again.
 */
package com.dornevan.order.signature

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.dornevan.order.databinding.OrderActivitySignatureFullBinding
import com.dornevan.order.webservice.OrderWebservice
import com.dornevan.toast.showFailureToast
import com.dornevan.toast.showSuccessfulToast
import com.zenvora.base.BaseBindingActivity
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.http.isSuccessful
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SignatureFullActivity : BaseBindingActivity<OrderActivitySignatureFullBinding>() {

    companion object {
        private const val INTENT_KEYS_PROTOCOL_IDS = "protocolIds"
        private const val INTENT_KEYS_ORDER_ID = "order_id"
        private const val INTENT_KEYS_ORDER_REFUND = "OrderRefund"

        /**
         * No refund flag is put here, so signature() reads false and uses
         * signMultipleSameProtocol.
         */
        fun toSignatureFullActivity(activity: Activity, protocolIds: String, orderId: String, requestCode: Int) {
            val intent = Intent(activity, SignatureFullActivity::class.java)
            intent.putExtra(INTENT_KEYS_PROTOCOL_IDS, protocolIds)
            intent.putExtra(INTENT_KEYS_ORDER_ID, orderId)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * 退款签名
         */
        fun toSignatureOrderRefundFullActivity(activity: Activity, protocolIds: String, orderId: String, requestCode: Int) {
            val intent = Intent(activity, SignatureFullActivity::class.java)
            intent.putExtra(INTENT_KEYS_PROTOCOL_IDS, protocolIds)
            intent.putExtra(INTENT_KEYS_ORDER_ID, orderId)
            intent.putExtra(INTENT_KEYS_ORDER_REFUND, true)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.close.setOnClickListener { finish() }
        // Re-signing clears the panel, shows the hint again and disables submit; the touch
        // listener below enables it again once the user touches the panel.
        binding.reSigning.setOnClickListener {
            binding.viewSignature.cleanPanel()
            binding.signViewTips.setVisible()
            binding.signAndAgree.isEnabled = false
        }

        binding.viewSignature.addTouchListener {
            binding.signViewTips.setGone()
            binding.signAndAgree.isEnabled = true
        }


        binding.signAndAgree.setOnClickListener {
            // The loading dialog is dismissed in signature() only after the web request returns,
            // whether it succeeded or failed.
            showLoadingDialog()
            binding.viewSignature.getSign {
                signature(it)
            }
        }


    }

    fun signature(signBase64: String) {
        lifecycleScope.launch {
            // Missing extras become empty strings rather than null, so the request is still sent
            // with blank ids.
            val orderId = intent.getStringExtra(INTENT_KEYS_ORDER_ID) ?: ""
            val protocolIds = intent.getStringExtra(INTENT_KEYS_PROTOCOL_IDS) ?: ""

            val response =
                if (!intent.getBooleanExtra(INTENT_KEYS_ORDER_REFUND, false)) {
                    OrderWebservice.signMultipleSameProtocol(protocolIds, orderId, signBase64)
                } else {
                    OrderWebservice.signOrderRefundProtocol(protocolIds, orderId, signBase64)
                }

            dismissLoadingDialog()
            if (!response.isSuccessful()) {
                showFailureToast("签署失败\n请稍候再试")
            } else {
                UserService.get().refreshUerInfo()
                showSuccessfulToast("签署成功")
                // The three-second pause keeps the screen open after the success toast; because it
                // runs in lifecycleScope, leaving the activity earlier cancels the coroutine and
                // RESULT_OK is never set.
                delay(3000)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

}
