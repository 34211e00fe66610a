/*
 * Holds one order as returned by the order web service, with nested records for its items,
 * coupons, questionnaires and refund agreements, and the numeric and string status codes those
 * fields carry. Extension properties sit on top of the raw fields. orderState folds the pay,
 * cancel, close, refund, finish, sign and questionnaire fields into one ORDER_STATE code.
 * orderStateName turns that code into Chinese display text, and payTypeStr and effectiveDay do the
 * same for the pay type and the first product. Nothing is cached or shared, so every read
 * recomputes its result from the current field values.
 */
package com.dornevan.order.webservice

/**
 * Only id is non-nullable. The last four lists default to null, so callers may leave them out, and
 * readers must treat null and empty alike.
 */
data class OrderData(
    val attach: String?,
    val attachBean: ProductAttachBean?,
    val cancelStatus: Int?,
    val channel: String?,
    val closeStatus: Int?,
    val upgradeTo: Int?,
    val createTime: Long?,
    val discountMoney: Int?,
    val finishStatus: Int?,
    val id: Int,
    val orderAgreementVos: List<OrderProtocol>?,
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
    val refundStatus: Int?,
    val refundTime: Long?,
    val serviceEndTime: Long?,
    val serviceStartTime: Long?,
    val signStatus: Int?,
    val thirdTradeNo: String?,
    val totalMoney: Long?,
    val updateTime: Long?,
    val userId: String?,
    val questionnaireStatus: String?,
    val products: List<ProductAttachBean>? = null,
    val protocols: List<SimpleProtocol>? = null,
    val orderQuestionnaires: List<OrderQuestionnaire>? = null,
    val orderRefundAgreements: List<OrderRefundAgreement>? = null,
) {

    /**
     * productName is the one field here that can never be null; everything else may be absent.
     */
    data class OrderItem(
        val attach: String?,
        val discountAmount: Int?,
        val orderId: Int?,
        val productId: String?,
        val productName: String,
        val productPrice: Long?,
        val productQuantity: Int?,
        val productType: String?,
        val coupons: List<Coupons>?,
    )

    /**
     * data and userCouponId are required, while the other coupon fields may be null.
     */
    data class Coupons(
        val creator: String?,
        val creatorId: String?,
        val discountAmount: Long?,
        val oderItemId: Int?,
        val orderId: Int?,
        val remark: String?,
        val data: TicketInfo,
        val usable: Boolean?,
        val userCouponId: Int,
        val userCouponName: String?,
        val checked: Boolean?,
    )

    /**
     * 订单问卷状态数据
     *
     * @property questionnaireId 问卷ID
     * @property questionnaireKey 问卷KEY
     * @property questionnaireResultId 问卷结果表主键
     * @property questionnaireName 问卷名称
     * @property perfectStatus 问卷完善状态
     */
    data class OrderQuestionnaire(
        val questionnaireId: String,
        val questionnaireKey: String,
        val questionnaireResultId: String,
        val questionnaireName: String,
        val perfectStatus: String
    )

    /**
     * 订单退款协议
     *
     * @property agreementId 退款协议ID
     * @property agreementCode 退款协议编码
     * @property signAgreementId 签署协议ID
     * @property agreementName 退款协议名称
     * @property signStatus 退款协议签署状态
     */
    data class OrderRefundAgreement(
        val agreementId: String,
        val agreementCode: String,
        val signAgreementId: String,
        val agreementName: String,
        val signStatus: String,
    ) {
        companion object {
            /**
             * unsigned：未签署
             * signed：已签署
             * resign：重新签署
             */

            const val SIGN_STATUS_UNSIGNED = "unsigned"
            const val SIGN_STATUS_SIGNED = "signed"
            const val SIGN_STATUS_RESIGN = "resign"

        }
    }

    /**
     * The numeric codes below are compared against the matching Int? fields of OrderData; a null
     * field matches none of them.
     */
    companion object {

        /**
         * 取消状态：
         * 0：未取消
         * 1：已取消
         */
        const val CANCEL_STATUS_NOT_CANCELLED = 0
        const val CANCEL_STATUS_CANCELLED = 1

        // 关闭状态：1:正常 2:关闭
        const val CLOSE_STATUS_NORMAL = 1
        const val CLOSE_STATUS_CLOSED = 2
        /**
         * orderState checks only FINISH_STATUS_COMPLETED; any other finish value falls through to
         * the sign checks.
         */
        const val FINISH_STATUS_INCOMPLETE = 1
        const val FINISH_STATUS_COMPLETED = 2
        /**
         * 支付状态：
         * 1：待支付
         * 2：支付中
         * 3：已支付
         */
        const val PAY_STATUS_WAIT_TO_PAY = 1
        const val PAY_STATUS_PAYMENT_IN_PROGRESS = 2
        const val PAY_STATUS_PAID = 3

        /**
         * 订单状态：
         * 9999：未知状态
         * 10000：待支付
         * 10010：待签署协议
         * 10020：待完善问卷
         * 10021：问卷审核不通过
         * 10030：待审核
         * 10040：退款处理中
         * 10041：退款中
         * 10042：已退款
         * 10043：退款失败
         * 10050：已完成
         * 10060：已关闭
         * 10070：已取消
         */
        const val ORDER_STATE_UNKNOWN = 9999
        /**
         * These codes are never stored in a field; they are only produced by orderState and
         * consumed by orderStateName.
         */
        const val ORDER_STATE_WAIT_TO_PAY = 10000
        const val ORDER_STATE_WAIT_TO_SIGN = 10010
        const val ORDER_STATE_QUESTIONNAIRE_TO_BE_IMPROVED = 10020
        const val ORDER_STATE_QUESTIONNAIRE_FAILED = 10021
        const val ORDER_STATE_UNDER_REVIEW = 10030
        const val ORDER_STATE_REFUND_PROCESSING_IN_PROGRESS = 10040
        const val ORDER_STATE_REFUND_IN_PROGRESS = 10041
        const val ORDER_STATE_REFUNDED = 10042
        const val ORDER_STATE_REFUND_FAIL = 10043
        const val ORDER_STATE_FINISH = 10050
        const val ORDER_STATE_CLOSE = 10060
        const val ORDER_STATE_CANCEL = 10070

        /**
         * 问卷状态：
         * 未完善：imperfect
         * 已完善：perfected
         * 待完善：wait-perfect
         * 重新完善：reperfect
         */

        const val QUESTIONNAIRE_STATUS_IMPERFECT = "imperfect"
        /**
         * These values equal the string literals that orderState compares questionnaireStatus
         * against.
         */
        const val QUESTIONNAIRE_STATUS_PERFECTED = "perfected"

        const val QUESTIONNAIRE_STATUS_WAIT_PERFECT = "wait-perfect"
        const val QUESTIONNAIRE_STATUS_RE_PERFECT = "reperfect"
    }
}

/**
 * Computed fresh on every read. payStatus is tested first, so a null or unlisted payStatus yields
 * ORDER_STATE_UNKNOWN (9999) whatever the other fields hold.
 */
val OrderData.orderState: Int
    get() {
        val orderNormal = OrderData.ORDER_STATE_WAIT_TO_PAY
        val toBeSign = OrderData.ORDER_STATE_WAIT_TO_SIGN
        val orderChecking = OrderData.ORDER_STATE_UNDER_REVIEW
        val orderChecked = OrderData.ORDER_STATE_FINISH
        val orderClosing = OrderData.ORDER_STATE_CLOSE
        val orderRecovery = OrderData.ORDER_STATE_CANCEL
        val orderQuestionnaire = OrderData.ORDER_STATE_QUESTIONNAIRE_TO_BE_IMPROVED
        val orderQuestionnaireFailed = OrderData.ORDER_STATE_QUESTIONNAIRE_FAILED
        val errorState = OrderData.ORDER_STATE_UNKNOWN
        return when {
            payStatus == OrderData.PAY_STATUS_WAIT_TO_PAY -> {
                if (cancelStatus == 1) {
                    orderNormal
                } else {
                    orderRecovery
                }
            }
            // Payment in progress shows the same state as waiting to pay (10000).
            payStatus == OrderData.PAY_STATUS_PAYMENT_IN_PROGRESS -> orderNormal
            // The checks below run in priority order, so an earlier match hides every later field.
            // For example, with closeStatus 1, refundStatus 2 and finishStatus 2, the result is
            // 10041, because refund is checked before finish.
            payStatus == OrderData.PAY_STATUS_PAID -> {
                when {
                    closeStatus == OrderData.CLOSE_STATUS_CLOSED -> orderClosing
                    // Refund codes 2, 3 and 5 collapse to 10041, code 4 means refunded and code 1
                    // means processing; any other refundStatus value continues to the finish
                    // check.
                    refundStatus == 4 -> OrderData.ORDER_STATE_REFUNDED
                    refundStatus == 2 -> OrderData.ORDER_STATE_REFUND_IN_PROGRESS
                    refundStatus == 3 -> OrderData.ORDER_STATE_REFUND_IN_PROGRESS
                    refundStatus == 5 -> OrderData.ORDER_STATE_REFUND_IN_PROGRESS
                    refundStatus == 1 -> OrderData.ORDER_STATE_REFUND_PROCESSING_IN_PROGRESS
                    finishStatus == OrderData.FINISH_STATUS_COMPLETED -> orderChecked
                    // Sign status 1 or 3 both mean the agreement still needs signing (10010).
                    signStatus == 1 -> toBeSign
                    signStatus == 3 -> toBeSign
                    // Once the agreement is signed, the questionnaire matters only when
                    // attachBean's questionnaireWorkFlow is "require". A null attachBean or any
                    // other workflow goes straight to under review (10030).
                    signStatus == 2 -> {
                        when {
                            attachBean?.questionnaireWorkFlow == "require" -> {
                                // Only three questionnaire values are handled. For example, a
                                // required workflow with questionnaireStatus "imperfect" or null
                                // yields 9999.
                                if (questionnaireStatus == "perfected") {
                                    orderChecking
                                } else if (questionnaireStatus == "wait-perfect") {
                                    orderQuestionnaire
                                } else if (questionnaireStatus == "reperfect") {
                                    orderQuestionnaireFailed
                                } else {
                                    errorState
                                }
                            }
                            else -> orderChecking
                        }
                    }
                    else -> errorState
                }
            }
            else -> errorState
        }
    }

/**
 * A null or unlisted payType gives an empty string rather than throwing.
 */
val OrderData.payTypeStr: String
    get() {
        return when (payType) {
            "alipay" -> "支付宝支付"
            "wechat" -> "微信支付"
            "bank" -> "线下支付"
            "apple" -> "苹果支付"
            else -> ""
        }
    }

/**
 * Only the first product is examined. A foreverState of "y" means permanent. Otherwise
 * effectiveDay 30 gives "30天", and a null effectiveDay gives "--天".
 */
val OrderData.effectiveDay: String
    get() {
        return if (products.isNullOrEmpty()) {
            "--"
        } else {
            val product = products.first()
            if (product.foreverState == "y") {
                "永久有效"
            } else {
                "${product.effectiveDay ?: "--"}天"
            }
        }
    }

/**
 * True for any non-null upgradeTo, including 0.
 */
val OrderData.isUpgrade: Boolean get() = upgradeTo != null

/**
 * Calls orderState on every read. Any code without a branch here, such as 9999, maps to an empty
 * string.
 */
val OrderData.orderStateName: String
    get() {
        return when (orderState) {
            OrderData.ORDER_STATE_CLOSE -> "订单已关闭"
            OrderData.ORDER_STATE_WAIT_TO_PAY -> "待付款"
            OrderData.ORDER_STATE_REFUND_IN_PROGRESS -> "退款中"
            OrderData.ORDER_STATE_WAIT_TO_SIGN -> "待签字"
            OrderData.ORDER_STATE_FINISH -> "已完成"
            OrderData.ORDER_STATE_UNDER_REVIEW -> "审核中"
            OrderData.ORDER_STATE_CANCEL -> "订单已取消"
            OrderData.ORDER_STATE_QUESTIONNAIRE_TO_BE_IMPROVED -> "回访问卷待完善"
            OrderData.ORDER_STATE_QUESTIONNAIRE_FAILED -> "回访问卷未通过"
            OrderData.ORDER_STATE_REFUND_PROCESSING_IN_PROGRESS -> "退款处理中"
            OrderData.ORDER_STATE_REFUNDED -> "已退款"
            else -> ""
        }
    }
