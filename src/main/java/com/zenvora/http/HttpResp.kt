/*
 * Serializable base envelope: ret and msg text around a typed info payload.
 */
package com.zenvora.http

import java.io.Serializable

open class HttpResp<T>(val ret: String? = "", val msg: String?, val info: T) : Serializable
