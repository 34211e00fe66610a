/*
 * Gson model whose hyphenated JSON keys are mapped to camelCase properties through
 * @SerializedName; tip is the only nullable field.
 */
package com.zenvora.http.bean

import com.google.gson.annotations.SerializedName

data class StarTagQuarterData(
    @SerializedName("default-quarter")
    val defaultQuarter: String,
    @SerializedName("star-quarter")
    val starQuarter: String,
    @SerializedName("updating-visible")
    val updatingVisible: Boolean,
    val tip: String?
)
