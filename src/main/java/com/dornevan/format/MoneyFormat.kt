/*
 * Converts an amount in cents, given as Long, Int or String, to a yuan string with exactly two
 * decimals, for example 12345 becomes "123.45"; empty or unparsable input gives "0.00".
 */
package com.dornevan.format

import java.math.BigDecimal

/**
 * 钱格式化
 */
object MoneyFormat {

    private const val DEFAULT_MONEY = "0.00"

    const val ERROR_MONEY = "¥ $DEFAULT_MONEY"

    private const val HUNDRED = 100

    private val BIG_DECIMAL_HUNDRED = BigDecimal(HUNDRED)

    /**
     * 分转元
     */
    fun toYuan(number: Long?): String {
        // A null Long turns into the text "null", which fails to parse and so also returns "0.00".
        return toYuan(number.toString())
    }

    /**
     * 分转元
     */
    fun toYuan(number: Int?): String {
        return toYuan(number.toString())
    }

    /**
     * 分转元
     */
    fun toYuan(number: String?): String {
        if (number.isNullOrEmpty()) {
            return DEFAULT_MONEY
        }
        try {
            // Fractional cents round half-up, so "0.5" gives 0.005, which becomes "0.01".
            return BigDecimal(number)
                .divide(BIG_DECIMAL_HUNDRED, 2, BigDecimal.ROUND_HALF_UP)
                .toPlainString()
        } catch (e: NumberFormatException) {
            return DEFAULT_MONEY
        }
    }
}
