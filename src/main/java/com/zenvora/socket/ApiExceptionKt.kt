/*
 * Lets callers test whether a throwable is an ApiException.
 */
package com.zenvora.socket

fun Throwable.isApiExcetion() = this is ApiException
