package com.norroro.authorize.webservice

/**
 * 用户的敏感信息
 */
data class SensitiveInfoData(
  val idNo: String?, //身份证号
  val phone: String?, //手机号
  val realName: String? //实名
)
