/*
 * Immutable per-day record keyed by tradeDate, with one boolean check over three of its fields and
 * a shared DEFAULT instance for callers that need a placeholder row.
 */
package com.zenvora.http.bean

data class CmfbEnergyHisData(val tradeDate: Long,
                             val WINNER:Float,
                             val priceAdjFactor: Float,
                             val A1:Int,
                             val A2:Int,
                             val COST_5:Float,
                             val COST_95:Float,
                             val COST_100:Float,
                             val w10:Float,
                             val V1:Float,
                             val EMA_20:Float,
                             val EMA_250:Float,
                             val T1:Boolean,
                             val T2:Int,
                             val V:Float
) {

    /**
     * True only when all three comparisons hold; with V1 = NaN, as in DEFAULT, the first
     * comparison is false, so DEFAULT.haveHongli() returns false.
     */
    fun haveHongli() = V1 > -400f && w10 > 5f && EMA_20 > EMA_250

    companion object {
        /**
         * 0.0F/0.0F evaluates to Float.NaN, so V1 and V are NaN here, and any comparison against
         * them yields false.
         */
        val DEFAULT = CmfbEnergyHisData(
            0,
            0f,
            0f,
            -400,
            -600,
            0f,
            0f,
            0f,
            0f,
            0.0F/0.0F,
            0f,
            0f,
            false,
            0,
            0.0F/0.0F
        )
    }
}
