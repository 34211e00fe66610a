/*
 * Pins three formatter edge cases: unitTool puts a minus sign before a negative scaled amount,
 * round(2) takes 2.675 to 2.68, and compute5MinZS on an empty CP5 gives 0.00% instead of throwing.
 */
package com.zenvora.socket.util

import com.google.gson.Gson
import com.zenvora.base.utils.round
import com.zenvora.http.bean.GGQuote
import org.junit.Assert.assertEquals
import org.junit.Test

/** The quote formatters shared by the quote lists. */
class QuoteUtilsTest {

    @Test
    fun aNegativeAmountGetsItsUnitLikeAPositiveOne() {
        assertEquals("12.35万", unitTool(123456.0))
        assertEquals("-12.35万", unitTool(-123456.0))
    }

    @Test
    fun aPriceEndingInHalfACentRoundsUp() {
        assertEquals("2.68", 2.675.round(2).toPlainString())
    }

    @Test
    fun anEmptyFiveMinuteSpeedShowsZeroInsteadOfFailing() {
        val quote = Gson().fromJson("""{"CP5":""}""", GGQuote::class.java)

        assertEquals("0.00%", quote.compute5MinZS())
    }
}
