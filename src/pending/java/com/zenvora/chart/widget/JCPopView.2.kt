package com.zenvora.chart.widget

/**
 * Display modes for the J and C markers, values 0 to 3.
 */
const val TYPE_J = 0 //只出现「J」
const val TYPE_C = 1 //只出现「C」
const val TYPE_JC = 2 //一起出现「J」「C」
const val TYPE_NO_JC = 3 //均不需要显示
