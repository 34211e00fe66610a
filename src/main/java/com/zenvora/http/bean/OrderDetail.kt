package com.zenvora.http.bean

import java.io.Serializable

/**
 * 订单详情数据类
 * @property orderNo 订单编号
 * @property payMoney 订单支付金额
 * @property productPrice 商品价格
 * @property productNum 商品数量
 * @property payType 支付方式
 * @property payStatus 支付状态（1：未支付；2：支付中；3：已完成）
 * @property productName 商品名字
 * @property discountMoney 折扣金额
 * @property reduceMoney 现金价
 * @property deductMoney 抵扣金额
 * @property payTime 支付时间
 * @property refundTime 退款时间
 * @property refundStatus 退款状态
 * @property totalMoney 交易总金额
 * @property payableMoney 应付总金额
 * @property productQuantity 商品数量
 * @property thirdTradeNo 第三方交易号
 * @property attach 附加参数
 * @property id 订单ID
 * @property productId 商品ID
 */
data class OrderDetail(
    val attach: String?,
    val deductMoney: String?,
    val discountMoney: String?,
    val id: String?,
    val orderNo: String?,
    val payMoney: String?,
    val payStatus: Int?,
    val payTime: String?,
    val payType: String?,
    val payableMoney: String?,
    val productId: String?,
    val productName: String?,
    val productNum: String?,
    val productPrice: String?,
    val productQuantity: String?,
    val reduceMoney: String?,
    val refundStatus: String?,
    val refundTime: String?,
    val thirdTradeNo: String?,
    val totalMoney: String?
) : Serializable {
    // 判断支付是否成功
    val isPaySuccess: Boolean
        get() = payStatus == 3

    // 获取支付状态文字描述
    val payState: String
        get() = when (payStatus) {
            // Status 0 and any value outside 1..3, including a null payStatus, all give an empty
            // string, so callers cannot tell them apart by this text.
            0 -> ""
            1 -> "未支付"
            2 -> "支付中"
            // 3 is the only status isPaySuccess treats as success; change both together so the
            // label and the flag stay in agreement.
            3 -> "已完成"
            else -> ""
        }
}
