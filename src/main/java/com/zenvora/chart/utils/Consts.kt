/*
 * Holds shared chart constants: K-line periods in minutes, point counts for the intraday charts,
 * and the display labels for each chart type.
 */
package com.zenvora.chart.utils

const val PERIOD_KLINE_5 = 5
const val PERIOD_KLINE_15 = 15
const val PERIOD_KLINE_30 = 30
const val PERIOD_KLINE_60 = 60
const val PERIOD_KLINE_1 = 1
/**
 * Periods are measured in minutes. A day is 1440, a week is 10080, a month is taken as 30 days
 * (43200), a season as four such months (172800) and a year as 365 days (525600).
 */
const val PERIOD_KLINE_DAY = 1440
const val PERIOD_KLINE_WEEK = 1440 * 7
const val PERIOD_KLINE_MONTH = 1440 * 30
const val PERIOD_KLINE_SEASON = 1440 * 30 * 4
const val PERIOD_KLINE_YEAR = 1440 * 365

const val PERIOD_LINE_1 = 1
const val PERIOD_LINE_5 = 5

/**
 * 五日分时图的点数
 */
const val AVG_FIVE_POINT = (1204).toFloat()

/**
 * 分时图的点数
 */
const val AVG_POINT = (241).toFloat()

const val KLINE_COUNT = 50

/**
 * 超过指定的位置不进行绘制
 */
const val NOT_PERMISSION_NOT_DRAW_COUNT = 10

/**
 *页面默认左移的数量
 */
const val MOVE_COUNT = 30

/**
 * These labels are user-facing text, one for each chart period.
 */
const val CHART_AVG = "分时"

const val CHART_AVG_5 = "五日"
const val CHART_LINE_ALL = "ALL"

const val CHART_KLINE_WEEK_DAY = "周K"
const val CHART_KLINE_MONTH_DAY = "月K"
const val CHART_KLINE_YEAR_DAY = "年K"
const val CHART_KLINE_SEASON_DAY = "季K"
const val CHART_KLINE_DAY = "日K"
const val CHART_KLINE_60 = "60分"
const val CHART_KLINE_30 = "30分"
const val CHART_KLINE_15 = "15分"
const val CHART_KLINE_5 = "5分"
const val CHART_KLINE_1 = "1分"

const val CHART_AVG_1 = 1

/**
 * 日线
 */
const val KLINE_DAY = "day"
