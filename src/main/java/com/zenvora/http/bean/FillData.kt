/*
 * Wraps a single required signature string, with equality and hashing from the data class.
 */
package com.zenvora.http.bean

data class FillData(
    val signature: String
)
