/*
 * OrderRecord holds one order as parsed from JSON and turns its raw status numbers into a single
 * display state: payState folds payStatus, cancelStatus, closeStatus, refundStatus, finishStatus
 * and signStatus into one companion constant, and getPayStateStr turns that constant into a label.
 * payType is mapped separately to a label and to a channel code. The mutable properties declared
 * in the body are not part of the data class equals or hashCode, nor of the overridden toString.
 * convertToProductInfoBody parses each item's attach JSON to split the main product from the
 * add-on products.
 */
package com.zenvora.http.bean

import com.google.gson.Gson
import com.zenvora.base.bean.SimpleProtocal
import java.io.Serializable

data class OrderRecord(
    val attach: String?,
    val cancelStatus: Int?,
    val channel: String?,
    val closeStatus: Int?,
    val upgradeTo: Int?,
    val createTime: Long?,
    val discountMoney: Int?,
    //2：订单已完成
    val finishStatus: Int?,
    val id: Int,
    val orderAgreementVos: List<OrderProtocal>?,
    val orderItems: List<OrderItem>?,
    val orderCoupons: List<Coupons>?,
    val upgradeCoupons: List<Coupons>?,
    val orderNo: String?,
    val payMoney: Long?,
    val refundAmount: Long?,
    val payStatus: Int?,
    val payTime: Long?,
    val payType: String?,
    val payableMoney: Long?,
    val paymentId: Int?,
    val paymentNo: String?,
    // 1：退款处理中；2、3、5：退款中；4：已退款
    val refundStatus: Int?,
    val refundTime: Long?,
    val serviceEndTime: Long?,
    val serviceStartTime: Long?,
    // 1 待签字，2 审核中
    val signStatus: Int?,
    val thirdTradeNo: String?,
    val totalMoney: Long?,
    val updateTime: Long?,
    val userId: String?
) : Serializable {

    /**
     * The checks run in a fixed order, and the first match wins. For example, payStatus=3 with
     * closeStatus=2 and refundStatus=4 gives ORDER_CLOSE, because closeStatus is tested before any
     * refund state. Any combination that matches no branch returns -1.
     */
    fun payState(): Int {
        return if (payStatus == 1) {
            // Only cancelStatus == 1 means the order still awaits payment; any other value,
            // including null, yields CANCEL_ORDER.
            if (cancelStatus == 1) {
                WAIT_TO_PAY
            } else {
                CANCEL_ORDER
            }
        } else if (payStatus == 2) {
            //支付中
            PAYING
        } else if (payStatus == 3) {
            // 关闭订单
            if (closeStatus == 2) {
                ORDER_CLOSE
            } else if (refundStatus == 4) {
                //退款完成
                REFUNDED
            } else if (refundStatus == 3) {
                // refundStatus values 3, 2 and 5 all collapse to the same REFUNDING state.
                REFUNDING
            } else if (refundStatus == 2) {
                REFUNDING
            } else if (refundStatus == 5) {
                REFUNDING
            } else if (refundStatus == 1) {
                REFUND_WAIT_CONFIRM
            } else if (finishStatus == 2) {
                //订单完成
                FINISH_PAY
            } else if (signStatus == 1) {
                //待签字
                WAIT_TO_SIGN
            } else if (signStatus == 2) {
                //审核中
                WAIT_CONFIRM
            } else {
                -1
            }
        } else {
            -1
        }
    }

    /**
     * Returns an empty string when payState gives -1 or any value without a branch.
     */
    fun getPayStateStr(): String {
        return when (payState()) {
            WAIT_TO_PAY -> {
                "待付款"
            }

            CANCEL_ORDER -> {
                "已取消"
            }

            REFUNDING -> {
                "退款中"
            }

            REFUNDED -> {
                "已退款"
            }

            PAYING -> {
                "支付中"
            }

            WAIT_TO_SIGN -> {
                "待签字"
            }

            REFUND_WAIT_CONFIRM -> {
                "退款处理中"
            }

            REFUND_CONFIRM -> {
                "退款已确认"
            }

            REFUND_FAIL -> {
                "退款失败"
            }

            ORDER_CLOSE -> {
                "已关闭"
            }

            WAIT_CONFIRM -> {
                "审核中"
            }

            FINISH_PAY -> {
                "已完成"
            }

            else -> {
                ""
            }
        }
    }

    /**
     * A null or unrecognised payType falls through to "/".
     */
    fun getPayTypeStr():String {
        return when(payType){
            PAY_METHOD_ZFB->{
                "支付宝支付"
            }

            PAY_METHOD_WX->{
                "微信支付"
            }

            PAY_METHOD_CARD->{
                "线下支付"
            }

            "apple"->{
                "苹果支付"
            }

            else->{
                "/"
            }
        }
    }

    /**
     * Converts the stored pay type into a channel code. "apple", null and unknown types give an
     * empty string.
     */
    fun getPayChannel(): String {
        return when (payType) {
            PAY_METHOD_CARD -> {
                PAY_CARD
            }

            PAY_METHOD_WX -> {
                PAY_WX
            }

            PAY_METHOD_ZFB -> {
                PAY_ZFB
            }

            else -> {
                ""
            }
        }
    }

    override fun toString(): String {
        return "OrderRecord(attach=$attach, cancelStatus=$cancelStatus, channel=$channel, closeStatus=$closeStatus, upgradeTo=$upgradeTo, createTime=$createTime, discountMoney=$discountMoney, finishStatus=$finishStatus, id=$id, orderAgreementVos=$orderAgreementVos, orderItems=$orderItems, orderCoupons=$orderCoupons, upgradeCoupons=$upgradeCoupons, orderNo=$orderNo, payMoney=$payMoney, refundAmount=$refundAmount, payStatus=$payStatus, payTime=$payTime, payType=$payType, payableMoney=$payableMoney, paymentId=$paymentId, paymentNo=$paymentNo, refundStatus=$refundStatus, refundTime=$refundTime, serviceEndTime=$serviceEndTime, serviceStartTime=$serviceStartTime, signStatus=$signStatus, thirdTradeNo=$thirdTradeNo, totalMoney=$totalMoney, updateTime=$updateTime, userId=$userId)"
    }

    fun isUpgrade():Boolean{
        return upgradeTo != null
    }

    var showUpgrade = false


    /**
     * Set after construction, so two records that differ only in these fields still compare equal.
     */
    var protocals: ArrayList<SimpleProtocal> ?=null
    var products: ArrayList<ProductAttachBean>? = null

    var agreementId: List<String>? = null
    var phone: String? = null

    /**
     * An item whose parentId is 0 is treated as the main product; if several items match, the last
     * one overwrites the earlier ones. All other items are added, in order, to the name and id
     * lists. A null or empty orderItems gives empty strings and empty lists.
     */
    fun convertToProductInfoBody():ProductInfoBody{
        var riskLevel=""
        val productImprintList=ArrayList<String>()
        val productIds=ArrayList<String>()
        var productName=""
        var productId=""

        val gson=Gson()
        //将该订单中的商品信息取出
        orderItems?.forEach {

            // Gson returns null for a null or empty attach string, which is why the result is
            // handled with a safe call.
            val product=gson.fromJson(it.attach,ProductAttachBean::class.java)
            product?.let{ bean->
                if(bean.parentId==0){
                    riskLevel = bean.riskLevel?:""
                    productName=bean.productName
                    productId=bean.productId.toString()
                }else{
                    productImprintList.add(bean.productName)
                    productIds.add(bean.productId.toString())
                }
            }
        }
        return ProductInfoBody(riskLevel, productName, productId, productImprintList, productIds)
    }


    /**
     * These numbers are this class's own display states, not the server's status codes that
     * payState reads.
     */
    companion object {
        const val WAIT_TO_PAY = 0 //待付款
        const val CANCEL_ORDER = 1 //已取消
        const val WAIT_TO_SIGN = 2 //待签字
        const val FINISH_PAY = 3 //已完成
        const val PAYING = 4 //支付中
        const val ORDER_CLOSE = 5 //已关闭
        const val REFUND_WAIT_CONFIRM = 6 //退款处理中
        const val REFUND_CONFIRM = 7 //退款已确认
        const val REFUNDING = 8 //退款中
        const val REFUNDED = 9 //已退款
        const val REFUND_FAIL = 10 //退款失败
        const val WAIT_CONFIRM = 11 //审核中


        const val PAY_METHOD_ZFB = "alipay"
        const val PAY_METHOD_WX = "wechat"
        const val PAY_METHOD_CARD = "bank"

        /**
         * Channel codes returned by getPayChannel, which is a separate mapping from the payType
         * values above.
         */
        const val PAY_ZFB = "ALIPAY_APP"
        const val PAY_WX = "WECHAT_APP"
        const val PAY_CARD = "CARD"
    }

}
