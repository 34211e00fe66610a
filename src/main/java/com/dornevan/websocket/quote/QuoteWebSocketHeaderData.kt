/*
 * Message header that Gson reads from the single-letter JSON keys t, i and a.
 */
package com.dornevan.websocket.quote

import com.google.gson.annotations.SerializedName

data class QuoteWebSocketHeaderData(
        @SerializedName("t") val type: String,
        @SerializedName("i") val id: String,
        @SerializedName("a") val ack: Boolean
)
