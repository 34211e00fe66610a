package com.norroro.qaa.widget

/**
 * A tap on a bottom bar tab: the tab's scheme url and its theme (normal, quote, im).
 */
data class ClickData(val schemeUrl: String, val theme: String?)
