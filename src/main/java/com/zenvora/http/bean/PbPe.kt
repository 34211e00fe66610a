/*
 * Pairs a code with minimum and maximum PE and PB values, all defaulting to zero.
 */
package com.zenvora.http.bean

class PbPe(
    var code: String? = null,
    var maxPE: Double = 0.0,
    var minPB: Double = 0.0,
    var minPE: Double = 0.0,
    var maxPB: Double = 0.0
)
