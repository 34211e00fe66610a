package com.zenvora.http

import java.io.Serializable

/**
 * Reply of the endpoints that answer only a code and a msg. filterApiError lets only code "200"
 * through.
 */
class CodeResp(val code: String? = "", val msg: String? = "") : Serializable
