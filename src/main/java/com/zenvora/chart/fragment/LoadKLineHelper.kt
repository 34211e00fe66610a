/*
 * Builds RxJava observables that fetch K-line quote lists for an id, a period and an FQType, and
 * can merge a live snapshot into the result. getKLineDataObservable sends one id at day period to
 * a legacy endpoint and rewraps that reply in the common response type. Every other request goes
 * through getObservable, which picks a day-and-above endpoint or a minute endpoint by period.
 * zipSnapshot pairs any of these observables with a snapshot query and emits one combined response
 * once both have emitted. The helper keeps no state between calls.
 */
package com.zenvora.chart.fragment

import com.norroro.stock.chart.tools.DataTools
import com.zenvora.base.utils.time2Str
import com.zenvora.chart.model.FQType
import com.zenvora.chart.utils.PERIOD_KLINE_DAY
import com.zenvora.chart.utils.PERIOD_KLINE_MONTH
import com.zenvora.chart.utils.PERIOD_KLINE_SEASON
import com.zenvora.chart.utils.PERIOD_KLINE_WEEK
import com.zenvora.chart.utils.PERIOD_KLINE_YEAR
import com.zenvora.common.service.QuerySnapshotHelper
import com.zenvora.http.DataListInfo
import com.zenvora.http.NullableHttpResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.KlineQuote
import io.reactivex.Observable
import org.json.JSONObject

class LoadKLineHelper {

    fun getKLineDataObservable(
        id: String,
        time: String,
        newPeriod: Int,
        fqType: FQType
    ): Observable<NullableHttpResp<DataListInfo<KlineQuote>>> {

        // Only the id "QI.01" at day period takes the legacy route, asking for "1d" bars, 301
        // rows, from the given time; "QI.01" at any other period falls through to getObservable.
        return if (id == "QI.01" && newPeriod == PERIOD_KLINE_DAY) {
            RetrofitManager.model.getLegacyKLines(
                id,
                "1d",
                fqType.value,
                301,
                time
            ).flatMap {
                // The legacy rows are reversed before conversion, so the output runs in the
                // opposite order to the reply; an empty list yields a null dataList, not an empty
                // one.
                val dataList =
                        //如果数据不为空进行数据转换以及倒置
                    it.info.takeIf { legacyKLines -> legacyKLines.isNotEmpty() }?.let { legacyKLines ->
                        legacyKLines.reversed().asIterable()
                            .map { item -> DataTools.legacyKLinesToKlineQuote(item, null) }
                    }

                // ret and msg are kept, id and PC are left blank, and num is the converted size,
                // or 0 when dataList is null.
                Observable.just(
                    NullableHttpResp(
                        ret = it.ret, msg = it.msg,
                        info = DataListInfo(
                            id = "", PC = "",
                            num = dataList?.size ?: 0,
                            dataList = dataList
                        )
                    )
                )
            }
        } else {
            getObservable(id, time, newPeriod, fqType)
        }

    }

    /**
     * 获取K线数据请求
     */
    fun getObservable(
        id: String,
        time: String,
        newPeriod: Int,
        fqType: FQType
    ): Observable<NullableHttpResp<DataListInfo<KlineQuote>>> {
        // Day, week, month, season and year go to queryDayKNew; any other period value goes to
        // queryMinK unchanged.
        val observable = if (newPeriod == PERIOD_KLINE_DAY
            || newPeriod == PERIOD_KLINE_WEEK
            || newPeriod == PERIOD_KLINE_MONTH
            || newPeriod == PERIOD_KLINE_SEASON
            || newPeriod == PERIOD_KLINE_YEAR
        ) {
            val json = JSONObject()
                .apply {
                    put("type", fqType)
                    // The period is sent as its quotient by PERIOD_KLINE_DAY, so the day period
                    // itself is sent as 1.
                    put("period", newPeriod / PERIOD_KLINE_DAY)
                    put("id", id)
                    put("time", time)
                    put("num", 300)
                }
            RetrofitManager.model.queryDayKNew(json)
        } else {
            val json = JSONObject()
                .apply {
                    put("type", fqType)
                    put("period", newPeriod)
                    put("id", id)
                    put("time", time)
                    put("num", 300)
                }
            RetrofitManager.model.queryMinK(json)
        }
        return observable
    }

    /**
     * 合并实时行情返回数据
     */
    fun zipSnapshot(
        observable: Observable<NullableHttpResp<DataListInfo<KlineQuote>>>,
        id: String,
        fqType: FQType
    ): Observable<NullableHttpResp<DataListInfo<KlineQuote>>> {
        // zip emits once per pair of emissions, after both sources have emitted, and an error from
        // either source ends the combined stream.
        return Observable.zip(observable, QuerySnapshotHelper.querySnapshot(id)) { klineData, snapshotData ->
            val snapShotBean = snapshotData.info[id]
            // If the snapshot reply holds no entry for this id, the K-line reply passes through
            // untouched.
            val lastKLine = snapShotBean?.let {
                DataTools.snapshotBeanToKlineQuote(snapShotBean, fqType)
            } ?: return@zip klineData
            val dataListInfo = klineData.info
            // With a non-empty list, only the month-day strings are compared: a snapshot on the
            // same "MM-dd" as the first row is dropped, and a different one is put at index 0. For
            // example, "06-14" against "06-13" makes 301 rows from 300 while num stays 300. A null
            // or empty list gives a reply whose only row is the snapshot, with num 0 and id
            // falling back to the requested id.
            dataListInfo?.dataList.takeIf { it.isNullOrEmpty().not() }?.let {
                //如果时间与接口返回的第一条不一致
                if (lastKLine.time().time2Str("MM-dd") != it.first().time().time2Str("MM-dd")) {
                    // toMutableList makes a new list, so the reply's own list is not modified by
                    // the insert.
                    val mutableListOf = it.toMutableList()
                    mutableListOf.add(0, lastKLine)
                    NullableHttpResp(
                        ret = klineData.ret, msg = klineData.msg,
                        info = DataListInfo(
                            id = dataListInfo!!.id, PC = dataListInfo.PC,
                            num = dataListInfo.num,
                            dataList = mutableListOf
                        )
                    )
                } else klineData
            } ?: NullableHttpResp(
                ret = klineData.ret, msg = klineData.msg,
                info = DataListInfo(
                    id = dataListInfo?.id ?: id, PC = "",
                    num = 0,
                    dataList = listOf(lastKLine)
                )
            )

        }
    }

}
