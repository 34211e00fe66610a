package com.zenvora.common.model

/**
 * 功能: 分组有变化
 */
class StockGroupChangeEvent
