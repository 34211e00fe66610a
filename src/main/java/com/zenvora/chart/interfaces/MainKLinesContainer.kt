/*
 * Adds access to the first and last K-line timestamps, either of which may be null.
 */
package com.zenvora.chart.interfaces

interface MainKLinesContainer : KLinesContainer {
    fun getLastKLineTimestamp(): Int?

    fun getFirstKLineTimestamp(): Int?
}
