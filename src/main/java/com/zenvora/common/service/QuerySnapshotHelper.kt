/*
 * Builds snapshot requests keyed by category id, sending QI.01 to the legacy snapshot endpoint and
 * all other ids to the standard snapshot endpoint. Legacy results are converted to SnapeShotBean,
 * so both paths emit the same HttpResp map type. For a list that contains QI.01, the two requests
 * are zipped and their maps merged into one response.
 */
package com.zenvora.common.service

import com.zenvora.http.HttpResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.LegacyKLinesSnapshot
import com.zenvora.http.bean.SnapeShotBean
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject

/**
 * 快照查询
 * 不包含QI.01 时只走 querySnapshot
 * 包含QI.01 时, 其余品种走 querySnapshot, QI.01 走 getLegacySnapshots, 结果合并
 */

object QuerySnapshotHelper {

    fun querySnapshot(categoryId: String): Observable<HttpResp<Map<String, SnapeShotBean>>> {
        // A single-id query picks the endpoint by exact match, and no merging is needed because
        // only one source is asked.
        return if ("QI.01" == categoryId) {
            queryYuanSnapshot(categoryId)
        } else queryStockSnapshot(categoryId)
    }

    /**
     * Example: [A, QI.01, B] sends [A, B] to the standard endpoint and QI.01 to the legacy one,
     * and the merged map takes ret and msg from the standard response, with legacy entries
     * overwriting equal keys. remove drops only the first QI.01, so a second copy still goes to
     * the standard request, and [QI.01] alone sends an empty info array.
     */
    fun querySnapshot(categoryIds: List<String>): Observable<HttpResp<Map<String, SnapeShotBean>>> {
        if (!categoryIds.contains("QI.01")) return queryStockSnapshot(categoryIds)
        val removeQi = categoryIds.toMutableList().also { it.remove("QI.01") }

        val queryQiOb = queryYuanSnapshot("QI.01")
        val queryStockOb = queryStockSnapshot(removeQi)
        // zip emits only when both requests emit, so an error from either one fails the combined
        // observable.
        return Observable.zip(queryQiOb, queryStockOb) { yuanSnapshot, stockSnapshot ->
            val result = stockSnapshot.info.toMutableMap().apply {
                this.putAll(yuanSnapshot.info)
            }
            HttpResp<Map<String, SnapeShotBean>>(stockSnapshot.ret, stockSnapshot.msg, result)
        }.flatMap { Observable.just(it) }
    }

    /**
     * 查询单个品种快照
     * @param categoryId String
     * @return Observable<HttpResp<Map<String, SnapeShotBean>>>
     */
    private fun queryStockSnapshot(categoryId: String): Observable<HttpResp<Map<String, SnapeShotBean>>> {
        // needlevel is fixed at 0 and info is a one-element array, the same body shape that the
        // list overload builds.
        val postData = JSONObject().apply {
            put("needlevel", 0)
            put("info", JSONArray().apply { put(categoryId) })
        }
        return RetrofitManager.model.querySnapshot(postData)
    }


    /**
     * 查询多个品种快照
     * @param categoryIds List<String>
     * @return Observable<HttpResp<Map<String, SnapeShotBean>>>
     */
    private fun queryStockSnapshot(categoryIds: List<String>): Observable<HttpResp<Map<String, SnapeShotBean>>> {
        val postData = JSONObject().apply {
            put("needlevel", 0)
            put("info", JSONArray().apply {
                for (s in categoryIds) put(s)
            })
        }
        return RetrofitManager.model.querySnapshot(postData)
    }

    private fun queryYuanSnapshot(categoryId: String): Observable<HttpResp<Map<String, SnapeShotBean>>> {
        // A null info map yields an empty map rather than an error, and the legacy ret and msg are
        // kept.
        return RetrofitManager.model.getLegacySnapshots(categoryId).flatMap { httpResp ->
            val data = httpResp.info
            val tempMap = mutableMapOf<String, SnapeShotBean>()
                if (data != null) {
                    for ((k, entity) in data) {
                        tempMap[k] = legacyKLinesSnapshotMapKLineQuote(entity)
                    }
                }
                Observable.just(HttpResp(httpResp.ret, httpResp.msg, tempMap))
        }
    }

    private fun legacyKLinesSnapshotMapKLineQuote(legacyKLinesSnapshot: LegacyKLinesSnapshot): SnapeShotBean {
        // The legacy data has only prices, volume, value and turnover. The other fields stay
        // null, and A, which has no legacy value, is 0.
        return legacyKLinesSnapshot.run {
            SnapeShotBean(
                value = value,
                volume = volume,
                time = time,
                prevClose = prevClose,
                avgPx = null,
                highPx = highPx,
                lowPx = lowPx,
                openPx = openPx,
                upLimitPrice = null,
                downLimitPrice = null,
                syls = null,
                syld = null,
                sylt = null,
                sjl = null,
                zgb = null,
                ltgb = null,
                zjjlr = null,
                zljlr = null,
                fiveAvgVol = null,
                hsl = hsl,
                latestPx = latestPx,
                name = null,
                smallOrder = null,
                middleOrder = null,
                largeOrder = null,
                superLargeOrder = null,
                A1 = null,
                A2 = null,
                A = 0f
        ) }
    }
}
