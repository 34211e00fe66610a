/*
 * Fetches course analysis records for a course and date and turns each into an ExplainedStockInfo
 * that carries a cover image URL and a price change ratio. The three public methods differ only in
 * the q filter and replayable flag they pass to the webservice, and all of them hand the resulting
 * stream to observableFlatMap. For a non-empty response, that method zips a config request for
 * cover URLs with a quote snapshot query for the records' codes. It then builds one result per
 * record, in the order the response listed them.
 */
package com.dornevan.live.treasure_chest

import com.dornevan.live.webservice.LiveWebservice
import com.zenvora.common.service.QuerySnapshotHelper
import com.zenvora.http.BaseInfoListResponse
import com.zenvora.http.bean.CoursesAnalysesData
import io.reactivex.Observable

class CoursesAnalysesHelper() {

    /**
     * Passing q as null applies no filter, and replayable is true.
     */
    fun getAllCoursesAnalyses(
        courseId: Int,
        date: String,
    ): Observable<List<ExplainedStockInfo>> {
        return observableFlatMap(
            LiveWebservice.getCoursesAnalyses(
                courseId = courseId,
                date,
                q = null,
                replayable = true,
            )
        )
    }

    fun getCoursesAnalysesByParams(
        courseId: Int,
        date: String,
        params: String
    ): Observable<List<ExplainedStockInfo>> {
        return observableFlatMap(
            LiveWebservice.getCoursesAnalyses(
                courseId = courseId,
                date,
                q = params,
                replayable = true,
            )
        )
    }

    /**
     * Unlike the other two methods, this one requests with replayable set to false.
     */
    fun getCoursesAnalysesByStockCode(
        courseId: Int,
        date: String,
        stockCode: String,
    ): Observable<List<ExplainedStockInfo>> {
        return observableFlatMap(
            LiveWebservice.getCoursesAnalyses(
                courseId = courseId,
                date,
                q = stockCode,
                replayable = false,
            )
        )

    }

    private fun observableFlatMap(
        observable: Observable<BaseInfoListResponse<CoursesAnalysesData>>
    ): Observable<List<ExplainedStockInfo>> {
        return observable.flatMap { coursesAnalysesResponse ->
            val coursesAnalysesDataList = coursesAnalysesResponse.info
            // A null or empty info list becomes an empty result, and neither the config request
            // nor the snapshot query is made.
            if (coursesAnalysesDataList.isNullOrEmpty()) {
                Observable.just(emptyList())
            } else {
                // Records with no data or no code are dropped here, so the code list can be
                // shorter than the record list; the index used for covers still comes from the
                // full record list.
                val stockCodeList = coursesAnalysesDataList.mapNotNull {
                    it.data?.code
                }

                // zip emits only once both sources have emitted, and an error from either source
                // fails the whole stream.
                Observable.zip(
                    LiveWebservice.getConfigs("live-template", "app").map {
                        // If any level of this nested path is missing, the result is an empty
                        // list, which later leaves every convertImage null.
                        val stockAnalysis = it.optJSONObject("info")
                            ?.optJSONObject("common")
                            ?.optJSONObject("playback")
                            ?.optJSONObject("smallIcon")
                            ?.optJSONArray("stock-analysis")
                            ?: return@map emptyList<String>()
                        mutableListOf<String>().apply {
                            repeat(stockAnalysis.length()) { index ->
                                val url = stockAnalysis.optString(index, null)
                                if (!url.isNullOrEmpty()) {
                                    add(url)
                                }
                            }
                        }
                    },

                    QuerySnapshotHelper.querySnapshot(stockCodeList)
                ) { configs, querySnapshot ->

                    val size = configs.size
                    coursesAnalysesDataList.mapIndexed { index, coursesAnalyses ->
                        var upDown = 0.00F
                        val code = coursesAnalyses.data?.code
                        if (null != code) {
                            querySnapshot.info[code]?.let {
                                // upDown stays 0 when the code is missing, the snapshot has no
                                // entry for it, or prevClose is null. The value is a ratio, not a
                                // percent: prevClose 10 and latest 11 give 0.1.
                                val prevClose = it.prevClose?.toFloat()
                                if (null != prevClose) {
                                    upDown =
                                        ((it.getLatestPxVal() - prevClose) / prevClose).toFloat()
                                }
                            }
                        }

                        // Cover images are assigned to the items in rotation
                        val convertImage = if (size == 0) {
                            null
                        } else {
                            // The index wraps around the URL list; with 3 URLs, item 4 gets
                            // configs[1].
                            configs[index % size]
                        }
                        ExplainedStockInfo(
                            coursesAnalysesData = coursesAnalyses,
                            convertImage = convertImage,
                            upDown = upDown,
                        )

                    }
                }
            }
        }
    }
}
