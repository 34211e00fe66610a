/*
 * Pairs an ordering key with a rule, both non-null strings.
 */
package com.zenvora.http.bean

data class BkRankTypeData(
    val orderBy: String,
    val rule: String
)
