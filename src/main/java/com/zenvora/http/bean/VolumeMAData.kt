/*
 * Immutable pair of non-null Float values, MA5 and MA10, with generated equality.
 */
package com.zenvora.http.bean

data class VolumeMAData(
    val MA5: Float,
    val MA10: Float
)
