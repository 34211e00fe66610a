/*
 * Layout values for a shortcut container: height, four paddings, column count and row height.
 */
package com.norroro.qaa.webservice

data class ShortcutContainerStyleValue(
    val height: Float,
    val paddingLeft: Float,
    val paddingTop: Float,
    val paddingRight: Float,
    val paddingBottom: Float,
    val columnCount: Int,
    val rowHeight: Float
)
