/*
 * Carries a product trial response and builds a GetToolSuccess from it.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class ProductTryInfo(
    val code: String?,
    val data: ProductTryInfoData?
) : Serializable {
    fun convertToGetToolSuccess(): GetToolSuccess {
        // Embeds the authority name and day count in the message, and the url may stay null.
        return GetToolSuccess(
            "您已获得${data?.authority?.name}${data?.authority?.effectiveDays}天试用",
            data?.authority?.url
        )
    }
}
