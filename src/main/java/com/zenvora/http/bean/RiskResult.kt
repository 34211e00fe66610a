/*
 * Risk result; questionResultList lives in the body, so data-class equals and copy ignore it.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class RiskResult(
    val level: String?,
    val levelDesc: String?,
    val riskLevel: String?,
    val score: Int?
) : Serializable{
    var questionResultList = ArrayList<Int>()
}
