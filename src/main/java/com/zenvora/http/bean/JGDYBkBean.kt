/*
 * Maps the JSON keys bkId, bkName and chgPct onto code, name and netMainInflow for a row that
 * implements IRankTabList.
 */
package com.zenvora.http.bean

import com.google.gson.annotations.SerializedName

//最新行业持股比例
data class JGDYBkBean(
        @SerializedName("bkId")
        val code: String?,
        @SerializedName("bkName")
        val name: String?,
        @SerializedName("chgPct")
        val netMainInflow: Float?, //行业持股比例
        val stockNum: Int?, //公司数量
) : IRankTabList {
    /**
     * Because this is declared in the class body, it and updateTime are left out of equals,
     * hashCode, toString and copy.
     */
    var isCheck = false
    var updateTime: Long? = null
}
