/*
 * Loads a risk questionnaire through two chained web calls and submits answers to it, publishing
 * each outcome as a success or failure on one of two shared flows. loadQuestion first fetches a
 * risk id, stores it in mRiskId, then requests the questionnaire for that id, stopping with a
 * failure at the first bad step. answers reuses the id stored by the last successful loadQuestion;
 * before that, mRiskId is still the empty string. Both calls run in viewModelScope, so they end
 * when the ViewModel is cleared.
 */
package com.dornevan.order.evaluation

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

/**
描述：风险测评ViewModel
 */
class RiskTestingViewModel : ViewModel() {

    /**
     * Built with the default replay of zero, so a result emitted while nothing is collecting is
     * not redelivered to later collectors.
     */
    private val mQuestion = MutableSharedFlow<SharedFlowData>()
    val question: SharedFlow<SharedFlowData> = mQuestion.asSharedFlow()

    private val mAnswers = MutableSharedFlow<SharedFlowData>()
    val answers: SharedFlow<SharedFlowData> = mAnswers.asSharedFlow()

    /**
     * Written only by loadQuestion once a non-empty id is found, and read by answers as the
     * questionnaire to post to.
     */
    private var mRiskId: String = ""

    /**
     * 加载问题列表
     */
    fun loadQuestion() {
        viewModelScope.launch {
            val resultRiskId = OrderWebservice.questionnaireRiskId()
            if (!resultRiskId.isSuccessful()) {
                mQuestion.emitFailure(resultRiskId.msg ?: "查询风险测评失败 01")
                return@launch
            }
            val info = resultRiskId.info
            // The info payload is a map; its "id" entry is the risk id, or null when absent.
            val riskId = if (info == null) {
                null
            } else {
                info["id"]
            }
            // A missing id and an empty id are both failures; the "02" suffix tells this step
            // apart from the "01" request failure above.
            if (riskId.isNullOrEmpty()) {
                mQuestion.emitFailure(resultRiskId.msg ?: "查询风险测评失败 02")
                return@launch
            }
            // The isNullOrEmpty check above lets riskId be used here as a non-null String.
            mRiskId = riskId
            val questionnaires = OrderWebservice.getQuestionnaires(mRiskId)
            if (questionnaires.isSuccessful()) {
                val data = questionnaires.info
                if (data == null) {
                    mQuestion.emitFailure(questionnaires.msg ?: "查询问卷详情失败 02")
                } else {
                    mQuestion.emitSuccess(data)
                }
            } else {
                mQuestion.emitFailure(questionnaires.msg ?: "查询问卷详情失败 01")
            }
        }
    }

    /**
     * 提交答案
     */
    fun answers(answers: IntArray) {
        viewModelScope.launch {
            // The submitted answers array is wrapped together with fixed strings, so only the
            // array changes between submissions.
            val postAnswersData = PostAnswersData(
                answers,
                PostAnswersData.Data("", "risk-evaluation")
            )
            val postAnswers = OrderWebservice.answers(mRiskId, postAnswersData)
            if (postAnswers.isSuccessful()) {
                val info = postAnswers.info
                if (info == null) {
                    mAnswers.emitFailure("获取风险测评结果失败，请稍候再试")
                } else {
                    mAnswers.emitSuccess(info)
                }
            } else {
                // Both failure branches here use fixed messages and ignore any server msg, unlike
                // loadQuestion.
                mAnswers.emitFailure("问卷提交失败，请稍候再试")
            }
        }
    }

}
