/*
 * Turns numbers into display strings: fixed-scale decimals, compact amounts with 万, 亿 or 万亿 units,
 * prices and signed percentages. Float, Double and String overloads go through a decimal string
 * into BigDecimal, so rounding acts on the printed digits. Most String entry points fall back to
 * "0.00" on null, empty or unparsable input, but formatStripTrailingZeros, numberFormat(String)
 * and negativeNumberFormat let the BigDecimal constructor throw.
 */
package com.zenvora.base.utils

import java.math.BigDecimal

/**
 * 提供大数的格式化，不适合做比较大小和涉及到金额计算的流程，只适合汇总的数字展示。
 * 为保证理解的一致性，建议将与格式化有关的东西都写在这里统一管理。
 */
object NumberFormatUtils {


    private const val TEN_THOUSAND = 10000
    private const val BILLION = 100000000

    private const val HUNDRED = 100

    private const val TRILLION: Long = 1000000000000

    private val BIG_DECIMAL_TRILLION = BigDecimal(TRILLION)
    private val BIG_DECIMAL_BILLION = BigDecimal(BILLION)
    private val BIG_DECIMAL_TEN_THOUSAND = BigDecimal(TEN_THOUSAND)
    val BIG_DECIMAL_HUNDRED = BigDecimal(HUNDRED)

    private const val DEFAULT_VALUE = "0.00"
    /**
     * Returns null instead of throwing for null, empty or unparsable text, so callers can choose
     * their own fallback.
     */
    fun toBigDecimal(number: String?): BigDecimal? {
        if (number.isNullOrEmpty()) return null
        return try {
            BigDecimal(number)
        } catch (e: NumberFormatException) {
            return null
        }
    }


    /**
     * 四舍五入，且保留指定小数位,保留末尾的0
     */
    fun format(number: Float, newScale: Int = 2): String =
        format(number.toString(), newScale)

    /**
     * 四舍五入，且保留指定小数位,保留末尾的0
     */
    fun format(number: Double, newScale: Int = 2): String =
        format(number.toString(), newScale)


    /**
     * 四舍五入，且保留指定小数位,保留末尾的0
     */
    fun format(number: String?, newScale: Int = 2): String {
        // The elvis return leaves the whole method, so bad input yields "0.00" whatever newScale
        // is.
        return format(toBigDecimal(number) ?: return DEFAULT_VALUE, newScale)
    }

    /**
     * 四舍五入，且保留指定小数位,保留末尾的0
     */
    fun format(number: BigDecimal, newScale: Int = 2): String =
        number.setScale(newScale, BigDecimal.ROUND_HALF_UP).toPlainString()

    /**
     * 根据newScale四舍五入保留小数位后，再去除末尾无效的0。
     */
    fun formatStripTrailingZeros(number: Float, newScale: Int = 2): String =
        formatStripTrailingZeros(number.toString(), newScale)

    /**
     * 根据newScale四舍五入保留小数位后，再去除末尾无效的0。
     */
    fun formatStripTrailingZeros(number: String, newScale: Int = 2): String =
        BigDecimal(number).setScale(newScale, BigDecimal.ROUND_HALF_UP).stripTrailingZeros()
            .toPlainString()

    fun numberFormat(number: Long): String = numberFormat(number.toString())

    fun numberFormat(number: Double): String = numberFormat(number.toString())

    fun numberFormat(number: Float): String = numberFormat(number.toString())

    /**
     * 超过[10000],展示为多少2.11万，超过[1亿]展示为多少8.89亿，超过1万亿展示为多少7.68万亿
     */
    fun numberFormat(number: String): String = numberFormat(BigDecimal(number))


    /**
     * Catches any exception from parsing, not only NumberFormatException, and returns "0.00".
     */
    fun numberFormatError(number: String?): String {
        return if (number.isNullOrEmpty()) DEFAULT_VALUE else {
            numberFormat(
                try {
                    BigDecimal(number)
                } catch (e: Exception) {
                    return DEFAULT_VALUE
                }
            )
        }
    }

    /**
     * Checks no sign; both this and negativeNumberFormat give the same result as numberFormat.
     */
    fun positiveNumberFormat(positiveNumber: String): String = numberFormat(positiveNumber)

    fun negativeNumberFormat(negativeNumber: String): String =
        numberFormat(BigDecimal(negativeNumber))

    /**
     * Tests run on the absolute value with strict greater-than, so exactly 10000 stays "10000".
     * Example: 21100 → 21100.00 / 10000 = "2.11万"; 7680000000000 → "7.68万亿". At or below 10000,
     * toInt drops the fraction toward zero, so 9999.9 gives "9999".
     */
    fun numberFormat(bigDecimal: BigDecimal): String {
        val absValue = bigDecimal.abs()
        return if (absValue > BIG_DECIMAL_TRILLION) {
            "${bigDecimal.setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).divide(BIG_DECIMAL_TRILLION, 2, BigDecimal.ROUND_HALF_UP)
                .toPlainString()}万亿"
        } else if (absValue > BIG_DECIMAL_BILLION) {
            "${bigDecimal.setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).divide(BIG_DECIMAL_BILLION, 2, BigDecimal.ROUND_HALF_UP)
                .toPlainString()}亿"
        } else if (absValue > BIG_DECIMAL_TEN_THOUSAND) {
            "${bigDecimal.setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).divide(BIG_DECIMAL_TEN_THOUSAND, 2, BigDecimal.ROUND_HALF_UP)
                .toPlainString()}万"
        } else {
            bigDecimal.toInt().toString()
        }
    }

    /**
     * Uses the same thresholds and rounding as numberFormat but returns the digits and the unit
     * apart; below the first threshold the unit is empty.
     */
    fun numberFormatSplit(bigDecimal: BigDecimal): FormatSplit {
        val absValue = bigDecimal.abs()
        return if (absValue > BIG_DECIMAL_TRILLION) {
            val digit = bigDecimal.setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).divide(BIG_DECIMAL_TRILLION, 2, BigDecimal.ROUND_HALF_UP)
                .toPlainString()
            FormatSplit(digit, "万亿" )

        } else if (absValue > BIG_DECIMAL_BILLION) {
            val digit = bigDecimal.setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).divide(BIG_DECIMAL_BILLION, 2, BigDecimal.ROUND_HALF_UP)
                .toPlainString()
            FormatSplit(digit, "亿" )
        } else if (absValue > BIG_DECIMAL_TEN_THOUSAND) {
            val digit = bigDecimal.setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).divide(BIG_DECIMAL_TEN_THOUSAND, 2, BigDecimal.ROUND_HALF_UP)
                .toPlainString()
            FormatSplit(digit, "万" )
        } else {
            val digit = bigDecimal.toInt().toString()
            FormatSplit(digit, "" )
        }
    }


    fun priceNumberFormat(number: Float): String = priceNumberFormat(number.toString())
    fun priceNumberFormat(number: Double): String = priceNumberFormat(number.toString())
    fun priceNumberFormat(number: String): String {
        return priceNumberFormat(
            try {
                BigDecimal(number)
            } catch (e: NumberFormatException) {
                return "0.00"
            }
        )
    }

    /**
     * HALF_DOWN rounds an exact half toward zero: 2.345 gives "2.34", while 2.346 gives "2.35".
     */
    fun priceNumberFormat(bigDecimal: BigDecimal, newScale: Int = 2): String =
        bigDecimal.setScale(newScale, BigDecimal.ROUND_HALF_DOWN).toPlainString()

    fun numberToPercentage(number: Double, withPlusSign: Boolean = true): String =
        numberToPercentage(number, 2, withPlusSign)

    fun numberToPercentage(number: Double, newScale: Int, withPlusSign: Boolean = true): String =
        numberToPercentage(number.toString(), newScale, withPlusSign)

    fun numberToPercentage(number: Float, withPlusSign: Boolean = true): String =
        numberToPercentage(number.toString(), 2, withPlusSign)

    fun numberToPercentage(number: Float, newScale: Int, withPlusSign: Boolean = true): String =
        numberToPercentage(number.toString(), newScale, withPlusSign)

    /**
     * 添加+前缀
     * 返回已带百分号的最终文案，通常用于展示，不方便用于计算。
     */
    fun numberToPercentage(
        number: String?,
        newScale: Int = 2,
        withPlusSign: Boolean = true
    ): String {
        // With the default scale the fallback is "0.00%", one zero for each decimal place.
        if (number.isNullOrEmpty()) {
            return "0." + (0 until newScale).fold(StringBuilder()) { acc, _ -> acc.apply { append("0") } } + "%"
        }

        val numberDecimal = try {
            BigDecimal(number)
        } catch (e: NumberFormatException) {
            return "0." + (0 until newScale).fold(StringBuilder()) { acc, _ -> acc.apply { append("0") } } + "%"
        }

        val compareResultWithZero = numberDecimal.compareTo(BigDecimal.ZERO)

        // Example: "0.1234" gives "+12.34%", "-0.05" gives "-5.00%", and zero gives "0.00%" with
        // no sign.
        return if (withPlusSign) {
            when {
                compareResultWithZero > 0 -> "+${privateNumberToPercentage(numberDecimal, newScale)}"
                compareResultWithZero < 0 -> "-${privateNumberToPercentage(
                    numberDecimal.abs(),
                    newScale
                )}"
                else -> privateNumberToPercentage(numberDecimal.abs(), newScale)
            }
        } else {
            privateNumberToPercentage(numberDecimal, newScale)
        }
    }

    /**
     * 添加+前缀
     */
    fun numberToPercentage(
        number: BigDecimal,
        newScale: Int = 2,
        withPlusSign: Boolean = true
    ): String {
        // Unlike the String overload, zero gets a plus sign here: 0 gives "+0.00%".
        if (!withPlusSign) return privateNumberToPercentage(number, newScale)
        val compareResultWithZero = number.compareTo(BigDecimal.ZERO)

        return if (withPlusSign && compareResultWithZero >= 0) {
            "+${privateNumberToPercentage(number, newScale)}"
        } else {
            "-${privateNumberToPercentage(number.abs(), newScale)}"
        }
    }

    /**
     * Multiplies by 100 before rounding, so 0.12345 with scale 2 gives "12.35%".
     */
    private fun privateNumberToPercentage(number: BigDecimal, newScale: Int): String =
        number.multiply(BIG_DECIMAL_HUNDRED)
            .setScale(newScale, BigDecimal.ROUND_HALF_UP)
            .toString() + "%"

}
