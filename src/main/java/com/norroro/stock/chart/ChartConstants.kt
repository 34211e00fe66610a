/*
 * Holds one shared string constant, EMPTY_STR, whose value is two spaces.
 */
package com.norroro.stock.chart

object ChartConstants{
    val EMPTY_STR = "  "

}
