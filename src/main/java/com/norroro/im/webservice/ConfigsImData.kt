/*
 * Holds the IM notification settings returned by the configs endpoint; any field may be absent.
 */
package com.norroro.im.webservice

data class ConfigsImData(
    val notificationAudio: String?,
    val notificationOnline: String?,
    val notificationOffline: String?,
    val notificationShake: String?,
)
