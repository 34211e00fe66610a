package com.zenvora.common.model

/**
 * 行情数据更新
 */
class MarketDataUpdateEvent {
}
