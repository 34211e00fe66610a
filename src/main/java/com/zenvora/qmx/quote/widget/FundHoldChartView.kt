/*
 * Declares an empty class with no members or behavior.
 */
package com.zenvora.qmx.quote.widget

class FundHoldChartView {
}
