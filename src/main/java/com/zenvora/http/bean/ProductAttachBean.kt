/*
 * Holds one product's pricing, validity, risk level and contained services as a Serializable data
 * class. Its two methods each build a fresh flat list of ServiceName entries from the three
 * service groups: tools, then packages, then stock groups. getServiceList reads the detail lists,
 * which carry timestamps, and getWaitConfirmServiceList reads the plain name arrays. Any null
 * group is skipped, so with all three null the result is an empty list.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class ProductAttachBean(
    val agreementIds: List<String>,
    val buyLimit: Int?,
    val buyLimitState: String?,
    val effectiveDay: Int?,
    val effectiveUnit: String?,
    val foreverState: String?,
    val headImgUrl: String?,
    val levelName: String,
    val marketingUrl: String?,
    //产品包
    val parentId: Int,
    val price: Long,
    val productId: Int,
    //产品图片
    val productImgUrl: String?,
    val productName: String,
    val realPrice: Long,
    val remark: String?,
    val riskLevel: String?,
    val serviceStartTime: Long?,
    val serviceEndTime: Long?,
    //系列内产品
    val packageNameArray: ArrayList<String>?,
    val toolNameArray: ArrayList<String>?,
    val stockGroupNameArray: ArrayList<String>?,
    val toolServiceDetail: ArrayList<ToolNameArray>?,
    val stockGroupServiceDetail: ArrayList<StockGroupNameArray>?,
    val packageServiceDetail: ArrayList<PackageNameArray>?
) : Serializable {
    /**
     * Each entry is built with the end timestamp first, the name second and the start timestamp
     * last, so keep that argument order if ServiceName changes.
     */
    fun getServiceList(): ArrayList<ServiceName> {
        val list: ArrayList<ServiceName> = ArrayList<ServiceName>()
        toolServiceDetail?.let { tools ->
            tools.forEach { tool ->
                list.add(ServiceName(tool.endTimestamp, tool.toolName, tool.startTimestamp))
            }
        }
        // The null check on this val property lets forEach run without a safe call.
        if (packageServiceDetail != null) {
            packageServiceDetail.forEach { pac ->
                list.add(ServiceName(pac.endTimestamp, pac.packageName, pac.startTimestamp))
            }
        }
        if (stockGroupServiceDetail != null) {
            stockGroupServiceDetail.forEach { pac ->
                list.add(ServiceName(pac.endTimestamp, pac.groupName, pac.startTimestamp))
            }
        }
        return list
    }

    /**
     * Same grouping and order as getServiceList, but only names are known here, so both timestamp
     * slots are null.
     */
    fun getWaitConfirmServiceList(): ArrayList<ServiceName> {
        val list: ArrayList<ServiceName> = ArrayList<ServiceName>()
        toolNameArray?.forEach {
            list.add(ServiceName(null, it, null))
        }
        packageNameArray?.forEach {
            list.add(ServiceName(null, it, null))
        }
        stockGroupNameArray?.forEach {
            list.add(ServiceName(null, it, null))
        }

        return list
    }
}
