/*
 * Exposes the "base" service's authorization endpoints (SMS verification, UKey mobile device
 * records, device authorization check) as suspend functions. Each function switches to
 * Dispatchers.IO, calls the matching method on one shared Retrofit proxy, and returns its
 * BaseResponse. Any Exception is converted into an error BaseResponse through createErrorResponse,
 * so callers check the response instead of catching. The proxy is the only shared state, and the
 * calls need no particular order.
 */
package com.norroro.authorize.webservice

import com.dornevan.webservice.RetrofitManager
import com.dornevan.webservice.createErrorResponse
import com.zenvora.http.BaseResponse
import com.zenvora.http.bean.SmsBody
import com.zenvora.http.bean.SmsToken
import com.zenvora.http.bean.SmsVertify
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.http.Body
import retrofit2.http.Query

object AuthorizeWebservice {


    /**
     * Built once, on first use of the object, from the Retrofit instance that RetrofitManager
     * registers under "base"; every wrapper below uses this same proxy.
     */
    private val baseApiRetrofit: AuthorizeWebserviceApi =
        RetrofitManager.getRetrofit("base").create(AuthorizeWebserviceApi::class.java)

    suspend fun getUserSensitiveInfo(): BaseResponse<SensitiveInfoData> {
        // The try/catch is an expression, so either the API result or the error response becomes
        // the value that withContext returns to the caller.
        return withContext(Dispatchers.IO) {
            try {
                baseApiRetrofit.getUserSensitiveInfo()
            } catch (e: Exception) {
                // The generic type of the error response is inferred from the function's declared
                // return type, here SensitiveInfoData.
                e.createErrorResponse()
            }
        }
    }

    /**
     * 获取短信验证码token
     */
    suspend fun getSmsVerify(@Query("phone") phone: String, @Query("usage") usage: String): BaseResponse<SmsToken> {
        return withContext(Dispatchers.IO) {
            try {
                baseApiRetrofit.getSmsVerify(phone, usage)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }

    /**
     * 校验短信验证码
     */
    suspend fun smsVerify(@Body smsBody: SmsBody): BaseResponse<SmsVertify> {
        return withContext(Dispatchers.IO) {
            try {
                baseApiRetrofit.smsVerify(smsBody)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }

    /*
    * 添加个人的UKey移动设备记录
    * */
    suspend fun postMyUKeyMobileDevices(postUKeyMobileDevices: PostUKeyMobileDevices): BaseResponse<UKeyMobileDevicesInfo> {
        return withContext(Dispatchers.IO) {
            try {
                baseApiRetrofit.postMyUKeyMobileDevices(postUKeyMobileDevices)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }

    /*
    * 查询个人的UKey移动设备授权列表
    * */
    suspend fun getMyUKeyMobileDevices(): BaseResponse<List<UKeyMobileDevices>> {
        return withContext(Dispatchers.IO) {
            try {
                baseApiRetrofit.getMyUKeyMobileDevices()
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }

    /*
    * 删除个人的UKey移动设备
    * */
    suspend fun deleteMyUKeyMobileDevices(id: String): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            try {
                baseApiRetrofit.deleteMyUKeyMobileDevices(id)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }

    /*
    *
    * 校验UKey设备与当前作用的设备是否已授权
    * provider deviceId 设备ID
    * return BaseResponse<MobileDevicesCheckData>
    *
    * */
    suspend fun getMobileDevicesCheck(deviceId: String): BaseResponse<MobileDevicesCheckData> {
        // The deviceId is passed to the API unchanged, and the result reports whether that device
        // is authorized.
        return withContext(Dispatchers.IO) {
            try {
                baseApiRetrofit.getMobileDevicesCheck(deviceId)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }

}
