/*
 * Mutable record pairing tradeName and tag with Double buy and sell amounts.
 */
package com.zenvora.http.bean

class LHBBuySellTop5(var tradeName: String? = null,var buyAmount: Double = 0.0,var sellAmount: Double =0.0 ,var tag: String? = null)
