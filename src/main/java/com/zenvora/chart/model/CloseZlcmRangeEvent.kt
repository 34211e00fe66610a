package com.zenvora.chart.model

/**
 * 关闭主力筹码区间计算事件
 */
class CloseZlcmRangeEvent {
}
