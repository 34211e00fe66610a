/*
 * Returns a new, empty ArrayList of Int on every invocation.
 */
package com.zenvora.chart.widget

import java.util.ArrayList

object ChartIndexValueViewColors :() ->ArrayList<Int>{
    override fun invoke(): ArrayList<Int> {
        return ArrayList<Int>()
    }
}
