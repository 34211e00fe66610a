/*
 * Builders that each attach one span across the whole source, from 0 to length, flagged
 * SPAN_INTERMEDIATE, and return a SpannableString. When source is already a SpannableString, it is
 * changed in place and returned as the same instance, so the caller's object gains the span. This
 * lets callers stack several spans on one string. Any other CharSequence is copied into a new
 * SpannableString first. Every method follows this same two-branch pattern.
 */
package com.dornevan.span

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

object SpannableStringUtils {

    fun buildForegroundColorSpanString(
        source: CharSequence,
        @ColorInt color: Int
    ): SpannableString {
        // An existing SpannableString is mutated and returned as it is, so the caller's object
        // also gains the colour span.
        return if (source is SpannableString) {
            source.apply {
                setSpan(
                    ForegroundColorSpan(color),
                    0,
                    source.length,
                    Spanned.SPAN_INTERMEDIATE
                )
            }
        } else {
            // The copy keeps any spans already on a Spanned source, and the new span is laid over
            // them.
            SpannableString(source).apply {
                setSpan(
                    ForegroundColorSpan(color),
                    0,
                    source.length,
                    Spanned.SPAN_INTERMEDIATE
                )
            }
        }
    }

    /**
     * The second argument true makes AbsoluteSizeSpan read size as dp, so 14 means 14 dp scaled by
     * density.
     */
    fun buildAbsoluteSizeSpanString(
        source: CharSequence,
        size: Int
    ): SpannableString {
        return if (source is SpannableString) {
            source.apply {
                setSpan(
                    AbsoluteSizeSpan(size, true),
                    0,
                    source.length,
                    Spanned.SPAN_INTERMEDIATE
                )
            }
        } else {
            SpannableString(source).apply {
                setSpan(
                    AbsoluteSizeSpan(size, true),
                    0,
                    source.length,
                    Spanned.SPAN_INTERMEDIATE
                )
            }
        }
    }

    /**
     * Typeface.BOLD on a StyleSpan merges with the existing style of the covered text.
     */
    fun buildBoldSpanString(source: CharSequence): SpannableString {
        return if (source is SpannableString) {
            source.apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    source.length,
                    Spanned.SPAN_INTERMEDIATE
                )
            }
        } else {
            SpannableString(source).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    source.length,
                    Spanned.SPAN_INTERMEDIATE
                )
            }
        }
    }

    fun buildImageSpanString(
        context: Context,
        source: CharSequence,
        @DrawableRes resourceId: Int
    ): SpannableString {
        // One span instance is built before branching and is attached in whichever branch applies.
        val imageSpan = ImageSpanCompat(context, resourceId, ImageSpan.ALIGN_CENTER)
        return if (source is SpannableString) {
            source.apply {
                setSpan(
                    imageSpan,
                    0,
                    source.length,
                    Spanned.SPAN_INTERMEDIATE
                )
            }
        } else {
            SpannableString(source).apply {
                setSpan(
                    imageSpan,
                    0,
                    source.length,
                    Spanned.SPAN_INTERMEDIATE
                )
            }
        }
    }

    /**
     * textSize goes to EndSemicircleRectButtonSpan unconverted, so it is in pixels, unlike the dp
     * and sp values that StrokeRoundRectButtonSpan converts itself.
     */
    fun buildEndSemicircleRectButtonSpanString(
        context: Context,
        source: CharSequence,
        @ColorInt backgroundColor: Int,
        @ColorInt textColor: Int,
        textSize: Float
    ): SpannableString {
        // Each branch builds its own span instance, and only one branch runs per call.
        return if (source is SpannableString) {
            source.apply {
                setSpan(
                    EndSemicircleRectButtonSpan(context, backgroundColor, textColor, textSize),
                    0,
                    source.length,
                    Spanned.SPAN_INTERMEDIATE
                )
            }
        } else {
            SpannableString(source).apply {
                setSpan(
                    EndSemicircleRectButtonSpan(context, backgroundColor, textColor, textSize),
                    0,
                    source.length,
                    Spanned.SPAN_INTERMEDIATE
                )
            }
        }
    }

    /**
     * radius, rectHeight and strokeWidth are in dp and textSize is in sp; the span converts them
     * once when it is constructed.
     */
    fun buildStrokeRoundRectButtonSpanString(
        context: Context,
        source: CharSequence,
        @ColorInt backgroundColor: Int,
        @ColorInt strokeColor: Int,
        @ColorInt textColor: Int,
        textSize: Float,
        radius: Float,
        rectHeight: Float,
        strokeWidth: Float = 0.5f
    ): SpannableString {
        // The span is built once and attached to whichever SpannableString the branch below
        // produces.
        val span = StrokeRoundRectButtonSpan(
            context,
            backgroundColor,
            strokeColor,
            textColor,
            textSize,
            radius,
            rectHeight,
            strokeWidth
        )
        return if (source is SpannableString) {
            source.apply {
                setSpan(
                    span,
                    0,
                    source.length,
                    Spanned.SPAN_INTERMEDIATE
                )
            }
        } else {
            SpannableString(source).apply {
                setSpan(
                    span,
                    0,
                    source.length,
                    Spanned.SPAN_INTERMEDIATE
                )
            }
        }
    }

}
