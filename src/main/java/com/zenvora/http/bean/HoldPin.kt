/*
 * Data class wrapping one nullable tag string, the type of HoldExtra's pin.
 */
package com.zenvora.http.bean

data class HoldPin(
    val tag: String?
)
