/*
 * Wraps a non-null, mutable ArrayList of Int answers.
 */
package com.zenvora.http.bean

data class RiskAnswerBody(
    val answers: ArrayList<Int>
)
