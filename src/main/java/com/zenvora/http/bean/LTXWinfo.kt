/*
 * Immutable row with a name, category, tag and five nullable probabilities, typed as IRankTabList.
 */
package com.zenvora.http.bean

data class LTXWinfo(
    val category: String?,
    val increaseProbability1: Float?,
    val increaseProbability10: Float?,
    val increaseProbability2: Float?,
    val increaseProbability3: Float?,
    val increaseProbability5: Float?,
    val salesName: String,
    val tag: String?
) : IRankTabList
