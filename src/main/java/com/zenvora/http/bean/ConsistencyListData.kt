package com.zenvora.http.bean

/**
 *
 * abstract	摘要
 * author	报告作者
 * code	个股代码
 * name	个股名称
 * orgId	机构ID
 * orgName	机构名称
 * publishDate	发布日期
 * tarPrice	预期价格
 * writeDate	撰文日期
 *
 */

data class ConsistencyListData(
    val abstract: String?,
    val author: String?,
    val code: String?,
    val name: String?,
    val orgId: Int?,
    val orgName: String?,
    val publishDate: Long?,
    val tarPrice: String?,
    val writeDate: Long?
) : IHorizontalScrollList
