/*
 * Holds a serializable product record that may nest child products, and derives from it a request
 * body with the direct children's names and ids, and a flat list merging three optional name
 * arrays.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class Product(
    val agreementIds: List<String>?,
    val buyLimit: Int?,
    val buyLimitState: String?,
    val columnText: List<String>?,
    val effectiveDay: Int?,
    val effectiveUnit: String?,
    val foreverState: String?,
    val headImgUrl: String?,
    val levelName: String,
    val marketingUrl: String?,
    val appMarketingUrl: String?,
    val packageNameArray: List<String>?,
    val paymentMethod: String?,
    val paymentMethodList: List<String>?,
    val price: Long,
    val productId: String?,
    val productImgUrl: String?,
    val productName: String?,
    val protocolIds: String?,
    val realPrice: Int,
    val remark: String?,
    val riskLevel: String?,
    val serviceEndTime: Long?,
    val serviceStartTime: Long?,
    val slaveProductList: List<Product>?,
    val standardState: String?,
    val stockGroupNameArray: List<String>?,
    val toolNameArray: List<String>?,
    val tools: List<Tool>?,
    val userProductId: Int?
) : Serializable {

    fun convertToProductInfoBody(): ProductInfoBody {
        val slaveNames = ArrayList<String>()
        val slaveIds = ArrayList<String>()
        // A null child list gives two empty lists; a null child name or id becomes an empty
        // string, keeping both lists equal in length and aligned by position.
        slaveProductList?.forEach {
            slaveNames.add(it.productName ?: "")
            slaveIds.add(it.productId ?: "")
        }
        return ProductInfoBody(
                riskLevel,
                productName,
                productId,
                slaveNames,
                slaveIds
        )
    }

    //从商品对象拿里面的对应的服务数组，这里都是服务名
    fun getServiceList(): ArrayList<String> {
        val result = arrayListOf<String>()
        // Adds package, then stock group, then tool names, keeping duplicates and skipping null
        // arrays, so all nulls give an empty list.
        packageNameArray?.forEach {
            result.add(it)
        }
        stockGroupNameArray?.forEach {
            result.add(it)
        }
        toolNameArray?.forEach {
            result.add(it)
        }
        return result
    }

}
