package com.zenvora.base.bean

import java.io.Serializable

/**
 * A protocol as shown in protocol links and opened by the protocol page. isSignProtocal marks a
 * protocol the user has signed (its id is then the signed agreement's id). productEvaluateUrl is
 * filled in later, for the product risk protocol only.
 */
data class SimpleProtocal(
    val id: Int?,
    val name: String,
    val signType: String?,
    val isSignProtocal: Boolean = false
) : Serializable {
    var productEvaluateUrl: String? = null
}
