/*
 * Declares the GET endpoints that Retrofit implements as suspend calls. Paths have no leading
 * slash, so they resolve relative to the base URL of whichever Retrofit instance creates the
 * interface.
 */
package com.norroro.quote.webservice

import com.zenvora.http.BaseInfoListResponse
import com.zenvora.http.BaseResponse
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface QuoteWebserviceApi {

    @GET("api/public/hq-data-service/data/bk-strength")
    suspend fun getBkStrength(@Query("limit") limit: Int?): BaseResponse<BkStrengthDataV2>

    @GET("api/public/hq-data-service/data/bk-strength-list")
    suspend fun getBkStrengthList(@Query("limit") limit: Int): BaseInfoListResponse<BkStrengthData>

    @GET("api/public/hq-data-service/data/bk-strength-stock-list")
    suspend fun getBkStrengthStockList(
        @Query("date") date: String,
        @Query("bkId") bkId: String,
    ): BaseInfoListResponse<BkStrengthStockData>

    /**
     * Reached only through the socket API instance, so this path resolves against that base URL.
     */
    @GET("getgpupdown.do")
    suspend fun queryUpDownDistribute(
        @Query("p") params: JSONObject
    ): BaseResponse<UpDownDistributeData>

    /**
     * Retrofit URL-encodes stockId before placing it into this path segment.
     */
    @GET("favorite-service/public/stocks/{stockId}")
    suspend fun getStockInfo(
        @Path("stockId") stockId: String
    ): BaseResponse<StockInfoDataNull>
}
