/*
 * Protocol record that reduces to a SimpleProtocal of id, name and sign type.
 */
package com.zenvora.http.bean

import com.zenvora.base.bean.SimpleProtocal

import java.io.Serializable

data class Protocal(
    val code: String?,
    val content: String?,
    val id: Int?,
    val name: String,
    val signType: String?,
    val templateUrl: String?,
    val type: Int?,
    val url: String?
) : Serializable {
    fun convertSimpleProtocal(): SimpleProtocal = SimpleProtocal(id, name, signType)

    /**
     * True only when signType is the string "3", and null gives false.
     */
    fun isHandSign() = signType == "3"
}
