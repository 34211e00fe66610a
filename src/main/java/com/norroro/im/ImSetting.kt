package com.norroro.im

/**
 * Current IM notification switches; each flag is true when that notification is enabled.
 */
data class ImSetting(
    /**
     * 接收推送夹带消息详情
     */
    val notificationOffline: Boolean,
    /**
     * 消息通知
     */
    val notificationOnline: Boolean,
    /**
     * 消息声音
     */
    val notificationAudio: Boolean,
    /**
     * 消息震动
     */
    val notificationShake: Boolean
)
