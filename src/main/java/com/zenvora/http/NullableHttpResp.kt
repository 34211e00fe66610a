/*
 * Mirrors HttpResp's fields but does not extend it, so the two are not interchangeable types.
 */
package com.zenvora.http

import java.io.Serializable

open class NullableHttpResp<T>(
    val ret: String? = "",
    val msg: String?,
    val info: T
) : Serializable
