/*
 * Product entry with a required associated product and optional code name.
 */
package com.zenvora.http.bean

data class HoldProduct(
    val associatedProduct: String,
    val codeName: String?
){
    /**
     * Body property, so setting it never changes equals or hashCode.
     */
    var quote: Quote? = null
}
