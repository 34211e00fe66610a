/*
 * Wraps request lambdas so that thrown exceptions come back as error responses instead of
 * propagating. Each tryCatch function runs its lambda and, on any Exception, builds the matching
 * response type through an extension. That extension sets code "10010", a message from
 * createErrorMessage, and no data.
 */
package com.dornevan.webservice

import com.zenvora.http.BaseInfoListResponse
import com.zenvora.http.BaseListInfoResponse
import com.zenvora.http.BaseResponse

/**
 * Returns the lambda's own response unchanged when it completes; only Exception subclasses are
 * caught, so Errors still propagate.
 */
fun <T> tryCatchResponse(requestData: () -> BaseResponse<T>): BaseResponse<T> {
    return try {
        requestData()
    } catch (exception: Exception) {
        exception.createErrorResponse()
    }
}

fun <T> tryCatchInfoListResponse(requestData: () -> BaseInfoListResponse<T>): BaseInfoListResponse<T> {
    return try {
        requestData()
    } catch (exception: Exception) {
        exception.createErrorInfoListResponse()
    }
}

fun <T> tryCatchListInfoResponse(requestData: () -> BaseListInfoResponse<T>): BaseListInfoResponse<T> {
    return try {
        requestData()
    } catch (exception: Exception) {
        exception.createErrorListInfoResponse()
    }
}

fun <T> Exception.createErrorResponse(): BaseResponse<T> {
    return BaseResponse("10010", createErrorMessage(this), null as T)
}

fun <T> Exception.createErrorListInfoResponse(): BaseListInfoResponse<T> {
    return BaseListInfoResponse("10010", createErrorMessage(this), null)
}

fun <T> Exception.createErrorInfoListResponse(): BaseInfoListResponse<T> {
    return BaseInfoListResponse("10010", createErrorMessage(this), null)
}

/**
 * A null or empty message falls back to "Unknown mistake".
 */
private fun createErrorMessage(exception: Exception): String {
    return if (exception.message.isNullOrEmpty()) {
        "Unknown mistake"
    } else {
        exception.message.toString()
    }
}
