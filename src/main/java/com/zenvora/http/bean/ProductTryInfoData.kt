/*
 * Pairs an optional sales link with an optional authority for trial responses.
 */
package com.zenvora.http.bean

data class ProductTryInfoData(
    val salesLink: SalesLink?,
    val authority: Authority?
)
