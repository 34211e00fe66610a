/*
 * Serializable push response that passes filterApiError only when its code equals CODE_SUCCESS.
 */
package com.zenvora.http

import java.io.Serializable

/**
 * Xpush接口返回结果
 */
class XpushResp(val code: Int? = -1, val msg: String? = "") :
    Serializable {
    companion object {
        const val CODE_SUCCESS = 1
    }
}
