/*
 * Exception that carries a nullable message, also passed to Exception, and an optional nullable
 * code.
 */
package com.zenvora.http

class ApiException(val msg: String?, val code: String? = "") : Exception(msg)
