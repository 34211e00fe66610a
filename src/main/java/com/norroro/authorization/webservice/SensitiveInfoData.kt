package com.norroro.authorization.webservice

/**
 * 敏感信息
 */
data class SensitiveInfoData(val idNo: String?, val phone: String?, val realName: String?)
