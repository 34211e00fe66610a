/*
 * Plain customer contact record with every field nullable and held as a string, including num.
 */
package com.zenvora.http.bean

data class CostomerInfo(
    val avatarUrl: String?,
    val id: String?,
    val name: String?,
    val num: String?,
    val phone: String?,
    val position: String?,
    val wechatQrCode: String?
)
