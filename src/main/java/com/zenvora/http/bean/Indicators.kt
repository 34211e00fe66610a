/*
 * Serializable indicator node that can nest child indicators. The permission helpers compare the
 * permission's status and type strings, so a null permission makes each of them return false.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class Indicators(
    val children: List<Indicators>?,
    val config: IndicatorConfig?,
    val id: String?,
    val badge: String?,
    val isClassic: Boolean,
    val name: String,
    val toolKey: String,
    val type: String?,
    val url: String?,
    val action: String?,
    val data: IndicatorData?,
    val permission: IndicatorPermission?,
) : Serializable {
    //是否选中
    var isCheck = false

    /**
     * Starts as the constructor url and can be reassigned without changing url.
     */
    var newUrl: String? = url

    fun hasPermission(): Boolean {
        return permission?.status == "ENABLED"
    }

    fun hasFormalPermission(): Boolean {
        return permission?.status == "ENABLED" && permission?.type == "formal"
    }

    fun isTrying(): Boolean{
        return permission?.status == "ENABLED" && permission?.type == "try"
    }
}
