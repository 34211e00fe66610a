/*
 * Pairs a nullable signed flag with optional SignResultData details.
 */
package com.zenvora.http.bean

data class MuliteSignResult(
        val data: SignResultData?,
        val signed: Boolean?
)
