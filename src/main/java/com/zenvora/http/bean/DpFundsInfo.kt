/*
 * Mutable pair of net and main inflow amounts as doubles.
 */
package com.zenvora.http.bean

class DpFundsInfo (
    var netInflow : Double,
    var mainInflow : Double)
