package com.zenvora.http.bean

/**
 * Mutable fields with defaults: a new instance starts as industry type with no board selected.
 */
data class JGDYSelectInfo(
    var startTime: Long = 0,
    var endTime: Long =0,
    var isIndustry: Boolean = true,//是否是行业类型(true 行业， false 概念)
    var type: String ="",//当前选择板块名称
    var selectBk: JGDYBkBean? = null
)
