/*
 * Immutable set of five Float values, compared field by field.
 */
package com.zenvora.http.bean

data class CDHJDData(
    val VAR3: Float,
    val upDownValue: Float,
    val upDown: Float,
    val mainSuction: Float,
    val risk: Float
)
