/*
 * Holds profit and loss counts and counts above thresholds of 10, 30, 50 and 100, each with its
 * proportion, and all nullable.
 */
package com.zenvora.http.bean

class GG180reportInfo(
    val profit: Int?,
    val profitProportion: Double?,
    val loss: Int?,
    val lossProportion: Double?,
    val greaterThan10: Int?,
    val greaterThan10Proportion: Double?,
    val greaterThan30: Int?,
    val greaterThan30Proportion: Double?,
    val greaterThan50: Int?,
    val greaterThan50Proportion: Double?,
    val greaterThan100: Int?,
    val greaterThan100Proportion: Double?
)
