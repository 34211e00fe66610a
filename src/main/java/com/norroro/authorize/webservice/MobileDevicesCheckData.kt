package com.norroro.authorize.webservice

/**
 * 查询当前设备是否在授权列表
 */
data class MobileDevicesCheckData(
  val authorized: Boolean,
  val deviceId: String,
  val deviceName: String
)
