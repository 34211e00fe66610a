/*
 * Builds a questionnaire form inside rootView from QuestionnairesData and reads the user's answers
 * back out. showData hides or fills the introduction, then turns each question into a view chosen
 * by its type and option count, pre-checking options found in earlier answers that match by
 * question id. Every question view reports choice changes to checkIsAllSelected, which enables
 * submit only when each question view has a selection, and only while submit is visible.
 * getSelectedData walks the same children of rootView, in order, to collect the ids of the chosen
 * options.
 */
package com.dornevan.order.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.forEach

import com.dornevan.order.webservice.QuestionnaireAnswersData
import com.dornevan.order.webservice.QuestionnairesData
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.isVisible
import com.zenvora.base.utils.setGone

class QuestionnaireViewHelper(
    private val context: Context,
    private val introduction: TextView,
    private val rootView: LinearLayoutCompat,
    private val submit: View,
) {
    /**
     * Existing children are not removed, so each call inserts a new set of question views. enabled
     * is passed to every answer, so false gives a read-only form.
     */
    fun showData(
        questionnairesData: QuestionnairesData?,
        enabled: Boolean = true,
        answerList: List<QuestionnaireAnswersData.Answer> = emptyList(),
    ) {
        // Null data leaves the whole form untouched.
        questionnairesData ?: return
        if (questionnairesData.introduction.isNullOrEmpty()) {
            introduction.setGone()
        } else {
            introduction.text = questionnairesData.introduction
        }
        // Margins are converted from dp to pixels: 12 dp on the sides and 24 dp above each
        // question.
        val horizontalSpacing = 12.dp.toInt()
        val verticalSpacing = 24.dp.toInt()

        // Numbering and insert position only advance for questions that produce a view
        var index = 1
        questionnairesData.questions.forEach { data ->
            val answersData = getAnswersData(answerList, data.id.toString())
            // qoid holds the ids of previously chosen options as strings. An option starts checked
            // when its id, converted to a string, is in this list.
            val answerIds = answersData?.qoid ?: emptyList()
            when (data.type) {
                "radio" -> {
                    // A radio question with exactly two options gets the true/false view. Any
                    // other count, including 0, 1 or 3 or more, gets MultipleChoiceView.
                    if (data.questionOptions.size == 2) {
                        TrueFalseQuestionView(context).apply {
                            onChoiceChangeListener = OnChoiceChangeListener {
                                checkIsAllSelected()
                            }
                            setQuestionData(
                                "${index}.${data.content}",
                                data.questionOptions.map {
                                    AnswerData(
                                        it.content,
                                        answerIds.contains(it.id.toString()),
                                        enabled,
                                        it
                                    )
                                })
                            // The view is inserted at child position index, starting at 1, so each
                            // question lands after the one before it. rootView must already hold
                            // at least one child, or addView throws because the index would pass
                            // the child count.
                            this@QuestionnaireViewHelper.rootView.addView(this, index, LinearLayoutCompat.LayoutParams(
                                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                            ).apply {
                                topMargin = verticalSpacing
                                leftMargin = horizontalSpacing
                                rightMargin = horizontalSpacing
                            })
                            index++
                        }
                    } else {
                        MultipleChoiceView(context).apply {
                            onChoiceChangeListener = OnChoiceChangeListener {
                                checkIsAllSelected()
                            }
                            setQuestionData(
                                "${index}.${data.content}",
                                data.questionOptions.map {
                                    AnswerData(
                                        it.content,
                                        answerIds.contains(it.id.toString()),
                                        enabled,
                                        it
                                    )
                                })
                            this@QuestionnaireViewHelper.rootView.addView(this, index, LinearLayoutCompat.LayoutParams(
                                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                            ).apply {
                                topMargin = verticalSpacing
                                leftMargin = horizontalSpacing
                                rightMargin = horizontalSpacing
                            })
                            index++
                        }
                    }
                }

                "checkbox" -> {
                    // Checkbox questions allow several answers. Types other than "radio" and
                    // "checkbox" produce no view.
                    MultipleChoicesView(context).apply {
                        onChoiceChangeListener = OnChoiceChangeListener {
                            checkIsAllSelected()
                        }
                        setQuestionData(
                            "${index}.${data.content}",
                            data.questionOptions.map {
                                AnswerData(
                                    it.content,
                                    answerIds.contains(it.id.toString()),
                                    enabled,
                                    it
                                )
                            })
                        this@QuestionnaireViewHelper.rootView.addView(this, index, LinearLayoutCompat.LayoutParams(
                            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topMargin = verticalSpacing
                            leftMargin = horizontalSpacing
                            rightMargin = horizontalSpacing
                        })
                        index++
                    }
                }
            }
        }
    }

    /**
     * Ids follow child order. Each radio view adds at most one id, and a checkbox view adds one
     * per checked option. Example: radio option 7 plus checkbox options 3 and 5 gives [7,3,5].
     */
    fun getSelectedData(): IntArray {
        val list = mutableListOf<AnswerData>()
        rootView.forEach {
            when (it) {
                is TrueFalseQuestionView -> {
                    val selectedAnswer = it.getSelectedAnswer()
                    if (selectedAnswer != null) {
                        list.add(selectedAnswer)
                    }
                }

                is MultipleChoiceView -> {
                    val selectedAnswer = it.selectedAnswer
                    if (selectedAnswer != null) {
                        list.add(selectedAnswer)
                    }
                }

                is MultipleChoicesView -> {
                    list.addAll(it.selectedAnswer)
                }
            }
        }

        return IntArray(list.size) {
            // Each answer's payload is read as a QuestionOption, the object passed in from
            // showData, and its id is taken.
            return@IntArray (list[it].getPayloadByType<QuestionnairesData.Question.QuestionOption>()).id
        }
    }

    private fun checkIsAllSelected() {
        // While submit is hidden, its enabled state is not changed.
        if (!submit.isVisible())
            return
        var isAllSelected = true
        rootView.forEach {
            when (it) {
                is TrueFalseQuestionView -> {
                    if (!it.hasSelected()) {
                        isAllSelected = false
                        // This return skips only the rest of the current child; the loop goes on.
                        // Since the flag can only become false, the result is the same. Children
                        // that are not question views are ignored, and a form with no question
                        // views enables submit.
                        return@forEach
                    }
                }

                is MultipleChoiceView -> {
                    if (!it.hasSelected()) {
                        isAllSelected = false
                        return@forEach
                    }
                }

                is MultipleChoicesView -> {
                    if (!it.hasSelected()) {
                        isAllSelected = false
                        return@forEach
                    }
                }
            }
        }
        submit.isEnabled = isAllSelected
    }

    /**
     * A linear scan that returns the first answer whose qid equals the question id string, or null
     * when none matches.
     */
    private fun getAnswersData(
        resultList: List<QuestionnaireAnswersData.Answer>,
        qid: String,
    ): QuestionnaireAnswersData.Answer? {
        for (result in resultList) {
            if (result.qid == qid) {
                return result
            }
        }
        return null
    }
}
