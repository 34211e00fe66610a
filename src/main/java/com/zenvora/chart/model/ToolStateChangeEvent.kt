package com.zenvora.chart.model

/**
 * 工具开关状态变化事件
 * @param toolKey 工具key
 * @param isOpen 是否打开
 * @param action 类型
 */
class ToolStateChangeEvent(val toolKey: String, val isOpen: Boolean, val action: String)
