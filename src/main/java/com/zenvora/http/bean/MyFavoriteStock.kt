/*
 * One favorite entry; id, objectType, createTime and updateTime are non-null, and the rest are
 * nullable.
 */
package com.zenvora.http.bean

data class MyFavoriteStock(
        val id: Long,
        val group: String?,
        val objectId: String?,
        val objectType: String,
        val priority: String?,
        val data: MyFavoriteStockData?,
        val createTime: Long,
        val updateTime: Long
)
