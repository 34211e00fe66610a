package com.zenvora.http.bean

/**
 * One market index shown in the index row; code is the stock id, e.g. "SH.000001".
 */
data class IndexCode(
    val code: String
)
