/*
 * Immutable data holder whose fields are all nullable; it implements Serializable.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class HoldExtra(
    val columns: List<String>?,
    val issueId: Int?,
    val name: String?,
    val pin: HoldPin?,
    val portfolioId: Int?,
    val products: List<String>?
):Serializable
