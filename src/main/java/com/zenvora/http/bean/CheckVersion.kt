/*
 * Pairs a required version string with a checkWXAppInstalled flag that may be null.
 */
package com.zenvora.http.bean

data class CheckVersion(
    val version: String,
    val checkWXAppInstalled: Boolean?,
)
