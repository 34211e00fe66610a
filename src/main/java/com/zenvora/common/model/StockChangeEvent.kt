package com.zenvora.common.model

/**
 * 功能: 自选股改变
 */
class StockChangeEvent(val groupChange: Boolean)
