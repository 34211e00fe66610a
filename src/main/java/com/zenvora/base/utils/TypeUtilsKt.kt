/*
 * Converts numbers and strings to BigDecimal, fixed-decimal text, unit-scaled text and currency
 * amounts, and builds masked, joined or HTML-wrapped strings for display. Each function is a
 * standalone extension with no shared state. Several build on others here: addPercent and
 * addPlusFlag call format, and the Double unitTool delegates to the Float one. Rounding differs by
 * path: DecimalFormat rounds half-even, the BigDecimal helpers round half-up, and String.format
 * uses the default locale.
 */
package com.zenvora.base.utils

import android.text.SpannableStringBuilder
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlin.math.abs
import kotlin.math.pow

fun CharSequence.toBigDecimal(): BigDecimal {
    return BigDecimal(toString())
}

fun Double.toBigDecimal(): BigDecimal {
    return BigDecimal(this)
}

fun BigDecimal.toFormatString(pattern: String): String {
    return DecimalFormat(pattern).format(this)
}

fun Double.toBigDecimalFormatString(pattern: String): String {
    return DecimalFormat(pattern).format(this)
}

fun Float.toBigDecimalFormatString(pattern: String): String {
    return DecimalFormat(pattern).format(this)
}

/**
 * 返回当前long类型数据缩小1亿倍后转为float类型
 */
fun Long.toMillionFloat(): Float {
    // Divides as a Double before narrowing, so 250000000 gives 2.5.
    return (this / 10.0.pow(8)).toFloat()
}

fun Double.format(decimalDigitCount: Int = 2): String {
    // Builds a pattern such as "%.02f", whose precision is 2, so 3.14159 gives "3.14" with the
    // default locale's decimal separator.
    return String.format("%.0" + decimalDigitCount + "f", this)
}

fun Float.format(decimalDigitCount: Int = 2): String {
    return String.format("%.0" + decimalDigitCount + "f", this)
}

fun Float.round(decimalDigitCount: Int = 2): String {
    return String.format("%.0" + decimalDigitCount + "f", this)
}

fun Double.unitTool(text: String = ""): String {
    return toFloat().unitTool(text)
}

/**
 * Divides the absolute value by 10^4, 10^8 or 10^12 when FormatUtil.getVolUnit returns 万, 亿 or 万亿,
 * and by 1 otherwise. With a unit, decimalDigitCount picks 0, 1 or 2 decimals (any other value
 * gives 2), and the unit plus text are appended literally. Without a unit, the value always gets
 * two decimals and only text is appended. The sign is restored as a leading "-". If 123456 maps to
 * 万, the result is "12.35万".
 */
fun Float.unitTool(text: String = "", decimalDigitCount: Int = 2): String {
    var float = abs(this)
    val volUnit = FormatUtil.getVolUnit(float)
    var n = 0
    if ("万" == volUnit) {
        n = 4
    } else if ("亿" == volUnit) {
        n = 8
    } else if ("万亿" == volUnit) {
        n = 12
    }
    val b: Long = (10.0.pow(n)).toLong()
    val df: DecimalFormat = if (b == 1L) {
        DecimalFormat("#0.00" + text)
    } else {
        if (decimalDigitCount == 0) {
            DecimalFormat("#0" + volUnit + text)
        } else if (decimalDigitCount == 1) {
            DecimalFormat("#0.0" + volUnit + text)
        } else {
            DecimalFormat("#0.00" + volUnit + text)
        }
    }
    float /= b
    return if (this < 0) {
        "-" + df.format(float)
    } else {
        df.format(float)
    }
}

/**
 * Keeps the sign, recognises only 万 and 亿, shows no decimals when unscaled and appends no unit, so
 * 25000 with 万 gives "2.50".
 */
fun Float.unitTool(): String {
    val volUnit = FormatUtil.getVolUnit(this)
    var n = 0
    if ("万" == volUnit) {
        n = 4
    } else if ("亿" == volUnit) {
        n = 8
    }
    val b: Int = (10.0.pow(n)).toInt()
    val df = if (b == 1) {
        DecimalFormat("#0")
    } else {
        DecimalFormat("#0.00")
    }
    return df.format(this / b)
}

/**
 * 在float后面添加正负号-+百分号如 1.00 显示+1.00% , -1.00 显示-1.00%
 */
fun Double.addPercent(): String {
    // Only positive values gain "+". So 0 gives "0.00%", and -1.0 gives "-1.00%", with the minus
    // coming from format.
    return if (this > 0) {
        "+" + this.format() + "%"
    } else {
        this.format() + "%"
    }
}

/**
 * 在float后面添加正负号-+百分号如 1.00 显示+1.00% , -1.00 显示-1.00%
 */
fun Float.addPercent(): String {
    return if (this > 0) {
        "+" + this.format() + "%"
    } else {
        this.format() + "%"
    }
}

/**
 * 在float后面添加百分号如 1.00 显示1.00%
 */
fun Float.addPercentWitoutFlag(): String {
    return if (this >= 0) {
        this.format() + "%"
    } else {
        this.format() + "%"
    }
}

/**
 * 在float后面添加百分号如 1.00 显示1.00%
 */
fun Double.addPercentWitoutFlag(): String {
    return if (this >= 0) {
        this.format() + "%"
    } else {
        this.format() + "%"
    }
}


/**
 * 在CurrentRate后面添加正负号-+如 1.00 显示+1.00 , -1.00 显示-1.00
 */
fun Float.addPlusFlag(scale: Int = 2): String {
    // Zero and negative values get no added sign. With scale 0, 2.6 becomes "+3".
    return if (this > 0) {
        "+" + format(scale)
    } else {
        format(scale)
    }
}


/**
 * 价格保留2位小数点，四舍五入
 */
fun String.round(scale: Int = 2, mode: Int = BigDecimal.ROUND_HALF_UP): BigDecimal {
    // With the defaults, "2.345" gives 2.35. Unparsable text throws NumberFormatException.
    return toBigDecimal().setScale(scale, mode)
}

fun Int.round(scale: Int = 2, mode: Int = BigDecimal.ROUND_HALF_UP): BigDecimal {
    return toBigDecimal().setScale(scale, mode)
}

fun Double.round(scale: Int = 2, mode: Int = BigDecimal.ROUND_HALF_UP): BigDecimal {
    // BigDecimal.valueOf goes through the double's shortest decimal form, so rounding sees the
    // digits shown rather than the binary value: 2.675 gives 2.68.
    return BigDecimal.valueOf(this).setScale(scale, mode)
}

fun Long.round(scale: Int = 2, mode: Int = BigDecimal.ROUND_HALF_UP): BigDecimal {
    return toBigDecimal().setScale(scale, mode)
}

/**
 * 将分转为元
 */
fun String.toYuan(scale: Int = 2, dividend: Int = 100): BigDecimal {
    // Divides at the given scale, rounding half-up, so "12345" gives 123.45 and "1" gives 0.01. A
    // dividend of 0 throws ArithmeticException.
    return toBigDecimal().divide(dividend.toBigDecimal(), scale, BigDecimal.ROUND_HALF_UP)
}

fun Int.toYuan(scale: Int = 2, dividend: Int = 100): BigDecimal {
    return toBigDecimal().divide(dividend.toBigDecimal(), scale, BigDecimal.ROUND_HALF_UP)
}

fun Long.toYuan(scale: Int = 2, dividend: Int = 100): BigDecimal {
    return toBigDecimal().divide(dividend.toBigDecimal(), scale, BigDecimal.ROUND_HALF_UP)
}

/**
 * 打折
 */
fun Int.toDiscount(scale: Int = 1, dividend: Int = 10): BigDecimal {
    return toBigDecimal().divide(dividend.toBigDecimal(), scale, BigDecimal.ROUND_HALF_UP)
}

/**
 * 金额千分位分割
 */
fun BigDecimal.simplify(): String {
    // Groups by the default locale and keeps at most three fraction digits, so 1234567.8915 shows
    // as 1,234,567.892 in an English locale.
    return NumberFormat.getInstance().format(this).toString()
}

/**
 * 加￥符号
 */
fun String.addYuanSymbol(): String {
    return "¥ $this"
}

/**
 * 加负号和￥符号
 */
fun String.addYuanSymbolWithFlag(): String {
    return "- ¥ $this"
}

fun String.encrypt(startShowCount: Int, endShowCount: Int): String {
    // Keeps startShowCount leading and endShowCount trailing characters and stars out the rest one
    // for one, so "abcdefgh" with 2 and 2 gives "ab****gh". Counts longer than the string throw
    // StringIndexOutOfBoundsException. The final replace swaps every occurrence of the middle
    // text.
    val substring = this.substring(startShowCount, this.length - endShowCount)
    val stringBuilder = SpannableStringBuilder()
    for (i in 0..substring.length - 1) {
        stringBuilder.append("*")
    }
    val replace = stringBuilder.toString()
    return replace(substring, replace)
}

/**
 * 加密手机号字符串
 */
fun String.encrypt(startShowCount: Int, endShowCount: Int, encryptLength: Int): String {
    // The star count is encryptLength whatever the hidden length is, so "abcdefgh" with 2, 2, 3
    // gives "ab***gh". An encryptLength of 0 removes the middle entirely.
    val substring = this.substring(startShowCount, this.length - endShowCount)
    val stringBuilder = SpannableStringBuilder()
    for (i in 1..encryptLength) {
        stringBuilder.append("*")
    }
    val replace = stringBuilder.toString()
    return replace(substring, replace)
}

fun String.modifyPhone(): String {
    return if (this.contains("-")) {
        this.replace("-", "")
    } else {
        this
    }
}

/**
 * 拼接字符串
 */
fun List<String>.listToString(): String {
    val builder = SpannableStringBuilder()
    // Joins with commas and no spaces, so ["a","b"] gives "a,b" and an empty list gives "".
    for (i in this.indices) {
        builder.append(this[i])
        if (i != this.size - 1) {
            builder.append(",")
        }
    }
    return builder.toString()
}

/**
 * 设置html内容，适配手机屏幕
 */
fun String.setHtmlData(): String {
    return setScaleHtmlData()
}

fun String.setScaleHtmlData(): String {
    // Wraps the fragment, unescaped, in a page with a device-width viewport and CSS that zeroes
    // default margins and stretches images to full width.
    return "<html style='padding:0 10px'><head><meta charset='utf-8'><meta name='viewport' id='viewport' " +
        "content='width=device-width,height=device-height,target-densitydpi=high-dpi,initial-scale=1,minmum-scale=1,maxmum-sacle=5,user-scalable=yes'>" +
        "<style type='text/css'>*{margin: 0;padding: 0;outline: none;cursor: pointer;}.main{width: 92%;}img{width: 100%;display: block;margin: 10px;padding: 0;border: 0;}p:empty{line-height:0;}p{margin:10px 0;}</style>" +
        "</head><body><div class='main'>$this</div></body></html>"
}

fun Int.toMillisecond(): Long {
    // Multiplying by 1000L widens to Long first, so large second counts don't overflow Int.
    return this * 1000L
}

fun Long.toMillisecond(): Long {
    return this * 1000L
}
