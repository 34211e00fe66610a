package com.norroro.authorize.webservice

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 已授权的UKey设备
 */
@Parcelize
data class UKeyMobileDevices(
  val id: String,
  val userId: String,
  val deviceId: String,
  val name: String,
  val model: String,
  val createTime: String,
  val updateTime: String
) : Parcelable
