package com.norroro.classroom.webservice

/**
 * Location tag entry; only key is guaranteed, label and background image may be absent.
 */
data class SoftwareLessonRecordLocationsDataWrapper(
    /**
     * 定位标签key
     */
    val key: String,
    /**
     * 定位标签名称
     */
    val label: String?,
    /**
     * 标签对应的背景图
     */
    val backgroud: String?
)
