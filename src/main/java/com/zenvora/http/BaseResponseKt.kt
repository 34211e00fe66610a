/*
 * Success means ret equals "0" exactly; any other value, including null, is failure. The two info
 * helpers differ only in the text passed to failureOrNull when info is null. On failure both pass
 * msg, or "Error" when msg is null.
 */
@file:JvmName("BaseResponseKt")

package com.zenvora.http

fun <T> BaseResponse<T>.isSuccessful(): Boolean = "0" == ret

fun <T> BaseResponse<T>.getErrorMessage(): String = msg ?: "请求失败"

inline fun <T> BaseResponse<T>.infoIfNotEmpty(failureOrNull: (String) -> Unit = {}, infoIfNotNull: (T) -> Unit) {
    if (isSuccessful()) {
        info?.let(infoIfNotNull) ?: failureOrNull("List is Empty")
    } else {
        failureOrNull(msg ?: "Error")
    }
}

inline fun <T> BaseResponse<T>.infoIfNotNull(failureOrNull: (String) -> Unit = {}, infoIfNotNull: (T) -> Unit) {
    if (isSuccessful()) {
        info?.let(infoIfNotNull) ?: failureOrNull("info is null")
    } else {
        failureOrNull(msg ?: "Error")
    }
}
