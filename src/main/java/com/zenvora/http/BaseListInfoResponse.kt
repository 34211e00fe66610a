package com.zenvora.http

/**
 * :返回List.ListInfo的接口
 */
class BaseListInfoResponse<T>(ret: String?, msg: String?, info: ListInfoNew<T>?) : BaseResponse<ListInfoNew<T>?>(ret, msg, info)
