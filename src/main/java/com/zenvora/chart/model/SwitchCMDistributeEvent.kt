package com.zenvora.chart.model

/**
 * 切换筹码显示事件
 */
class SwitchCMDistributeEvent {
}
