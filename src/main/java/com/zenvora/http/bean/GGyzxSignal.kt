/*
 * Holds one forecast signal and formats its potential ratio for display.
 */
package com.zenvora.http.bean

import com.zenvora.base.utils.FormatUtil

data class GGyzxSignal(
    val predictedTime: Long?,
    var name: String?,
    var currentPrice: Double?,
    var targetPrice: Double?,
    var potentialPricePrpe: Double?,
) {

    fun getPotentialPricePrpe_2(): String {
        // Null shows two dashes; otherwise 0.25 is scaled to 25.0, formatted, then given a percent
        // sign.
        return if (potentialPricePrpe == null)
            "--"
        else {
            "${FormatUtil.double2Str(potentialPricePrpe!! * 100)}%"
        }
    }
}
