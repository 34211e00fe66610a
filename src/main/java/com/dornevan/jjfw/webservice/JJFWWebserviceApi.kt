/*
 * Declares the Retrofit endpoints that JJFWWebservice calls, each a suspend function returning the
 * server's wrapped response. Their relative paths resolve against the base URL of the Retrofit
 * instance that creates the proxy. Objects annotated @Body go through Retrofit's converter, while
 * postFactorResultStocks takes a prebuilt RequestBody that is sent as is.
 */
package com.dornevan.jjfw.webservice

import com.zenvora.http.BaseInfoListResponse
import com.zenvora.http.BaseListInfoResponse
import com.zenvora.http.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface JJFWWebserviceApi {

    /**
     * 获取所有投顾因子信息
     */
    @GET("api/public/learning-group-service/private/vip-factors?view=categories")
    suspend fun getVipFactors(
        @Query("date") date: String
    ): BaseInfoListResponse<VipFactorsData>

    /**
     * 保存历史条件
     */

    @POST("api/public/learning-group-service/private/my-factor-query")
    suspend fun saveMyFactorQuery(
        @Body myFactorQueryData: MyFactorQueryData
    ): BaseResponse<String>

    /**
     * 获取历史条件
     */

    @GET("api/public/learning-group-service/private/my-factor-query")
    suspend fun getMyFactorQuery(): BaseResponse<MyFactorQueryData>

    /**
     * 获取条件选股结果
     */

    @POST("api/public/hq-data-service/data/factor-result-stocks")
    suspend fun postFactorResultStocks(
        @Query("date") date: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("orderBy") orderBy: String,
        @Query("direction") direction: String,
        @Body requestBody: RequestBody
    ): BaseListInfoResponse<FactorResultStocksData>

    /**
     * 获取条件选股的板块列表
     */
    @POST("api/public/hq-data-service/data/factor-result-bks?pageNum=1&pageSize=9999")
    suspend fun postFactorResultBks(
        @Query("date") date: String,
        @Query("bkType") bkType: String,
        @Body myFactorQueryData: MyFactorQueryData
    ): BaseListInfoResponse<FactorResultBksData>

    /**
     * 获取证券金基配置
     */

    @GET("api/public/config-service/configs/zljj?profile=android")
    suspend fun getzljjConfig(): BaseResponse<Map<String, String>>
}
