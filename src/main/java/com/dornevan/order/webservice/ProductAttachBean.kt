/*
 * Holds one product's attachment data and turns the services it includes into one flat list of
 * ServiceName entries. getServiceList builds that list from the tool, package and stock group
 * detail lists, and each entry keeps its start and end timestamps. getWaitConfirmServiceList
 * builds it from the plain name arrays, with no timestamps. Both methods read only the constructor
 * values and return a new list on each call, so they can be called in any order.
 */
package com.dornevan.order.webservice

import com.zenvora.http.bean.PackageNameArray
import com.zenvora.http.bean.StockGroupNameArray
import com.zenvora.http.bean.ToolNameArray

data class ProductAttachBean(
    val agreementIds: List<String>,
    val buyLimit: Int?,//购买限制数量
    val buyLimitState: String?,//购买限制状态
    val effectiveDay: Int?,//有效时长
    val effectiveUnit: String?,//有效时长单位
    val foreverState: String?,
    val headImgUrl: String?,
    val levelName: String,
    val marketingUrl: String?,
    val parentId: Int, //父ID
    val price: Long,
    val productId: Int,
    val productImgUrl: String?,
    val productName: String,
    val realPrice: Long,
    val remark: String?,
    val riskLevel: String?,
    val serviceStartTime: Long?,
    val serviceEndTime: Long?,
    val packageNameArray: ArrayList<String>?,
    val toolNameArray: ArrayList<String>?,
    val stockGroupNameArray: ArrayList<String>?,
    val toolServiceDetail: ArrayList<ToolNameArray>?,
    val stockGroupServiceDetail: ArrayList<StockGroupNameArray>?,
    val packageServiceDetail: ArrayList<PackageNameArray>?,
    val questionnaireWorkFlow: String?
) {

    /**
     * 由产品包含服务详情处理后的服务列表（含起止时间）
     */
    fun getServiceList(): ArrayList<ServiceName>{
        // Each call starts a new list and fills it in a fixed order: tool details, then package
        // details, then stock group details. A null source list is skipped, so the result is empty
        // but never null when all three are null. For example, two tools, null packages and one
        // stock group give three entries, with the two tools first.
        val list = arrayListOf<ServiceName>()
        toolServiceDetail?.let {
            for (toolServi in it){
                list.add(
                    ServiceName(
                        endTimestamp = toolServi.endTimestamp,
                        startTimestamp = toolServi.startTimestamp,
                        serviceName = toolServi.toolName
                    )
                )
            }
        }
        packageServiceDetail?.let {
            for (packageServi in it){
                list.add(
                    ServiceName(
                        endTimestamp = packageServi.endTimestamp,
                        startTimestamp = packageServi.startTimestamp,
                        serviceName = packageServi.packageName
                    )
                )
            }
        }
        stockGroupServiceDetail?.let { it ->
            for (stockGroupServi in it){
                list.add(
                    ServiceName(
                        endTimestamp = stockGroupServi.endTimestamp,
                        startTimestamp = stockGroupServi.startTimestamp,
                        serviceName = stockGroupServi.groupName
                    )
                )
            }
        }
        return list
    }

    // 由产品包含服务名称生成的服务列表（无起止时间）
    fun getWaitConfirmServiceList(): ArrayList<ServiceName>{
        // Reads the name arrays instead of the detail lists, so each entry has only a name and
        // both timestamps are null. The order is the same: tools, then packages, then stock
        // groups. For example, one tool name and two package names give three entries.
        val list = arrayListOf<ServiceName>()
        toolNameArray?.let {
            for (toolServi in it){
                list.add(
                    ServiceName(
                        endTimestamp = null,
                        startTimestamp = null,
                        serviceName = toolServi
                    )
                )
            }
        }
        packageNameArray?.let {
            for (packageServi in it){
                list.add(
                    ServiceName(
                        endTimestamp = null,
                        startTimestamp = null,
                        serviceName = packageServi
                    )
                )
            }
        }
        stockGroupNameArray?.let { it ->
            for (stockGroupServi in it){
                list.add(
                    ServiceName(
                        endTimestamp = null,
                        startTimestamp = null,
                        serviceName = stockGroupServi
                    )
                )
            }
        }
        return list
    }

    /**
     * Both methods return entries of this shape; the timestamps are nullable because
     * getWaitConfirmServiceList never sets them.
     */
    data class ServiceName(
        val endTimestamp: Long?,
        val serviceName: String?,
        val startTimestamp: Long?
    )

    companion object{
        //问卷工作流需要
        const val QUESTIONNAIRE_WORK_FLOW_REQUIRE = "require"
        //问卷工作流不需要
        const val QUESTIONNAIRE_WORK_FLOW_UNNECESSARY = "unnecessary"
    }
}
