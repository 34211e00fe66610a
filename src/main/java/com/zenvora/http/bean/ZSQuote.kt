/*
 * Extends Quote with three string fields that Gson maps from single-letter JSON keys, and reports
 * itself as not a stock.
 */
package com.zenvora.http.bean

import com.google.gson.annotations.SerializedName

class ZSQuote : Quote() {
    @SerializedName("D")
    var down: String? = null
    @SerializedName("E")
    var equel: String? = null
    @SerializedName("U")
    var up: String? = null
    override fun isStock(): Boolean {
        return false
    }

    override fun apply(quote: Quote?): Boolean {
        // If the parent apply rejects the quote, the merge stops before any extra field changes.
        if (!super.apply(quote)) {
            return false
        }
        val tempQuote = quote as ZSQuote
        // Null fields are skipped, so a partial update keeps the values already held.
        if (tempQuote.up != null) {
            up = tempQuote.up
        }
        if (tempQuote.down != null) {
            down = tempQuote.down
        }
        if (tempQuote.equel != null) {
            equel = tempQuote.equel
        }
        return true
    }
}
