/*
 * Holds an optional image string and summary nested inside a Message.
 */
package com.zenvora.http.bean

data class MessageData(
        val image: String?,
        val summary: String?
)
