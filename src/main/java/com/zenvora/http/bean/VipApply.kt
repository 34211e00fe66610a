/*
 * Immutable, Serializable group of three nullable strings: enterprise WeChat, work name and work
 * QR code.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class VipApply(
    val enterpriseWechat: String?,
    val workName: String?,
    val workQrCode: String?
):Serializable
