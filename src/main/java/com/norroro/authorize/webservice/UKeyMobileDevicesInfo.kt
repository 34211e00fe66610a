package com.norroro.authorize.webservice

/**
 * 提交绑定UKey设备返回结构
 */
data class UKeyMobileDevicesInfo(
  val status: String,
  val code: String,
  val devices: List<UKeyMobileDevices>
)
