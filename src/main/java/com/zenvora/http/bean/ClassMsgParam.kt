/*
 * Wraps a single nullable noticeWework string nested under ClassMsg.param.
 */
package com.zenvora.http.bean

data class ClassMsgParam(
    val noticeWework: String?
)
