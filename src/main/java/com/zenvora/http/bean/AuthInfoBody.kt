/*
 * Pairs an ID number with a real name, and either may be null.
 */
package com.zenvora.http.bean

data class AuthInfoBody(
        //身份证号
        val idNo: String?,
        //姓名
        val realName: String?
)
