/*
 * Product linked by code, with an optional name and opinion.
 */
package com.zenvora.http.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class NewsProduct(
    val associatedProduct: String,
    val codeName: String,
    val name: String?,
    val opinion: String?
) : Serializable {
    /**
     * Kept outside the constructor, so equals and copy ignore it.
     */
    var quote: Quote?  = null
}
