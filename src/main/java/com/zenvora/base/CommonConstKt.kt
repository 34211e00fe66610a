/*
 * Shared constants: string keys, millisecond time spans, page and cache sizes, and integer ids for
 * tabs, plate kinds and item types. One of the string keys, AGREE_PROTECT, is the Hawk key that
 * NewBaseActivity reads. The JvmName keeps the class name seen from Java as CommonConstKt.
 */
@file:JvmName("CommonConstKt")

package com.zenvora.base

const val JSMXG: String = "JSMXG"
const val JBMXG: String = "JBMXG"
const val LDZF: String = "LDZF"
const val ZLCM: String = "ZLCM"
const val ZLDX: String = "ZLDX"
const val SJFC: String = "SJFC"
const val SXCLC: String = "SXCLC"
const val SXH: String = "SXH"
const val ZLTJ: String = "JYGZ"
const val SBS: String = "SBS"
const val BK: String = "BK"
const val VIP: String = "VIP"
const val SYKT: String = "SYKT"
const val ZLF10: String = "ZLLD"
const val KT: String = "KT"
const val ZB: String = "ZB"
const val ZLLD: String = "ZLLD"
const val ZLQJ: String = "ZLQJ"

const val TAG_LIVE_TAB: String = "tag_live_tab"
const val TAG_LIST_LIVE_TAB: String = "tag_list_live_tab"
const val EXTRA_SCHEME_URI_GT_RECEIVE: String = "scheme_uri_GTReceive"
const val EXTRA_SCHEME_URI: String = "scheme_uri"
const val EXTRA_FROM_GT_RECEIVE: String = "From_GTReceive"
const val EXTRA_JUMP_TO_MAIN_GT_RECEIVE: String = "jump_to_main_GTReceive"
const val EXTRA_JUMP_TO_MAIN: String = "jump_to_main"
const val EXTRA_KEY_BASE_MAIN_ACTION: String = "action" //主页面界面Index
const val EXTRA_RECEIVED_MSG_TITLE: String = "__title"


const val ONE_SECOND:Long = 1000
/**
 * Each span builds on the one before it: one minute is 60,000 ms, one hour is 3,600,000 ms and one
 * day is 86,400,000 ms.
 */
const val ONE_MINUTE:Long = ONE_SECOND * 60
const val ONE_HOUR:Long = ONE_MINUTE * 60
const val ONE_DAY:Long = ONE_HOUR * 24

/**
 * This is typed Long because ONE_DAY is Long: 365 × 86,400,000 = 31,536,000,000 ms, far past Int's
 * maximum of about 2.1 billion.
 */
const val ONE_YEAR = 365 * ONE_DAY


const val NOTIFY_PAYLOAD: Int = 100 //用于推送flag

const val SP_CLIENT_ID: String = "client_id"

const val ALL: String = "all"

const val CONTENT_TYPE: String = "type"//内容类型
const val CONTENT_TITLE: String = "title" //路由页标题
const val CONTENT_DATA: String = "data" //路由跳转页面需要的数据
const val CONTENT_URL: String = "url" //路由跳转页面需要的Url

const val CONTENT_TITLE_COLOR: String = "title_color"
const val CONTENT_TITLE_TEXT_COLOR: String = "title_text_color"
const val CONTENT_TITLE_BACK_DRAWABLE_ID: String = "title_back_drawable_id"

const val AGREE_PROTECT: String = "agree_protect"

const val AGREE_RISK_PROTOCAL: String = "agree_risk_protocal"

const val DEFAULT_QUOTE_SIZE: Int = 300 //行情数据缓存数量
const val DEFAULT_PAGE_SIZE: Int = 20 //页尺寸

const val SUCCESS: String="SUCCESS"

const val TAB_HS = 100
const val TAB_PLATE = 101

/**
 * -1 lies outside the positive plate ids 2 and 3, so it cannot collide with either of them.
 */
const val ALL_PLATE = -1
const val HY_PLATE  = 2
const val GY_PLATE = 3

const val TYPE_STOCK = 0      // 股票
const val TYPE_INDEX = 1      // 指数
const val TYPE_BLOCK = 2      // 板块
