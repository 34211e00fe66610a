/*
 * Returns a new, empty ArrayList of String on every invocation.
 */
package com.zenvora.chart.widget

import java.util.ArrayList

object ChartIndexValueViewDatas:()->ArrayList<String>{
    override fun invoke(): ArrayList<String> {
        return ArrayList<String>()
    }
}
