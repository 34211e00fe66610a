/*
 * Declares YAxis as an empty class with no fields or methods.
 */
package com.zenvora.qmx.quote.chart

class YAxis
