/*
 * Runs each quote request on the IO dispatcher and turns any caught exception into an error
 * response instead of throwing it, so callers always get a response object and must check it for
 * failure. Both Retrofit instances, "base" and "socket_api", build the same endpoint interface.
 * The up/down distribution query alone goes through the socket API instance, and the rest go
 * through the base one.
 */
package com.norroro.quote.webservice

import com.dornevan.webservice.RetrofitManager
import com.dornevan.webservice.createErrorInfoListResponse
import com.dornevan.webservice.createErrorResponse
import com.zenvora.http.BaseInfoListResponse
import com.zenvora.http.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object QuoteWebservice {
    private val retrofit = RetrofitManager.getRetrofit("base")
        .create(QuoteWebserviceApi::class.java)
    /**
     * Built from the same interface as retrofit but bound to the "socket_api" instance, so
     * relative paths resolve against that instance's base URL; only queryUpDownDistribute uses it.
     */
    private val socketApi = RetrofitManager.getRetrofit("socket_api")
        .create(QuoteWebserviceApi::class.java)

    /**
     * When limit is null, Retrofit leaves the limit query parameter out of the request entirely.
     */
    suspend fun getBkStrength(limit: Int? = null): BaseResponse<BkStrengthDataV2> = withContext(
        Dispatchers.IO
    ) {
        try {
            retrofit.getBkStrength(limit)
        } catch (e: Exception) {
            e.createErrorResponse()
        }
    }

    suspend fun getBkStrengthList(limit: Int): BaseInfoListResponse<BkStrengthData> =
        withContext(Dispatchers.IO) {
            try {
                retrofit.getBkStrengthList(limit)
            } catch (e: Exception) {
                // List endpoints fail into the list-shaped error response so the declared return
                // type still holds.
                e.createErrorInfoListResponse()
            }
        }

    suspend fun getBkStrengthStockList(
        date: String,
        bkId: String
    ): BaseInfoListResponse<BkStrengthStockData> =
        withContext(Dispatchers.IO) {
            try {
                retrofit.getBkStrengthStockList(date, bkId)
            } catch (e: Exception) {
                e.createErrorInfoListResponse()
            }
        }

    suspend fun queryUpDownDistribute(
        type: String
    ): BaseResponse<UpDownDistributeData> =
        withContext(Dispatchers.IO) {
            try {
                // The type value is wrapped in a JSON object, which the endpoint takes as its
                // single query parameter "p".
                val params = JSONObject()
                params.put("type", type)
                socketApi.queryUpDownDistribute(params)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }

    suspend fun getStockInfo(
        stockId: String
    ): BaseResponse<StockInfoDataNull> =
        withContext(Dispatchers.IO) {
            try {
                retrofit.getStockInfo(stockId)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
}
