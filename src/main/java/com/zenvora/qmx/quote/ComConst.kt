/*
 * Shared constants for the quote screens: numeric type codes, display labels ending in _STR paired
 * with the code of the same name, and the string keys TYPE_RISK and TYPE_CHANCE.
 */
package com.zenvora.qmx.quote

const val TYPE_HS_QUOTE = 1
const val TYPE_SECOND_QUOTE = 2
const val TYPE_TECH_QUOTE = 3
const val TYPE_DF_RANK = 3
const val TYPE_DF_RANK_STR = "跌幅榜"
const val TYPE_ZF_RANK = 4
const val TYPE_ZF_RANK_STR = "涨幅榜"
const val TYPE_HS_RANK = 14
const val TYPE_HS_RANK_STR = "换手率"
const val TYPE_CJ_RANK = 16
const val TYPE_FIVE_ZS_STR = "5分钟涨速"
const val TYPE_FIVE_ZS = 50
const val TYPE_CJ_RANK_STR = "成交额"
const val TYPE_RISK = "risk"
const val TYPE_CHANCE = "chance"
