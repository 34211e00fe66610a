/*
 * Wraps a single string payload in a data class value.
 */
package com.zenvora.http.bean

data class DataBury(
    val data: String
)
