/*
 * A chart point holding a time, an EPS value and a nullable price stored as text.
 */
package com.zenvora.http.bean

class ChartPbPe(
    var time: Long = 0,
    var EPS: Double = 0.0,
    var price: String? = null
)
