/*
 * BaseResponse whose info is a nullable list of T.
 */
package com.zenvora.http

class BaseInfoListResponse<T>(ret: String?, msg: String?, info: List<T>?) : BaseResponse<List<T>?>(ret, msg, info)
