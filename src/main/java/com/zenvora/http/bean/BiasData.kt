/*
 * Groups three non-null Float values, bias6, bias12 and bias24, with no defaults.
 */
package com.zenvora.http.bean

data class BiasData(
    val bias6: Float,
    val bias12: Float,
    val bias24: Float
)
