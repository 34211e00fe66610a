/*
 * Supplies the latest snapshot for a security on the day period only, returning null info
 * otherwise. A non-null snapshot is cached and reused until a different id is requested, which
 * clears it; a null result is not kept, so the next call queries again.
 */
package com.norroro.stock.chart.service

import com.zenvora.chart.utils.PERIOD_KLINE_DAY
import com.zenvora.common.service.QuerySnapshotHelper
import com.zenvora.http.NullableHttpResp
import com.zenvora.http.bean.SnapeShotBean
import io.reactivex.Observable

class GetSnapshotHelper {
    private var mLastId: String? = null
    private var mSnapshotData: SnapeShotBean? = null

    fun getSnapshot(id: String, newPeriod: Int): Observable<NullableHttpResp<SnapeShotBean?>> {
        if (newPeriod != PERIOD_KLINE_DAY) return Observable.just(NullableHttpResp("0", null, null))
        if (mLastId != id) {
            mSnapshotData = null
        }
        mLastId = id
        val snapshotData = mSnapshotData
        return if (snapshotData != null) {
            Observable.just(NullableHttpResp("0", null, snapshotData))
        } else {
            QuerySnapshotHelper.querySnapshot(id).map {
                val data = it.info[id]
                mSnapshotData = data
                return@map NullableHttpResp("0", null, data)
            }
        }
    }
}
