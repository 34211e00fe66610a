/*
 * Chainable SpannableStringBuilder extensions. Each one wraps source in spans through
 * SpannableStringUtils, appends the result and returns the builder through apply. The combined
 * variants nest the builders. The inner builder returns a SpannableString, and the outer builder
 * adds its span to that same object rather than copying it, so both spans cover the whole appended
 * text.
 */
package com.dornevan.span

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

fun SpannableStringBuilder.appendForegroundColor(
    source: CharSequence,
    @ColorInt color: Int
) = apply {
    append(SpannableStringUtils.buildForegroundColorSpanString(source, color))
}

/**
 * 加粗前景色
 */
fun SpannableStringBuilder.appendBoldForegroundColor(
    source: CharSequence,
    @ColorInt color: Int
) = apply {
    // The colour-spanned string goes into the bold builder, which adds StyleSpan to that same
    // SpannableString.
    val span = SpannableStringUtils.buildForegroundColorSpanString(source, color)
    append(SpannableStringUtils.buildBoldSpanString(span))
}

fun SpannableStringBuilder.appendBold(
    source: CharSequence
) = apply {
    append(SpannableStringUtils.buildBoldSpanString(source))
}

fun SpannableStringBuilder.appendAbsoluteSize(
    source: CharSequence,
    size: Int
) = apply {
    append(SpannableStringUtils.buildAbsoluteSizeSpanString(source, size))
}

fun SpannableStringBuilder.appendForegroundColorAbsoluteSize(
    source: CharSequence,
    @ColorInt color: Int,
    size: Int
) = apply {
    // The size span is set first and the colour span is then added to the same object; the order
    // of nesting does not change the result.
    append(
        SpannableStringUtils.buildForegroundColorSpanString(
            SpannableStringUtils.buildAbsoluteSizeSpanString(source, size),
            color
        )
    )
}

/**
 * radius, rectHeight and strokeWidth are in dp and textSize is in sp; the span converts all of
 * them to pixels.
 */
fun SpannableStringBuilder.appendStrokeRoundRectButton(
    context: Context,
    source: CharSequence,
    @ColorInt backgroundColor: Int,
    @ColorInt strokeColor: Int,
    @ColorInt textColor: Int,
    textSize: Float,
    radius: Float,
    rectHeight: Float,
    strokeWidth: Float = 0.5f,
) = apply {
    append(
        SpannableStringUtils.buildStrokeRoundRectButtonSpanString(
            context,
            source,
            backgroundColor,
            strokeColor,
            textColor,
            textSize,
            radius,
            rectHeight,
            strokeWidth
        )
    )
}

/**
 * The drawable is drawn in place of the source characters, which stay in the text.
 */
fun SpannableStringBuilder.appendImage(
    context: Context,
    source: CharSequence,
    @DrawableRes resourceId: Int
) = apply {
    append(SpannableStringUtils.buildImageSpanString(context, source, resourceId))
}
