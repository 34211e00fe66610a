package com.zenvora.http.bean

/**
 * 订单信息数据类
 * @property orderNo 订单编号
 * @property payMoney 订单支付金额
 * @property productPrice 商品价格
 * @property productNum 购买商品数量
 * @property payType 支付方式
 * @property payStatus 支付状态
 * @property productName 商品名字
 * @property discountMoney 折扣金额
 * @property reduceMoney 现金价
 * @property deductMoney 抵扣金额
 * @property payTime 支付时间
 * @property totalMoney 交易总金额
 * @property payableMoney 应付总金额
 * @property productQuantity 购买商品数量
 * @property id 订单ID
 * @property productId 商品ID
 */
data class OrderInfo(
    val deductMoney: String?,
    val discountMoney: String?,
    val id: String?,
    val orderNo: String?,
    val payMoney: String?,
    val payStatus: String?,
    val payTime: String?,
    val payType: String?,
    val payableMoney: String?,
    val productId: String?,
    val productName: String?,
    val productNum: String?,
    val productPrice: String?,
    val productQuantity: String?,
    val reduceMoney: String?,
    val totalMoney: String?
)
