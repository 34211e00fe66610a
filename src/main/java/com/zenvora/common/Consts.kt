/*
 * Shared constants: event and request keys, index codes, a page size, integer type tags and
 * binding-mode strings.
 */
package com.zenvora.common

const val ENTER_SELF_SELECT = "enter_self_select"

const val ACTIVITY_REQUEST_CODE_ZJDX = 106

const val SH_INDEX_CODE = "SH.000001"//上证指数
const val SZ_INDEX_CODE = "SZ.399001"//深圳成指
const val CY_INDEX_CODE = "SZ.399006"//创业板指

const val PAGE_RANGE_KLINE_SIZE = 150


const val TYPE_F10_RADAR: Int = 0 // 雷达图
const val TYPE_F10_MAIN_TREND: Int = 1 // 大模型技术趋势
const val TYPE_F10_ATTITUDE: Int = 2 // 态度


/**
 * The VIP tags reuse 0 to 2 like the F10 tags, so a value only has meaning within its group, and
 * the gold-team tag continues at 3.
 */
const val TYPE_VIP_FIVE_STARE: Int = 0 // 五力共振
const val TYPE_VIP_PRIVATE30: Int = 1 // 私享30天
const val TYPE_VIP_INTERODUCE: Int = 2 // 入门共振

const val TYPE_DIG_GOLD_VIP = 3 //掘金团队

const val BIND_NONE = "none"                    //无强制的
const val BIND_FORCE = "force"                  //每次都要强制
const val BIND_EVERY = "every"                  //每次都弹
const val BIND_ONCE = "once"
const val BIND_ONCE_FORCE = "once_force"
const val BIND_EVERY_FORCE = "every_force"      //每次都弹
