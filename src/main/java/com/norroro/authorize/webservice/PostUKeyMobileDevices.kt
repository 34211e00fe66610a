package com.norroro.authorize.webservice

/**
 * 提交绑定UKey设备
 */
data class PostUKeyMobileDevices(
  val deviceId: String,
  val name: String,
  val model: String
)
