/*
 * Gson envelope with the header under JSON key h and a payload of type T under p.
 */
package com.dornevan.websocket.quote

import com.google.gson.annotations.SerializedName

data class QuoteWebSocketData<T>(
        @SerializedName("h") val header: QuoteWebSocketHeaderData,
        @SerializedName("p") val payload: T
)
