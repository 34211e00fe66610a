package com.norroro.authorize.webservice

import com.zenvora.http.BaseResponse
import com.zenvora.http.bean.SmsBody
import com.zenvora.http.bean.SmsToken
import com.zenvora.http.bean.SmsVertify
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 授权相关接口
 */
interface AuthorizeWebserviceApi {
  /**
   * 短信认证获取
   * */
  @GET("api/private/user-service/sms-verify")
  suspend fun getSmsVerify(
    @Query("phone") phone: String,
    @Query("usage") usage: String
  ): BaseResponse<SmsToken>

  /**
   * 短信认证提交
   * */
  @POST("api/private/user-service/sms-verify")
  suspend fun smsVerify(@Body smsBody: SmsBody): BaseResponse<SmsVertify>

  /**
   * 用户敏感信息
   * */
  @GET("user/private/my-profiles/sensitive")
  suspend fun getUserSensitiveInfo(): BaseResponse<SensitiveInfoData>
  
  /**
   * 查询授权设备信息
   * */
  @GET("vip-service/private/my-ukey/mobile-devices")
  suspend fun getMyUKeyMobileDevices(): BaseResponse<List<UKeyMobileDevices>>
  
  /**
   * 删除已授权设备信息
   * */
  @DELETE("vip-service/private/my-ukey/mobile-devices/{id}")
  suspend fun deleteMyUKeyMobileDevices(@Path("id") id: String): BaseResponse<String>
  
  /**
   * 添加授权设备
   * */
  @POST("vip-service/private/my-ukey/mobile-devices")
  suspend fun postMyUKeyMobileDevices(@Body postUKeyMobileDevices: PostUKeyMobileDevices): BaseResponse<UKeyMobileDevicesInfo>
  
  /**
   * 查询设备是否已授权
   * */
  @GET("vip-service/private/my-ukey/mobile-devices/check")
  suspend fun getMobileDevicesCheck(@Query("deviceId") deviceId: String): BaseResponse<MobileDevicesCheckData>
}
