/*
 * Serializable response holding KlineQuote bars and a previous close, where highPirce and lowPirce
 * stay outside equals and copy.
 */
package com.zenvora.http.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class KlineQuoteData(
    val id:String?,
    @SerializedName("PC") var prevClosePx:String?,
    val datas:ArrayList<KlineQuote>?,
    val num:String?
):Serializable{
    var highPirce = 0f
    var lowPirce = 0f
}
