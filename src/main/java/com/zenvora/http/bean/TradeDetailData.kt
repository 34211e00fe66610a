/*
 * Carries one trade record that Gson fills from one- and two-letter JSON keys; Serializable lets
 * it travel whole.
 */
package com.zenvora.http.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TradeDetailData(
    @SerializedName("P")
    var price: String?,
    @SerializedName("RG")
    /**
     * r 红
     */
    var redGreen: String?,
    @SerializedName("T")
    var time: Long?,
    @SerializedName("VL")
    var tradeVolume: String?,
) : Serializable {
    /**
     * Only an exact lowercase "r" is red, so null or other values give false.
     */
    fun isRed(): Boolean {
        return redGreen == "r"
    }

}
