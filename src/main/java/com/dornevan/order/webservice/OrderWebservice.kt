/*
 * Wraps an order, protocol and questionnaire HTTP API, created through Retrofit, behind one
 * singleton so callers get plain response objects instead of exceptions. Every suspend method
 * follows the same path: it switches to the IO dispatcher, makes one call on the shared API
 * instance, and on any Exception returns an error response built by a helper that matches its
 * wrapper type. The signing methods build a SignProtocolBody first and all send it to the same
 * signing endpoint. They differ only in whether a signature image or the refund scene is included.
 */
package com.dornevan.order.webservice

import com.dornevan.webservice.RetrofitManager
import com.dornevan.webservice.createErrorInfoListResponse
import com.dornevan.webservice.createErrorListInfoResponse
import com.dornevan.webservice.createErrorResponse
import com.zenvora.http.BaseInfoListResponse
import com.zenvora.http.BaseListInfoResponse
import com.zenvora.http.BaseResponse
import com.zenvora.http.bean.ProtocalSignResult
import com.zenvora.http.bean.RiskResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object  OrderWebservice {

    /**
     * Kotlin runs an object's initializer on its first use, so the "base" Retrofit client must be
     * usable by the time any method here is first called. This one API instance is then shared by
     * every method.
     */
    private val retrofit= RetrofitManager.getRetrofit("base").create(OrderWebserviceApi::class.java)

    /**
     * 根据状态查询订单
     */
    suspend fun queryOrder(status: Int,pageNo: Int, pageSize: Int): BaseListInfoResponse<OrderData> {
        // The IO dispatcher keeps the network call off the caller's thread, so these methods can
        // be called from a main-thread coroutine.
        return withContext(Dispatchers.IO) {
            try {
                retrofit.queryOrder(status,pageNo,pageSize)
            } catch (e: Exception) {
                // A failed call is turned into an error response of the same wrapper type, so
                // callers check the response instead of catching exceptions.
                e.createErrorListInfoResponse()
            }
        }
    }

    suspend fun cancelOrder(id:String): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            try {
                retrofit.cancelOrder(id)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }

    /**
     * 获取订单的协议
     */
    suspend fun queryOrderProtocol(id:String): BaseInfoListResponse<OrderProtocol> {
        return withContext(Dispatchers.IO) {
            try {
                retrofit.queryOrderProtocol(id)
            } catch (e: Exception) {
                // The error helper has to match the return wrapper: InfoList for
                // BaseInfoListResponse, ListInfo for BaseListInfoResponse, plain for BaseResponse.
                // Swapping them changes the returned type.
                e.createErrorInfoListResponse()
            }
        }
    }

    suspend fun querySignedProtocol(id:String): BaseResponse<ProtocalSignResult> {
        return withContext(Dispatchers.IO) {
            try {
                retrofit.querySignedProtocol(id)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }

    /**
     * 获取协议详情
     */
    suspend fun queryProtocol(code:String): BaseResponse<Protocol> {
        return withContext(Dispatchers.IO) {
            try {
                retrofit.queryProtocol(code)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }
    /**
     * 获取协议详情
     */
    suspend fun queryProtocols(ids:String): BaseInfoListResponse<Protocol> {
        return withContext(Dispatchers.IO) {
            try {
                // The ids string is passed through unchanged; it is not split or checked here.
                retrofit.queryProtocols(ids)
            } catch (e: Exception) {
                e.createErrorInfoListResponse()
            }
        }
    }

    suspend fun questionnaireRiskId(): BaseResponse<Map<String,String>> {
        return withContext(Dispatchers.IO) {
            try {
                retrofit.questionnaireRiskId()
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }


    suspend fun getQuestionnaires(id:String): BaseResponse<QuestionnairesData> {
        return withContext(Dispatchers.IO) {
            try {
                retrofit.getQuestionnaires(id)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }
    /**
     * 获取问卷结果的答案
     */
    suspend fun getQuestionnaireResultsAnswers(resultId: String): BaseResponse<QuestionnaireAnswersData> {
        return withContext(Dispatchers.IO) {
            try {
                retrofit.getQuestionnaireResultsAnswers(resultId)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }

    /**
     * 上报答案并获取风险评估结果
     */
    suspend fun answers(id:String,postAnswersData:PostAnswersData): BaseResponse<RiskResult> {
        return withContext(Dispatchers.IO) {
            try {
                // The answers are sent as the request body for the questionnaire given by id. The
                // returned RiskResult comes back in a BaseResponse.
                retrofit.answers(id,postAnswersData)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }
    /**
     * 签署协议
     */
    suspend fun signMultipleSameProtocol(ids:String,orderId:String): BaseResponse<JSONObject> {
        return withContext(Dispatchers.IO) {
            try {
                // The fill data is null here, so the body carries only the order id and no
                // signature image. This overload is for signing without a drawn signature.
                val signProtocolBody=SignProtocolBody(SignProtocolBody.SignData(orderId),null)
                retrofit.signMultipleSameProtocol(ids,signProtocolBody)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }
    /**
     * 签署协议
     */
    suspend fun signMultipleSameProtocol(ids:String,orderId:String,signBase64:String): BaseResponse<JSONObject> {
        return withContext(Dispatchers.IO) {
            try {
                // This is the same request as the overload above, except that the base64 signature
                // is wrapped in FillData and sent along with the order id.
                val signProtocolBody=SignProtocolBody(SignProtocolBody.SignData(orderId),SignProtocolBody.FillData(signBase64))
                retrofit.signMultipleSameProtocol(ids,signProtocolBody)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }

    /**
     * 签署退款协议
     */
    suspend fun signOrderRefundProtocol(ids:String,orderId:String): BaseResponse<JSONObject> {
        return withContext(Dispatchers.IO) {
            try {
                // Refund signing goes to the same endpoint as ordinary signing; only agreementScene
                // "order-refund" tells the two apart, so it must not be dropped.
                val signProtocolBody=SignProtocolBody(SignProtocolBody.SignData(orderId = orderId, agreementScene = "order-refund"),null)
                retrofit.signMultipleSameProtocol(ids,signProtocolBody)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }
    /**
     * 签署退款协议
     */
    suspend fun signOrderRefundProtocol(ids:String,orderId:String,signBase64:String): BaseResponse<JSONObject> {
        return withContext(Dispatchers.IO) {
            try {
                // This body combines the refund scene with the signature FillData. Both must be
                // set for a signed refund protocol.
                val signProtocolBody=SignProtocolBody(SignProtocolBody.SignData(orderId = orderId, agreementScene = "order-refund"),SignProtocolBody.FillData(signBase64))
                retrofit.signMultipleSameProtocol(ids,signProtocolBody)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }

    /**
     * 获取当前登陆人发起和服务的订单
     */
    suspend fun queryMyService(pageNo: Int, pageSize: Int): BaseListInfoResponse<OrderData> {
        return withContext(Dispatchers.IO) {
            try {
                // Page number and size are passed to the API as given, with no range check or
                // default here.
                retrofit.queryMyService(pageNo,pageSize)
            } catch (e: Exception) {
                e.createErrorListInfoResponse()
            }
        }
    }
    /**
     * 获取当前登陆人可以退款的订单
     */
    suspend fun queryRefundOrders(): BaseInfoListResponse<OrderData> {
        return withContext(Dispatchers.IO) {
            try {
                // This call takes no paging arguments, and its result uses the info-list wrapper
                // rather than the paged list wrapper that queryMyService uses.
                retrofit.queryRefundOrders()
            } catch (e: Exception) {
                e.createErrorInfoListResponse()
            }
        }
    }
}
