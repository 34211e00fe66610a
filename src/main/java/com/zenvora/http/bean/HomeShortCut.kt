package com.zenvora.http.bean

import java.io.Serializable

/**
 * { "action": "", "badge": "", "icon": "", "name": "东方点金", "permission": { "status": "ENABLED", "type": "trial", "url": "" }, "url": "" }
 */
data class HomeShortCut(
    val action: String?,
    val icon: String?,
    val name: String?,
    val badge:String?,
    val permission: Permission?,
    val url: String?
) : Serializable {

    fun toolIsOpen():Boolean{
        // True only for status ENABLED with type formal; null permission or trial type gives
        // false.
        return this.permission?.status=="ENABLED" && this.permission?.type=="formal"
    }

}
