/*
 * Serializable product summary with risk level, name, id and the names and ids of included
 * products.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class ProductInfoBody(
    /**
     * 产品风险等级
     */
    val productRisk: String?,
    val productName: String?,
    val productId: String?,

    val slaveProductNameList: List<String>?, // 包含的产品名称列表
    val slaveProductIdList: List<String>? // 包含的产品id列表
) : Serializable
