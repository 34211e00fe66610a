/*
 * Three fixed adjustment modes, each pairing a QuoteConstants code with a display label.
 */
package com.zenvora.chart.model

sealed class FQType(val value: Int, val name: String) {

    object None : FQType(QuoteConstants.FQ_TAB_NONE, "不复权")

    object Before : FQType(QuoteConstants.FQ_TAB_BEF0RE, "前复权")

    object After : FQType(QuoteConstants.FQ_TAB_AFTER, "后复权")

    /**
     * Yields only the code, so Before turns into "1" and not its label.
     */
    override fun toString(): String {
        return value.toString()
    }
}
