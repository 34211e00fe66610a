/*
 * One price-level row with a sell flag, a nullable price and volume, and the previous close.
 */
package com.zenvora.chart.model

class FiveLevelBean(var isSell: Boolean, var price: Double?, var preClose: Double, var vol: String?) {
}
