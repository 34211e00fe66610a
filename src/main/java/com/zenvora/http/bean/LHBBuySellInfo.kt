/*
 * Mutable holder of a reason text with Float sell and buy totals, defaulting to zero.
 */
package com.zenvora.http.bean

class LHBBuySellInfo(var reason: String? = null, var sellTotal: Float = 0f, var buyTotal: Float = 0f)
