/*
 * Holds an optional phone number as a simple value object.
 */
package com.zenvora.http.bean

data class ProductAttach(
    val phone: String?
)
