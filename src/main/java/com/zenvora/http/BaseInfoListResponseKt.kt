/*
 * Calls listIfNotEmpty only for a successful response with a non-empty info list. A failure, null
 * info or an empty list all go to failureOrEmpty instead.
 */
@file:JvmName("BaseInfoListResponseKt")

package com.zenvora.http

inline fun <T> BaseInfoListResponse<T>.listIfNotEmpty(failureOrEmpty: () -> Unit = {}, listIfNotEmpty: (List<T>) -> Unit) {
    if (isSuccessful()) {
        info?.let {
            if (it.isNotEmpty()) {
                listIfNotEmpty(it)
            } else {
                failureOrEmpty()
            }
        } ?: failureOrEmpty()
    } else {
        failureOrEmpty()
    }
}
