/*
 * Describes a questionnaire as nested data: each question carries its own options and a type
 * string that the companion constants name.
 */
package com.dornevan.order.webservice

/**
 * @Description: 问卷实体类
 */
data class QuestionnairesData(
    val id: Int,
    val name: String,
    val introduction: String?,
    val questions: List<Question>
) {
    data class Question(
        val id: Int,
        val name: String,
        val version: String,
        val content: String,
        val type: String,
        val questionOptions: List<QuestionOption>
    ) {
        data class QuestionOption(
            val id: Int,
            val name: String,
            val content: String
        )

        /**
         * The three named values for Question.type, held as plain strings rather than an enum.
         */
        companion object {
            const val TYPE_TEXT: String = "text"
            const val TYPE_CHECKBOX = "checkbox"
            const val TYPE_RADIO = "radio"
        }
    }
}
