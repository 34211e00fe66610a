/*
 * Pairs signing data with fill data, and either part may be null.
 */
package com.zenvora.http.bean

data class SignProtocalBody(
    val signData: SignData?,
    val fillData: FillData?
)
