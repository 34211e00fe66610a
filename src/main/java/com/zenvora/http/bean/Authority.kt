package com.zenvora.http.bean

/**
 * 权限实体类
 */


data class Authority(val code: String?, val name: String?, val effectiveDays:Int, val url: String?)
