/*
 * Holds identity details, a status and two Long timestamps, and every field may be null.
 */
package com.zenvora.http.bean

data class AuthInfoData(
        val createTime: Long?,
        //身份证号
        val idNo: String?,
        //姓名
        val realName: String?,
        //状态
        val status: String?,
        val updateTime: Long?
)
