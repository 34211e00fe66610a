/*
 * Integer codes 0, 1 and 2 for the three adjustment modes, and FQType wraps each as its value.
 */
package com.zenvora.chart.model

object QuoteConstants {

    // 不复权
    const val FQ_TAB_NONE = 0

    // 前复权
    const val FQ_TAB_BEF0RE = 1

    // 后复权
    const val FQ_TAB_AFTER = 2


}
