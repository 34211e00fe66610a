/*
 * Fetches questionnaires, fetches saved results with their answers, and submits answers through
 * OrderWebservice, each call running in viewModelScope. Each call reports its outcome on its own
 * shared flow. Callers collect questionnaires, questionnairesAndResult or answers and call the
 * matching method, and the three paths share no state.
 */
package com.dornevan.order.questionnaire

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornevan.base.data.SharedFlowData
import com.dornevan.flow.emitFailure
import com.dornevan.flow.emitSuccess
import com.dornevan.order.webservice.OrderWebservice
import com.dornevan.order.webservice.PostAnswersData
import com.zenvora.http.isSuccessful
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class MyQuestionnaireViewModel : ViewModel() {

    /**
     * Created with no replay, so a collector sees only results emitted after it subscribes.
     */
    private val mQuestionnaires = MutableSharedFlow<SharedFlowData>()
    val questionnaires: SharedFlow<SharedFlowData> = mQuestionnaires.asSharedFlow()

    private val mAnswers = MutableSharedFlow<SharedFlowData>()
    val answers: SharedFlow<SharedFlowData> = mAnswers.asSharedFlow()

    private val mQuestionnairesAndResult = MutableSharedFlow<SharedFlowData>()
    val questionnairesAndResult: SharedFlow<SharedFlowData> = mQuestionnairesAndResult.asSharedFlow()

    fun getQuestionnaires(id: String) {
        viewModelScope.launch {
            val answer = OrderWebservice.getQuestionnaires(id)
            if (answer.isSuccessful()) {
                // A successful response whose info is null is still reported as a failure to
                // observers.
                answer.info?.let { mQuestionnaires.emitSuccess(it) } ?: run {
                    mQuestionnaires.emitFailure("")
                }
            } else mQuestionnaires.emitFailure("")
        }
    }

    /**
     * Looks up by result id rather than questionnaire id, with the same success and null handling
     * as getQuestionnaires.
     */
    fun getQuestionnairesAndResult(resultId: String) {
        viewModelScope.launch {
            val answer = OrderWebservice.getQuestionnaireResultsAnswers(resultId)
            if (answer.isSuccessful()) {
                answer.info?.let { mQuestionnairesAndResult.emitSuccess(it) } ?: run {
                    mQuestionnairesAndResult.emitFailure("")
                }
            } else mQuestionnairesAndResult.emitFailure("")
        }
    }

    fun answers(id: String, answers: IntArray, orderId: String) {
        viewModelScope.launch {
            // The order id is wrapped with the fixed "order-questionnaire" tag and sent together
            // with the selected answer values.
            val data = PostAnswersData(answers, PostAnswersData.Data(orderId, "order-questionnaire"))
            val answer = OrderWebservice.answers(id, data)
            if (answer.isSuccessful()) {
                // Only the response's success flag is checked, and its body is not read.
                mAnswers.emitSuccess("问卷提交成功")
            } else mAnswers.emitFailure("问卷提交失败，请稍候再试")
        }
    }
}
