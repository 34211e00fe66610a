/*
 * Serializable result holding a code string and an optional message that may be null.
 */
package com.zenvora.http

import java.io.Serializable

/**
 * desc : 只返回code和msg的埋点接口
 */
class BuryResp(val code: String, val message: String? = ""): Serializable{

    //埋点接口成功返回 其它失败
    companion object {
        const val CODE_SUCCESS = "SUCCESS"
    }
}
