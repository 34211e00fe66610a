/*
 * Integer event codes for KlineIndexChart.handleEvent; codes it has no branch for are still stored
 * and trigger a redraw.
 */
package com.zenvora.chart.chart

/**
 * 切换指标
 */
const val SWITCH_INDEX = 1

/**
 * 关闭图标
 */
const val CLOSE_ICON = 2
/**
 * 显示买入图标
 */
const val DRAW_ICON_DOWN = 4

/**
 * 显示图标
 */
const val DRAW_ICON_ALL = 5

const val CLOSE_RANGE = 6

/**
 * 是否开启十字光标
 */
const val SNAP_UPDATE = 7

/**
 * Zlcm是否显示
 */
const val ZLCM_RANGE = 8

const val ZLCM_RANGE_CHANGE = 9

/**
 * 显示卖出图标
 */
const val DRAW_ICON_UP = 3

/**
 * chart数据更新
 */
const val DATA_UPDATE = 11
