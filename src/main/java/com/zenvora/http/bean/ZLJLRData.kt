/*
 * Groups four non-null Float values whose names end in 1, 3, 5 and 10.
 */
package com.zenvora.http.bean

data class ZLJLRData(
    val zljlr1: Float,
    val zljlr3: Float,
    val zljlr5: Float,
    val zljlr10: Float,
)
