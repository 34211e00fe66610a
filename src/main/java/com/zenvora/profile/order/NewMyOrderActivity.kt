/*
 * Extends the shared order list with the steps needed before signing or paying an order.
 * signature() and showPayDialog() first store the order's id and a product summary built from its
 * items. signature() then navigates to one step, and each step uses its own request code.
 * onActivityResult chains the steps using the stored fields, and returns from payment success or
 * the risk test switch the list tab and reload it.
 */
package com.zenvora.profile.order

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.dornevan.order.databinding.OrderActivityMyOrderNewBinding
import com.dornevan.order.main.MyOrderActivity
import com.dornevan.order.webservice.OrderData
import com.zenvora.common.BuryService
import com.zenvora.http.bean.ProductAttachBean
import com.zenvora.http.bean.ProductInfoBody
import com.zenvora.http.bean.User
import com.zenvora.pay.PayCallback
import com.zenvora.pay.PaySDK
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.getCurrentUser
import com.zenvora.qmx.user.isIdentify
import com.zenvora.base.ktx.app.ToastUtils
import com.zenvora.profile.R
import java.util.ArrayList
import org.json.JSONObject

class NewMyOrderActivity : MyOrderActivity<OrderActivityMyOrderNewBinding>() {
    /**
     * Summary of the order last passed to showPayDialog or signature; it is sent on to the risk
     * test and pay-success screens.
     */
    var productInfo: ProductInfoBody? = null
    /**
     * Id of that same order as text. It stays empty until one of those two calls runs, and the
     * goto helpers read it.
     */
    private var orderId = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed step stops here, so no later step is opened.
        if (Activity.RESULT_OK != resultCode) return
        when (requestCode) {
            105 -> { // 进行身份验证
                // Reached after phone binding. A user who is not yet identified goes to identify
                // (code 100), and any other user goes straight to info collection (code 101).
                if (!User.isIdentify) {
                    gotoIdentify()
                } else {
                    gotoUserInfoCollect()
                }
            }
            100 -> { // risk
                val currentUser = User.getCurrentUser()
                // A null current user skips collection and goes to the risk test.
                if (null != currentUser && !currentUser.isCollected) {
                    gotoUserInfoCollect()
                } else {
                    gotoRiskTest()
                }
            }
            101 -> { // risk
                gotoRiskTest()
            }
            99 -> { // 待签章
                // Code 99 comes back from the pay-success screen opened in pay().
                switchToWaitSign()
                refreshData()
            }
            102 -> {
                // Code 102 comes back from the risk test, which signature or gotoRiskTest opens.
                switchToAll()
                refreshData()
            }
        }
    }

    override fun showPayDialog(type: Int, orderData: OrderData) {
        productInfo = convertToProductInfoBody(orderData)
        orderId = orderData.id.toString()
        showPayDialog2(type, orderData)
    }

    override fun signature(type: Int, orderData: OrderData) {
        productInfo = convertToProductInfoBody(orderData)

        orderId = orderData.id.toString()

        val currentUser = User.getCurrentUser()
        currentUser?.isCollected = false
        // The checks run in this order and only the first match navigates. Each event name embeds
        // type, so type 2 gives me_order_list_2bindphone.
        if (!UserService.get().isBindPhone()) {
            BuryService.bury("me_order_list_${type}bindphone")
            ARouter.getInstance().build("/user/bindphone")
                .withInt("phoneType", 3)
                .navigation(this, 105)
        } else if (!User.isIdentify) {
            BuryService.bury("me_order_list_${type}identify", orderData.id.toString())
            ARouter.getInstance().build("/me/identify").withString("id", orderData.id.toString())
                .navigation(this, 100)
        } else if (User.getCurrentUser()?.isCollected == false) {
            BuryService.bury(
                "me_order_list_${type}info-collection",
                orderData.id.toString()
            )
            ARouter.getInstance().build("/me/info-collection").withString("id", orderData.id.toString())
                .navigation(this, 101)
        } else {
            BuryService.bury("me_order_list_${type}risk", orderData.id.toString())
            ARouter.getInstance().build("/me/risk").withString("id", orderData.id.toString())
                .withSerializable("productInfo", productInfo)
                .navigation(this, 102)
        }
    }


    private fun showPayDialog2(type: Int, model: OrderData) {
        val dialog = PayDialog2(this, model)
        dialog.setOnClickListener {
            pay(type, model, it)
        }
        dialog.show()
    }

    private fun pay(type: Int, orderRecord: OrderData, payChannel: String) {
        val obj = JSONObject()
        // Only the order id goes into the request object that is passed to PaySDK with the chosen
        // channel.
        obj.put("orderId", orderRecord.id.toString())
        PaySDK.pay(this, payChannel, obj, object : PayCallback {
            override fun onSuccess(
                payChannel: String?,
                requestParams: JSONObject?,
                response: JSONObject?,
            ) {
                // This local name shadows the orderId field and reads the id from the payment
                // response. A null response gives a null id extra and the text "null" in the bury
                // event.
                val orderId = response?.optString("order_id")
                BuryService.bury("me_order_list_${type}pay-success", orderId.toString())
                ARouter.getInstance().build("/me/pay-success")
                    .withString("id", orderId)
                    .withBoolean("isFromOrderList", true)
                    .withSerializable("productInfo", productInfo)
                    .navigation(this@NewMyOrderActivity, 99)
            }

            override fun onFailure(
                throwable: Throwable?,
                payChannel: String?,
                requestParams: JSONObject?,
                response: JSONObject?,
            ) {
                ToastUtils.showCustomToast("付款失败\n请重新付款", R.drawable.ic_white_wrong)
            }
        })
    }

    private fun convertToProductInfoBody(orderData: OrderData): ProductInfoBody {
        var productParentTitle = ""
        var productParentId = ""
        val productSubTitleList = ArrayList<String>()
        val productSubIdList = ArrayList<String>()
        var riskLevel = ""
        val gson = Gson()
        // A null item list leaves every field empty. An attach parentId of 0 marks the parent, and
        // a later parent overwrites an earlier one. Any other parentId appends the item to the sub
        // lists. For example, items A(0), B(7), C(7) give parent A and subs [B, C].
        orderData.orderItems?.let {
            for (orderItem in it) {
                val attachBean =
                    gson.fromJson(orderItem.attach, ProductAttachBean::class.java)
                if (0 == attachBean.parentId) {
                    productParentTitle = orderItem.productName
                    productParentId = orderItem.productId.toString()
                    riskLevel = attachBean.riskLevel ?: ""
                } else {
                    productSubTitleList.add(orderItem.productName)
                    productSubIdList.add(orderItem.productId.toString())
                }
            }
        }

        return ProductInfoBody(
            riskLevel,
            productParentTitle,
            productParentId,
            productSubTitleList,
            productSubIdList
        )
    }

    private fun gotoIdentify() {
        // Unlike signature(), these helpers bury event names without the type prefix and use the
        // stored orderId.
        BuryService.bury("me_order_list_identify", orderId)
        ARouter.getInstance().build("/me/identify").withString("id", orderId)
            .navigation(this, 100)
    }

    private fun gotoUserInfoCollect() {
        BuryService.bury("me_order_list_info-collection", orderId)
        ARouter.getInstance().build("/me/info-collection").withString("id", orderId)
            .navigation(this, 101)
    }

    private fun gotoRiskTest() {
        BuryService.bury("me_order_list_risk", orderId)
        ARouter.getInstance().build("/me/risk").withSerializable("productInfo", productInfo)
            .withString("id", orderId)
            .navigation(this, 102)
    }

}
