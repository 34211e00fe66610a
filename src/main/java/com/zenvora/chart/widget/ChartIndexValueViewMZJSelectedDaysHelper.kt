/*
 * Builds a fresh ZJSelectedDaysHelper instance each time it is invoked.
 */
package com.zenvora.chart.widget

object ChartIndexValueViewMZJSelectedDaysHelper : () -> ZJSelectedDaysHelper {
    override fun invoke(): ZJSelectedDaysHelper = ZJSelectedDaysHelper()

}
