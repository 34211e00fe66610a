/*
 * Declares Retrofit suspend endpoints for orders, agreements, questionnaires and a config lookup.
 * Each is called from a coroutine and returns its payload inside a response envelope. Ids are
 * strings placed into the URL path, and paged lists take pageNo and pageSize.
 */
package com.dornevan.order.webservice

import com.zenvora.http.BaseInfoListResponse
import com.zenvora.http.BaseListInfoResponse
import com.zenvora.http.BaseResponse
import com.zenvora.http.bean.ProtocalSignResult
import com.zenvora.http.bean.RiskResult

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * @Description 服务API
 */
interface OrderWebserviceApi {

    /**
     * 服务方查询我的交易
     */
    @GET("api/public/order-service/orders")
    suspend fun queryOrder(
        @Query("status") status: Int,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): BaseListInfoResponse<OrderData>

    /**
     * 取消订单
     * @param id 服务方订单ID
     */
    @PUT("api/public/order-service/orders/{id}/cancel")
    suspend fun cancelOrder(@Path("id") id: String): BaseResponse<String>

    /**
     * The path id is a questionnaire result id, not a questionnaire id.
     */
    @GET("api/public/agreement-service/private/questionnaire-results/{id}/answers")
    suspend fun getQuestionnaireResultsAnswers(@Path("id") resultId: String): BaseResponse<QuestionnaireAnswersData>

    /**
     * This path lacks the api/public prefix the other endpoints use, so it resolves to a different
     * location under the base URL.
     */
    @GET("order-service/private/my-orders/refundable")
    suspend fun queryRefundOrders(): BaseInfoListResponse<OrderData>

    @GET("api/public/order-service/orders/{id}/agreements")
    suspend fun queryOrderProtocol(@Path("id") id: String): BaseInfoListResponse<OrderProtocol>

    @GET("api/public/agreement-service/agreements/{code}")
    suspend fun queryProtocol(@Path("code") code: String): BaseResponse<Protocol>

    @GET("api/public/agreement-service/user/signed/{id}/agreement")
    suspend fun querySignedProtocol(@Path("id") id: String): BaseResponse<ProtocalSignResult>

    /**
     * The withQuestion flag is fixed in the path, so every call asks for the questions too.
     */
    @GET("api/public/agreement-service/public/questionnaires/{id}?withQuestion=true")
    suspend fun getQuestionnaires(@Path("id") id: String): BaseResponse<QuestionnairesData>

    /**
     * The body pairs the answers array with an order id and a scene constant from
     * PostAnswersData.Data; the reply is a RiskResult.
     */
    @POST("api/public/agreement-service/private/questionnaires/{id}/answers")
    suspend fun answers(
        @Path("id") id: String,
        @Body postAnswersData: PostAnswersData
    ): BaseResponse<RiskResult>

    /**
     * 获取风险测评问卷id
     */
    @GET("api/public/config-service/configs/questionnaire-risk-id?profile=default")
    suspend fun questionnaireRiskId(): BaseResponse<Map<String, String>>

    /**
     * 查询我的服务
     */
    @GET("api/public/order-service/orders/status/finished")
    suspend fun queryMyService(
        @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int
    ): BaseListInfoResponse<OrderData>

    /**
     * ids fills one path segment, so the caller must join several agreement ids into one string.
     */
    @GET("api/public/agreement-service/agreements/ids/{ids}")
    suspend fun queryProtocols(@Path("ids") ids: String): BaseInfoListResponse<Protocol>

    /**
     * Signs every agreement in the joined ids segment with one shared SignProtocolBody.
     */
    @POST("api/public/agreement-service/agreements/ids/{ids}/sign/same/data")
    suspend fun signMultipleSameProtocol(
        @Path("ids") ids: String,
        @Body signProtocol: SignProtocolBody
    ): BaseResponse<JSONObject>
}
