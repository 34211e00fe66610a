/*
 * Pairs a questionnaire with its answers, each holding a qid and a list of qoid values.
 */
package com.dornevan.order.webservice

data class QuestionnaireAnswersData(
    val questionnaire: QuestionnairesData?,
    val answers: List<Answer>?
) {
    data class Answer(
        val qid: String,
        val qoid: List<String>
    )

}
