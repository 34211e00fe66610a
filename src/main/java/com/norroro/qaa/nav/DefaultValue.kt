package com.norroro.qaa.nav

import androidx.annotation.DrawableRes

/**
 * A tab of the default bottom bar, shown when the server gives no bar: its scheme url, whether it
 * is the market tab that shows the latest index quote, its name and its icon.
 */
data class DefaultValue(
    val schemeUrl: String,
    val isQuote: Boolean,
    val name: String,
    @DrawableRes val icon: Int
)
