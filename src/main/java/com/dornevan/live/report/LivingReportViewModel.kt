/*
 * Loads abuse-report reason categories and submits abuse reports, publishing each result through
 * LiveData for a screen to observe. loadReportItem makes one request and picks either the live or
 * the chat category list, depending on the scene string. postAbuseReport wraps its arguments in a
 * request, sends it, and posts a success flag together with a message. Both run in viewModelScope,
 * and postValue lets the results be set from whichever thread the coroutine resumes on.
 */
package com.dornevan.live.report

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornevan.base.data.LiveDataResult
import com.dornevan.live.webservice.AbuseReportData
import com.dornevan.live.webservice.LiveWebservice
import com.dornevan.live.webservice.PostAbuseReport
import com.zenvora.http.isSuccessful
import kotlinx.coroutines.launch

class LivingReportViewModel : ViewModel() {
    companion object {
        /**
         * The scene values that loadReportItem checks; no other scene string selects a reason
         * list.
         */
        const val REPORT_TYPE_CHAT = "chat"
        const val REPORT_TYPE_LIVE = "live"
    }

    private val mReasonList = MutableLiveData<List<AbuseReportData.Category.Data>>()
    val reasonList: LiveData<List<AbuseReportData.Category.Data>> = mReasonList

    private val mPostAbuseReport = MutableLiveData<LiveDataResult<String>>()
    val postAbuseReport: LiveData<LiveDataResult<String>> = mPostAbuseReport


    fun loadReportItem(scene: String) {
        viewModelScope.launch {
            val response = LiveWebservice.getAbuseReport()

            if (response.isSuccessful()) {
                // If the request fails or the scene matches neither constant, nothing is posted
                // and observers keep their previous value. A missing category list posts an empty
                // list rather than null.
                if (REPORT_TYPE_LIVE == scene) {
                    mReasonList.postValue(response.info?.live?.categories.orEmpty())
                } else if (REPORT_TYPE_CHAT == scene) {
                    mReasonList.postValue(response.info?.chat?.categories.orEmpty())
                }

            }

        }
    }


    fun postAbuseReport(
        scene: String,
        courseId: Int,
        lessonId: Int,
        messageId: Int,
        category: String,
        content: String?,
    ) {
        viewModelScope.launch {

            // The scene goes on the outer request, while the ids, category and optional content go
            // in its Data.
            val response = PostAbuseReport(
                scene,
                PostAbuseReport.Data(
                    courseId,
                    lessonId,
                    messageId,
                    category,
                    content
                )
            ).run {
                LiveWebservice.postAbuseReport(this)
            }

            if (response.isSuccessful()) {
                mPostAbuseReport.postValue(
                    LiveDataResult(true, "已举报成功", "")
                )
            } else {
                // On failure, the server's msg is shown when present; otherwise a fixed retry
                // message is used.
                mPostAbuseReport.postValue(
                    LiveDataResult(false, response.msg ?: "举报失败，请稍候再试", "")
                )
            }
        }

    }

}
