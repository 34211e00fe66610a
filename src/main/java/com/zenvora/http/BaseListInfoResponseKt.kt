/*
 * Same gate as the BaseInfoListResponse version, but reads info.list. A null info, a null list, an
 * empty list or a failure all route to failureOrEmpty.
 */
@file:JvmName("BaseListInfoResponseKt")

package com.zenvora.http

inline fun <T> BaseListInfoResponse<T>.listIfNotEmpty(failureOrEmpty: () -> Unit = {}, listIfNotEmpty: (List<T>) -> Unit) {
    if (isSuccessful()) {
        info?.list?.let {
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
