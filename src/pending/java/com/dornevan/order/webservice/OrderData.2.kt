package com.dornevan.order.webservice

/**
 * Collapses the status fields into one display code. Checks run in order, so the first match wins,
 * and 9999 means no branch matched.
 */
val OrderData.orderState: Int
    get() {
        val orderNormal = 10000
        val toBeSign = 10010
        val orderChecking = 10030
        val orderChecked = 10050
        val orderClosing = 10060
        val orderRecovery = 10070
        val orderQuestionnaire = 10020
        val orderQuestionnaireFailed = 10021
        val errorState = 9999
        return when {
            payStatus == 1 -> {
                // With payStatus 1, only cancelStatus 1 still counts as awaiting payment. Any
                // other value means cancelled.
                if (cancelStatus == 1) {
                    orderNormal
                } else {
                    orderRecovery
                }
            }
            payStatus == 2 -> orderNormal
            payStatus == 3 -> {
                when {
                    // Closed outranks any refund state, and refund outranks finished or signed.
                    // Reordering these lines changes the result when several flags are set at
                    // once.
                    closeStatus == 2 -> orderClosing
                    // These refund codes have no named constant, but orderStateName expects
                    // exactly these values.
                    refundStatus == 4 -> 10042
                    refundStatus == 2 -> 10041
                    refundStatus == 3 -> 10041
                    refundStatus == 5 -> 10041
                    refundStatus == 1 -> 10040
                    finishStatus == 2 -> orderChecked
                    signStatus == 1 -> toBeSign
                    signStatus == 3 -> toBeSign
                    signStatus == 2 -> {
                        when {
                            // The questionnaire only gates signed orders when the workflow is
                            // "require". Otherwise a signed order goes straight to checking.
                            attachBean?.questionnaireWorkFlow == "require" -> {
                                if (questionnaireStatus == "perfected") {
                                    orderChecking
                                } else if (questionnaireStatus == "wait-perfect") {
                                    orderQuestionnaire
                                } else if (questionnaireStatus == "reperfect") {
                                    orderQuestionnaireFailed
                                } else {
                                    // An unrecognised questionnaireStatus under a required
                                    // workflow falls through to 9999.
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

val OrderData.effectiveDay: String
    get() {
        return if (products.isNullOrEmpty()) {
            "--"
        } else {
            // Only the first product decides the validity text.
            val product = products.first()
            if (product.foreverState == "y") {
                "永久有效"
            } else {
                "${product.effectiveDay ?: "--"}天"
            }
        }
    }

val OrderData.isUpgrade: Boolean get() = upgradeTo != null

val OrderData.orderStateName: String
    get() {
        // Unlisted codes, including 9999, map to an empty string.
        return when (orderState) {
            10060 -> "订单已关闭"
            10000 -> "待付款"
            10041 -> "退款中"
            10010 -> "待签字"
            10050 -> "已完成"
            10030 -> "审核中"
            10070 -> "订单已取消"
            10020 -> "回访问卷待完善"
            10021 -> "回访问卷未通过"
            10040 -> "退款处理中"
            10042 -> "已退款"
            else -> ""
        }
    }
