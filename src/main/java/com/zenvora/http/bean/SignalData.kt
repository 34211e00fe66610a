/*
 * Serializable signal record with nullable price, time and volume; the companion holds four
 * type-string constants.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class SignalData(
    val price: Double?,
    val t: Long?,
    var type: String?,
    val volume: Int?
): Serializable {
    companion object {
        const val OPEN = "OPEN"
        const val ADD = "ADD"
        const val MINUS = "MINUS"
        const val CLOSE = "CLOSE"
    }
}
