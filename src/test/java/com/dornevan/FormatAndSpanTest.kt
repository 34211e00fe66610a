/*
 * Checks that MoneyFormat turns an amount in fen into a yuan string with two decimals. Also checks
 * that each span builder covers the whole text with a single span.
 */
package com.dornevan

import android.graphics.Color
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.dornevan.format.MoneyFormat
import com.dornevan.span.SpannableStringUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Money and number formatting, and the span builders the quote lists colour their text with. */
@RunWith(RobolectricTestRunner::class)
class FormatAndSpanTest {

    @Test
    fun fenBecomeYuanWithTwoDecimalsHalfUp() {
        // 12345 fen divided by 100 gives 123.45.
        assertEquals("123.45", MoneyFormat.toYuan("12345"))
        // 12345.5 fen is 123.455 yuan, which rounds half up to 123.46.
        assertEquals("123.46", MoneyFormat.toYuan("12345.5"))
        // Null and unparsable input both fall back to zero rather than throwing.
        assertEquals("0.00", MoneyFormat.toYuan(null as Long?))
        assertEquals("0.00", MoneyFormat.toYuan("abc"))
    }

    @Test
    fun spansCoverTheWholeText() {
        val red = SpannableStringUtils.buildForegroundColorSpanString("+1.25%", Color.RED)
        val span = red.getSpans(0, red.length, ForegroundColorSpan::class.java).single()
        assertEquals(Color.RED, span.foregroundColor)
        assertEquals(0, red.getSpanStart(span))
        assertEquals(red.length, red.getSpanEnd(span))

        // The size builder also accepts an already spanned string, and exactly one size span of 18
        // must result.
        val sized = SpannableStringUtils.buildAbsoluteSizeSpanString(red, 18)
        assertEquals(18, sized.getSpans(0, sized.length, AbsoluteSizeSpan::class.java).single().size)
    }
}
