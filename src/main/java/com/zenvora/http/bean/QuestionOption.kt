/*
 * Serializable answer option; its two selection flags sit outside the constructor, so data-class
 * equality and copy ignore them.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class QuestionOption(
    val content: String?,
    val id: Int,
    val name: String?
) : Serializable {
    var isMultiSelect = false
    var isCheck = false
}
